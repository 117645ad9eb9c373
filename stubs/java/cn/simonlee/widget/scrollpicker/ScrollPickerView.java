package cn.simonlee.widget.scrollpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the ScrollPickerView widget library (no registry serves it): a vertical wheel of
 * the adapter's texts. Dragging moves the selection one row per row height; on release the
 * listener is told the selected position.
 */
public class ScrollPickerView extends View {
    public interface Adapter {
        int getCount();

        String getItem(int position);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(ScrollPickerView view, int position);
    }

    private static final int VISIBLE_ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private Adapter adapter;
    private OnItemSelectedListener listener;
    private int selectedPosition;
    private float lastY;
    private float offset;

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        rowHeight = 44 * density;
        paint.setTextSize(20 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        setSelectedPosition(selectedPosition);
    }

    public void setSelectedPosition(int position) {
        int count = adapter == null ? 0 : adapter.getCount();
        selectedPosition = Math.max(0, Math.min(position, count - 1));
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        float centerY = getHeight() / 2f + offset;
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            int position = selectedPosition + i;
            if (position < 0 || position >= adapter.getCount()) {
                continue;
            }
            paint.setColor(i == 0 ? Color.WHITE : Color.GRAY);
            float y = centerY + i * rowHeight - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(adapter.getItem(position), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                int rows = (int) (offset / rowHeight);
                int target = Math.max(0, Math.min(selectedPosition - rows, adapter.getCount() - 1));
                offset -= (selectedPosition - target) * rowHeight;
                selectedPosition = target;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(this, selectedPosition);
                }
                return true;
            default:
                return true;
        }
    }
}

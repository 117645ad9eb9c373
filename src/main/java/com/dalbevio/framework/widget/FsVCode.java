/*
 * Shows a four-digit verification code as a row of cells covered by an invisible numeric EditText;
 * the keyboard types into the EditText and the cells only display its content. Each edit runs
 * afterTextChanged, which puts one character in each cell and moves the blinking cursor to the
 * first empty cell. When the length matches the cell count, it also enables the screen's submit
 * button and submits. initViews builds the cells before the EditText because the EditText's layout
 * rules refer to the first and last cell ids. onMeasure scales cell size and spacing from the
 * measured width.
 */
package com.dalbevio.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalbevio.smarthealth.R;
import com.dalbevio.smartwear.activity.login.view.VerifyCodeActivity;

import app.core.framework.Styleables;
import app.core.framework.log.Logger;
import app.core.base.util.ScreenUtils;
import app.shared.framework.widget.CursorBlinkTask;
import app.shared.wear.ui.login.code.VerifyCodeInputListener;

public class FsVCode extends RelativeLayout implements TextWatcher {

    public EditText codeInput;
    public float cellTextSize;
    public int cellTextColor;
    public Drawable cellBackground;
    /**
     * Holds four cells. The LengthFilter(4) on codeInput must keep matching this length, and
     * cellIds must have at least as many entries.
     */
    public final CodeCell[] cells = new CodeCell[4];

    /**
     * Only checked for null before the cast in afterTextChanged; its interface declares no
     * methods.
     */
    public OnCodeChangedListener listener;

    public int cellStroke;

    public FsVCode(Context context) {
        super(context);
        initViews(null, 0);
    }

    public FsVCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, 0);
    }

    public FsVCode(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs, defStyle);
    }

    /**
     * Example with 12 typed: cells 0 and 1 show 1 and 2, cell 2 shows the cursor and cell 3 is
     * blank. Once all four digits are entered, i never equals length, so no cell shows a cursor.
     */
    public void afterTextChanged(Editable s) {
        Logger.log("FsVCode", s.toString());
        int length = s.length();
        for (int i = 0; i < cells.length; i++) {
            CodeCell cell = cells[i];
            if (i < length) {
                CharSequence subSequence = s.subSequence(i, i + 1);
                if (cell.textView != null)
                    cell.textView.setText(subSequence);
            } else {
                if (cell.textView != null)
                    cell.textView.setText("");
            }

            cell.setCursorShown(i == length);
        }

        if (listener != null) {
            // the listener is always the verify code screen's input listener
            VerifyCodeInputListener inputListener = (VerifyCodeInputListener) listener;
            // The count comes from the activity's code view, not from this instance. Deleting a
            // digit after the code is complete disables the button again.
            boolean codeReady = s.length() == inputListener.activity.vCodeView.getCount();
            inputListener.activity.submitButton.setEnabled(codeReady);
            if (codeReady) {
                VerifyCodeActivity activity = inputListener.activity;
                // A full code is submitted right away, as if the submit button had been tapped.
                activity.onClick(activity.submitButton);
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Equals the cell count, 4, which is also the limit set by the LengthFilter.
     */
    public int getCount() {
        return cells.length;
    }

    /**
     * Returns the typed text, which may be shorter than getCount.
     */
    public String getVCode() {
        return codeInput.getText().toString();
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void initViews(AttributeSet attrs, int defStyle) {
        // Reads index 3 as the cell background, 0 as the text size in px (default 26), 1 as the
        // text color and 2 as the stroke. A null attrs set still yields an array, so the defaults
        // then apply.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleables.FS_V_CODE, defStyle, 0);
        cellBackground = typedArray.getDrawable(3);
        cellTextSize = typedArray.getDimension(0, 26);
        cellTextColor = typedArray.getColor(1, 0xFF333333);
        cellStroke = typedArray.getInt(2, 0);
        typedArray.recycle();

        Context context = getContext();

        int[] cellIds = {R.id.vCode1, R.id.vCode2, R.id.vCode3, R.id.vCode4, R.id.vCode5, R.id.vCode6};
        RelativeLayout preCell = null;
        for (int i = 0; i < cells.length; i++) {
            CodeCell cell = new CodeCell(context);

            cell.setId(cellIds[i]);
            cell.setTag(0);
            cell.setBackground(cellBackground);
            // Each value is stored on the cell and then pushed to its text view, since the
            // CodeCell constructor already applied its own defaults.
            cell.textSize = cellTextSize;
            if (cell.textView != null)
                cell.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, cell.textSize);
            cell.textColor = cellTextColor;
            if (cell.textView != null)
                cell.textView.setTextColor(cell.textColor);
            cell.stroke = cellStroke;
            if (cell.textView != null)
                cell.textView.setStroke(cell.stroke);

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_VERTICAL);
            // The first cell starts with the cursor because the input starts empty; each later
            // cell is placed after the previous one.
            if (preCell == null) {
                cell.setCursorShown(true);
            } else {
                lp.addRule(END_OF, preCell.getId());
            }

            addView(cell, lp);
            cells[i] = cell;
            preCell = cell;
        }

        codeInput = new EditText(getContext());

        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Limits input to four characters, one per cell.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        // Transparent text and background and a hidden cursor keep the EditText out of sight while
        // it still takes focus and keystrokes over the cells.
        codeInput.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        codeInput.setCursorVisible(false);
        codeInput.setTextColor(getResources().getColor(android.R.color.transparent));
        codeInput.addTextChangedListener(this);

        // The align rules replace the 0x0 size: start, top and bottom follow the first cell and
        // end follows the last, so the field covers the whole row and a tap on any cell reaches
        // it.
        LayoutParams lp = new LayoutParams(0, 0);
        lp.addRule(ALIGN_START, R.id.vCode1);
        lp.addRule(ALIGN_TOP, R.id.vCode1);
        lp.addRule(ALIGN_BOTTOM, R.id.vCode1);
        lp.addRule(ALIGN_END, cells[cells.length - 1].getId());

        addView(codeInput, lp);
    }

    /**
     * The initial -1 forces the first measure to size the cells; later passes resize them only
     * when the width changes.
     */
    public int lastWidth = -1;
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        if (width != lastWidth) {
            lastWidth = width;
            // Four cells of 7.2 units plus three gaps of 1 unit add up to 31.8 units, so the row
            // fills the width. At 318 px one unit is 10, each cell is 72 by 55 px and each gap is
            // 10 px.
            float textSp = width / 31.8f;
            int cellWidth = (int) (textSp * 7.2f);
            int cellHeight = (int) (cellWidth * 0.777f);

            for (int i = 0; i < cells.length; i++) {
                LayoutParams layoutParams = (LayoutParams) cells[i].getLayoutParams();
                layoutParams.width = cellWidth;
                layoutParams.height = cellHeight;
                if (i > 0) {
                    // Only the cells after the first get a left gap.
                    layoutParams.leftMargin = (int) textSp;
                }
            }
        }
    }

    /**
     * Declares no methods; afterTextChanged casts any listener that is set to
     * VerifyCodeInputListener.
     */
    public interface OnCodeChangedListener {
    }

    /**
     * One display slot: a centered FsTextView with a cursor image 4 dp below it, made to blink by
     * CursorBlinkTask on the main looper.
     */
    public static class CodeCell extends RelativeLayout {
        public FsTextView textView;
        public ImageView cursor;

        /**
         * Defaults applied in the constructor; FsVCode then overwrites them with its attribute
         * values.
         */
        public float textSize = 26;
        public int textColor = 0xFF333333;
        public int stroke = 2;

        public Handler handler = new Handler(Looper.getMainLooper());
        public Runnable blinkTask;

        public CodeCell(Context context) {
            super(context);

            textView = new FsTextView(getContext());
            textView.setId(R.id.vCode);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTextColor(textColor);
            textView.setStroke(stroke);

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(textView, lp);

            cursor = new ImageView(getContext());
            cursor.setImageResource(R.drawable.ic_cursor);
            cursor.setVisibility(INVISIBLE);
            LayoutParams clp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            clp.addRule(CENTER_HORIZONTAL);
            clp.addRule(BELOW, textView.getId());
            clp.topMargin = (int) (ScreenUtils.getDensity() * 4.0F);
            addView(cursor, clp);

            blinkTask = new CursorBlinkTask(this);
        }

        /**
         * Showing the cursor starts the blink 500 ms later; hiding it removes any pending blink so
         * a hidden cursor does not keep blinking.
         */
        public void setCursorShown(boolean visible) {
            if (cursor != null) {
                if (visible) {
                    cursor.setVisibility(VISIBLE);
                    handler.postDelayed(blinkTask, 500);
                } else {
                    cursor.setVisibility(INVISIBLE);
                    handler.removeCallbacks(blinkTask);
                }
            }
        }
    }
}

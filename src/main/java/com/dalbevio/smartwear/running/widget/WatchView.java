/*
 * Draws a fixed 52dp round badge in one of three states chosen by status: an unlit icon with a
 * grey label, a spinning loading icon, or a lit icon with an orange label. init() loads the three
 * bitmaps and the shared Paint once, and setStatus() stores the state and triggers onDraw, which
 * paints the white disc and then that state's content. While status is 1, onDraw keeps
 * invalidating itself, so the spinner animates until another status is set.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.fuyunhealth.guard.R;

import app.core.base.util.ScreenUtils;

public class WatchView extends View {
    public Paint paint;
    public Bitmap unlitBitmap;
    public Bitmap litBitmap;
    public Bitmap loadingBitmap;
    public int width;
    public int height;
    /**
     * 0 draws the unlit state, 1 the spinner and 2 the lit state; any other value leaves only the
     * white disc.
     */
    public int status = 0;
    /**
     * Accumulates rotation across frames and is never reset, so the spinner resumes from its last
     * angle when status returns to 1.
     */
    public Matrix rotateMatrix;

    /**
     * Field initializers run after super() and before the constructor bodies call init(), so this
     * is already set when init() loads the drawables.
     */
    public Resources resources = getResources();

    public WatchView(Context context) {
        super(context);
        init();
    }

    public WatchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        width = (int) ScreenUtils.dp2px(52.0F);
        height = (int) ScreenUtils.dp2px(52.0F);
        litBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.sg)).getBitmap();
        unlitBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.sf)).getBitmap();
        loadingBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.s7)).getBitmap();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(ScreenUtils.sp2px(10.0F));
        paint.setColor(Color.parseColor("#BBBBBB"));
        rotateMatrix = new Matrix();
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The Paint is shared and the cases recolour it, so the disc colour is set again on every
        // frame.
        paint.setColor(Color.parseColor("#ffffff"));
        canvas.drawOval(0, 0, width, height, paint);
        switch (status) {
            case 0: {
                // Centres the icon horizontally, e.g. a 104px view (density 2) with a 60px-wide
                // bitmap shifts by 22px; the label baseline then sits 10dp below the icon's bottom
                // edge.
                canvas.translate((width - unlitBitmap.getWidth()) / 2, ScreenUtils.dp2px(5.0F));
                canvas.drawBitmap(unlitBitmap, 0, 0, null);
                paint.setColor(Color.parseColor("#BBBBBB"));
                canvas.drawText("未点亮", ScreenUtils.dp2px(1.0F), unlitBitmap.getHeight() + ScreenUtils.dp2px(10.0F), paint);
                break;
            }
            case 1: {
                // Rotates the loading bitmap a further 15 degrees and keeps redrawing
                canvas.save();
                canvas.translate((width - loadingBitmap.getWidth()) / 2, (height - loadingBitmap.getHeight()) / 2);
                rotateMatrix.postRotate(15f, loadingBitmap.getWidth() / 2, loadingBitmap.getHeight() / 2);
                canvas.drawBitmap(loadingBitmap, rotateMatrix, null);
                canvas.restore();
                invalidate();
                break;
            }
            case 2: {
                canvas.translate((width - litBitmap.getWidth()) / 2, ScreenUtils.dp2px(5.0F));
                canvas.drawBitmap(litBitmap, 0, 0, null);
                paint.setColor(Color.parseColor("#FF965B"));
                canvas.drawText("已点亮", ScreenUtils.dp2px(1.0F), litBitmap.getHeight() + ScreenUtils.dp2px(10.0F), paint);
                break;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and always reports the 52dp square.
        setMeasuredDimension(width, height);
    }

    public void setStatus(int status) {
        this.status = status;
        invalidate();
    }

}

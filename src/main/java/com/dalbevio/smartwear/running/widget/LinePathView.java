/*
 * A View that holds a public Path and a white stroke Paint of width dp2px(3); its onDraw only
 * calls the View version, so neither is drawn by this class.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.core.base.util.ScreenUtils;

public class LinePathView extends View {

    /**
     * Starts empty and is not reset or filled anywhere in this class.
     */
    public Path linePath = new Path();

    public Paint linePaint;

    public LinePathView(Context context) {
        this(context, null);
    }

    public LinePathView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinePathView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(ScreenUtils.dp2px(3));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}

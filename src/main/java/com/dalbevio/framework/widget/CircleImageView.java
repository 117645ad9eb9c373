/*
 * Image view that clips its drawing to a rounded rectangle whose four corner radii come from XML
 * attributes or setRadius. The radii are copied into cornerRadii as x/y pairs. On every draw,
 * onDraw rebuilds clipPath from them at the current size before the base class draws the image.
 */
package com.dalbevio.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.core.framework.Styleables;

/**
 * 圆角图片控件
 */
public class CircleImageView extends AppCompatImageView {

    public Path clipPath;
    public float topLeftRadius = 0;
    public float topRightRadius = 0;
    public float bottomRightRadius = 0;
    public float bottomLeftRadius = 0;
    /**
     * Eight values, an x and a y radius for each corner, in the order top-left, top-right,
     * bottom-right, bottom-left, as Path.addRoundRect expects. Changing a radius field on its own
     * has no effect on drawing until this array is rebuilt.
     */
    public float[] cornerRadii;

    /**
     * 设置四个角的圆角值
     * @param radius
     */
    public void setRadius(float radius) {
        this.topLeftRadius = radius;
        this.topRightRadius = radius;
        this.bottomRightRadius = radius;
        this.bottomLeftRadius = radius;
        clipPath = new Path();
        cornerRadii = new float[]{radius, radius,       // Top left radius in px
                radius, radius,         // Top right radius in px
                radius, radius,       // Bottom right radius in px
                radius, radius       // Bottom left radius in px
        };

        // Requests a redraw so the new corners show at once.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // save and restore keep the clip confined to this draw call.
        canvas.save();
        //限制绘制空间,之后所有需要绘制的元素都会在此空间内被绘制
        clipPath.reset();
        // The rectangle spans the view's full width and height; padding is not taken into account.
        clipPath.addRoundRect(0, 0, getWidth(), getHeight(), cornerRadii, Path.Direction.CW);
        canvas.clipPath(clipPath);

        super.onDraw(canvas);

        canvas.restore();
    }

    public CircleImageView(Context context) {
        super(context);
        initAttributes(null);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final void initAttributes(@Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray arr = getContext().obtainStyledAttributes(attrs, Styleables.CircleImageView, 0, 0);
            // The default of -1, like an explicit 0, fails the > 0 test and leaves the fields
            // unchanged. The general radius is applied to all four corners first, then any
            // per-corner attribute overrides its own corner. Example: radius 8dp with topLeft 0
            // gives a square top-left corner and 8dp (in px) elsewhere.
            float gRadius = arr.getDimension(0, -1);
            if (gRadius > 0) {
                this.topLeftRadius = gRadius;
                this.topRightRadius = gRadius;
                this.bottomRightRadius = gRadius;
                this.bottomLeftRadius = gRadius;
            }
            this.topLeftRadius = arr.getDimension(1, this.topLeftRadius);
            this.topRightRadius = arr.getDimension(2, this.topRightRadius);
            this.bottomRightRadius = arr.getDimension(3, this.bottomRightRadius);
            this.bottomLeftRadius = arr.getDimension(4, this.bottomLeftRadius);
            arr.recycle();
        }
        // Built even without attributes, so onDraw always has a path; with no radii set, all
        // corners are 0 and the clip is a plain rectangle.
        clipPath = new Path();
        cornerRadii = new float[]{topLeftRadius, topLeftRadius,       // Top left radius in px
                topRightRadius, topRightRadius,         // Top right radius in px
                bottomRightRadius, bottomRightRadius,       // Bottom right radius in px
                bottomLeftRadius, bottomLeftRadius       // Bottom left radius in px
        };
    }
}

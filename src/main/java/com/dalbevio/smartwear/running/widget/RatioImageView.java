/*
 * Sizes an ImageView so that one side is derived from the other by a fixed ratio. Ratios come from
 * styled attributes, or from the drawable's intrinsic width/height when a useDrawableRatio flag is
 * set. That drawable ratio is recomputed at construction and whenever an image is set, and a
 * relayout is requested when a flag is on. onMeasure turns the chosen ratio into two EXACTLY specs
 * before passing them to ImageView.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import common.core.app.StyleableAttrs;

public class RatioImageView extends ImageView {

    //图片宽高比（宽/高）
    public float ratio = -1;


    //是否使用宽高比作为宽度的比值因子（宽度根据高度计算）
    public boolean useDrawableRatioForWidth = false;
    //是否使用宽高比作为高度的比值因子（高度根据宽度计算）
    public boolean useDrawableRatioForHeight = false;

    //高度相对宽度的比例
    public float heightRatio = -1;

    //宽度相对高度的比例
    public float widthRatio = -1;


    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index within StyleableAttrs.RatioImageView. Each default is the
        // field's starting value, so a missing attribute keeps false or -1.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.RatioImageView);
        /**
         * 获取是否按照宽/高比，设置宽度 或 高度，默认是false
         */
        useDrawableRatioForWidth = a.getBoolean(2, useDrawableRatioForWidth);
        useDrawableRatioForHeight = a.getBoolean(1, useDrawableRatioForHeight);
        /**
         * 获取设置的高度比例和宽度比例
         */
        heightRatio = a.getFloat(0, heightRatio);
        widthRatio = a.getFloat(3, widthRatio);

        a.recycle();

        if (getDrawable() != null) {
            // ratio is width divided by height; a 400 x 300 drawable gives about 1.333.
            ratio = 1.0f * getDrawable().getIntrinsicWidth() / getDrawable().getIntrinsicHeight();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A drawable-derived ratio overrides whatever the attributes set for that side. If both
        // flags are true, only the width flag is used.
        if (ratio > 0) {
            if (useDrawableRatioForWidth) {
                widthRatio = ratio;//如果按照宽高比来设置宽度，那么 宽度比例 = 宽/高
            } else if (useDrawableRatioForHeight) {
                heightRatio = 1f / ratio;//如果按照宽高比来设置高度，那么 高度比例 = 高/宽
            }
        }

        // Setting both ratios throws. That also happens when a drawable flag fills one side while
        // an attribute gave the other.
        if (heightRatio > 0 && widthRatio > 0) {
            throw new RuntimeException("高度和宽度不能同时设置百分比！！");
        }

        int widthSize;
        int heightSize;
        // Width is derived from height: a 300 px height with widthRatio 1.5 gives a width of 450.
        // The cast truncates, and the spec's mode is ignored.
        if (widthRatio > 0) {
            heightSize = MeasureSpec.getSize(heightMeasureSpec);
            widthSize = (int) (heightSize * widthRatio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        } else if (heightRatio > 0) {
            widthSize = MeasureSpec.getSize(widthMeasureSpec);
            heightSize = (int) (widthSize * heightRatio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        } else {
            // With neither ratio positive, the view is measured as a plain ImageView.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        if (getDrawable() != null) {
            ratio = 1.0f * getDrawable().getIntrinsicWidth() / getDrawable().getIntrinsicHeight();

            // A new layout is requested only when the ratio is positive and a flag is set.
            // Otherwise the new ratio is stored and used at the next measure pass.
            if (ratio > 0) {
                if (useDrawableRatioForWidth || useDrawableRatioForHeight) {
                    requestLayout();
                }
            }
        }
    }

    @Override
    public void setImageResource(int resId) {
        // Same ratio update as setImageDrawable, for images set by resource id.
        super.setImageResource(resId);

        if (getDrawable() != null) {
            ratio = 1.0f * getDrawable().getIntrinsicWidth() / getDrawable().getIntrinsicHeight();

            if (ratio > 0) {
                if (useDrawableRatioForWidth || useDrawableRatioForHeight) {
                    requestLayout();
                }
            }
        }
    }
}

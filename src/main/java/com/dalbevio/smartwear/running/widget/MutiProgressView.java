/*
 * Draws a vertical stack of labelled bars, one row per item, each with a full-width rounded track,
 * a coloured fill in proportion to its percent, and a value text near the right edge.
 * setCurrentProgress turns caller data into ProgressItem objects, each with its own Paint, caps
 * percent at 100 and then requests layout. onMeasure has to run before drawing, because it writes
 * each item's startX from its label width and its endX from the view width. onDraw reads those
 * positions back. Row i starts at y = (rowHeight + rowGap) * i and is rowHeight tall.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.core.base.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 彩色进度条
 */
public class MutiProgressView extends View {
    public static final int NONE = 0;
    /**
     * One rectangle is reused for every row's track, so drawing a frame does not allocate a new
     * one per row.
     */
    public RectF barRect = new RectF();
    /**
     * setCurrentProgress rebuilds this list. onMeasure writes startX and endX into each entry, and
     * onDraw reads those values and fills in each entry's rect.
     */
    public List<ProgressItem> items = new ArrayList<>();

    /**
     * 进度条背景颜色
     */
    public int trackColor = 0xffe1e5e8;

    /**
     * Row height in pixels, taken from 15dp. It is also the circle diameter for very short fills
     * and part of the label's x position.
     */
    public int rowHeight;

    public Paint barPaint;
    public Paint labelPaint;

    public int labelTextSize;

    public Paint valuePaint;

    public int valueTextSize;

    /**
     * Kept between measure passes; onMeasure falls back to it when the width spec is not EXACTLY,
     * and it starts at 0.
     */
    public int measuredWidth;

    public int measuredHeight;

    /**
     * Equals rowHeight * n + rowGap * n, so it counts a gap after the last row too: 3 items with
     * 30 px rows and 16 px gaps give 90 + 48 = 138.
     */
    public int contentHeight;

    /**
     * 进度条的整体圆角
     */
    public int cornerRadius;

    /**
     * 相邻行之间的间距
     */
    public int rowGap;

    public MutiProgressView(Context context) {
        super(context);

    }

    /**
     * Converts dp and sp sizes to pixels through ScreenUtils and builds the three paints this view
     * shares. The label and value paints centre text horizontally on the x value passed to
     * drawText.
     */
    public MutiProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) ScreenUtils.dpToPx(15.0F);
        labelTextSize = (int) ScreenUtils.spToPx(12.0F);
        valueTextSize = (int) ScreenUtils.spToPx(12.0F);
        cornerRadius = (int) ScreenUtils.spToPx(10.0F);
        rowGap = (int) ScreenUtils.spToPx(8.0F);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(trackColor);
        barPaint.setAntiAlias(true);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setColor(0xff000000);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setAntiAlias(true);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setColor(0xff777777);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setAntiAlias(true);
        valuePaint.setFakeBoldText(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each row uses the same y formula: with rowHeight 30 and rowGap 16, row 2 spans y = 92 to
        // 122.
        for (int i = 0; i < items.size(); i++) {
            // 文字在每行内垂直居中
            float offsetY = (rowHeight - labelPaint.getFontMetricsInt().bottom - labelPaint.getFontMetricsInt().top) / 2;
            // The offset is worked out in integer arithmetic. With rowHeight 15, font top -11 and
            // bottom 3, (15 - 3 + 11) / 2 = 11, so the baseline sits 11 px below the row top. The
            // label is centred at x = rowHeight + cornerRadius.
            canvas.drawText(items.get(i).label, rowHeight + cornerRadius, (rowHeight + rowGap) * i + offsetY, labelPaint);
            //bar背景
            barRect.set(items.get(i).startX, (rowHeight + rowGap) * i, getWidth(), rowHeight + (rowHeight + rowGap) * i);
            // The fill rectangle is stored in the item's own rect. It runs from startX to endX on
            // the same row as the track.
            items.get(i).rect.set(items.get(i).startX, (rowHeight + rowGap) * i, items.get(i).endX, rowHeight + (rowHeight + rowGap) * i);
            // The track is drawn before the fill, so the coloured fill paints over it.
            canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, barPaint);
            //bar进度
            if (items.get(i).percent != 0 && items.get(i).endX - items.get(i).startX <= rowHeight) {//绘制圆形
                // A non-zero fill no wider than rowHeight is drawn as a circle of diameter
                // rowHeight at the bar start, so a tiny percent still shows as a round dot. At
                // zero percent startX equals endX, and the else branch gets a zero-width
                // rectangle.
                canvas.drawCircle(items.get(i).startX + rowHeight / 2, (rowHeight + rowGap) * i + rowHeight / 2, rowHeight / 2, items.get(i).paint);
            } else {//绘制圆角矩形
                canvas.drawRoundRect(items.get(i).rect, cornerRadius, cornerRadius, items.get(i).paint);
            }
            // 绘制进度右边的数值
            offsetY = (rowHeight - valuePaint.getFontMetricsInt().bottom - valuePaint.getFontMetricsInt().top) / 2;
            // The value is centred at getWidth() - cornerRadius - labelTextSize. That point lies
            // inside the track, which runs to getWidth().
            canvas.drawText(items.get(i).valueText, getWidth() - cornerRadius - labelTextSize, (rowHeight + rowGap) * i + offsetY, valuePaint);
        }
    }

    /**
     * The width follows the spec only in EXACTLY mode; in other modes the previous measuredWidth
     * is kept.
     */
    @Override
    public void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = measuredWidth;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        measuredWidth = width;
        // 计算每个条的开始位置和结束位置
        for (ProgressItem item : items) {
            float textWidth = rowHeight / 2 + labelPaint.measureText(item.label);
            // Example: rowHeight 30 and a label 40 px wide give startX = 15 + 40 = 55. With a view
            // width of 355 and percent 50, endX = (355 - 55) * 50 / 100 + 55 = 205.
            item.startX = textWidth;
            //endX
            item.endX = (measuredWidth - item.startX) * item.percent / 100 + item.startX;
        }
        int height = measuredHeight;
        // 高度不确定时使用上次计算的内容高度
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            height = contentHeight;
        } else if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        measuredHeight = height;
        contentHeight = rowHeight * items.size() + rowGap * items.size();
        setMeasuredDimension(width, height);
    }

    /**
     * Replaces every item. Each one gets a fresh Paint in its data colour and an empty RectF, and
     * endX stays 0 until the requested layout pass sets the positions. A percent of 100 or more
     * becomes 100; lower values, negatives included, pass through unchanged.
     */
    public void setCurrentProgress(List<ProgressData> ds) {
        this.items.clear();
        for (ProgressData d : ds) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(d.color);
            paint.setAntiAlias(true);
            items.add(new ProgressItem(
                    d.label,
                    d.valueText,
                    d.percent >= 100.0F ? 100.0F : d.percent,
                    0,
                    paint,
                    new RectF()));
        }
        requestLayout();
    }


    /**
     * Drawing state for one row: the capped percent, plus the positions and rectangle that
     * onMeasure and onDraw compute.
     */
    public static class ProgressItem {
        public String label;
        public String valueText;
        public float percent;//进度 0~100
        public Paint paint;//绘制进度需要的画笔
        public RectF rect;//绘制进度需要的矩形范围
        public float startX;//label宽度 + rowHeight/2
        public float endX;//换算endX=（控件总宽度-startX）* percent/100+startX

        public ProgressItem(String label, String valueText, float percent, float endX, Paint paint, RectF rectF) {
            this.label = label;
            this.valueText = valueText;
            this.percent = percent;
            this.endX = endX;
            this.paint = paint;
            this.rect = rectF;
        }
    }

    /**
     * 绘制数据的封装类
     */
    public static class ProgressData {
        public String label;
        public String valueText;
        public float percent;//进度 0~100
        public int color;//进度颜色

        public ProgressData(String label, String valueText, float percent, int color) {
            this.label = label;
            this.valueText = valueText;
            this.percent = percent;
            this.color = color;
        }

    }
}

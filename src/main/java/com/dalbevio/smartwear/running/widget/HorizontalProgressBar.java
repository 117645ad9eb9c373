/*
 * Draws a horizontal rounded bar: a full-width grey track, a filled part whose length is percent
 * of the measured width, a short label at the left end and a value label placed near the end of
 * the filled part. onMeasure turns percent into progressWidth and valueWidth, and onDraw reads
 * only those two, so a new percent shows only after the view is measured again. Dimensions and
 * paints are built in the two- and three-argument constructors, and the draw code relies on them.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.core.base.util.ScreenUtils;

public class HorizontalProgressBar extends View {

    public int width;
    public int height;
    public int barHeight;
    public int labelHeight;
    public int textSize;
    public int cornerRadius;
    /**
     * Progress as a value out of 100; onMeasure reads it, e.g. width 1000 and percent 42.5 give
     * 425 px.
     */
    public float percent;

    /**
     * Length of the filled bar, set in onMeasure; when it is below labelHeight, onDraw draws a
     * fixed dp2px(60) length instead.
     */
    public float progressWidth;

    public RectF progressRect = new RectF();
    public RectF backgroundRect = new RectF();

    public String rightText = "\u0030\u0030\u0030\u0030\u002E\u0030\u0030";
    public String centerText = "\u0030";

    public int backgroundColor = 0xFFE1E5E8;
    public int progressColor = 0xFFF66B12;

    public Paint backgroundPaint;
    public Paint progressPaint;
    public Paint textPaint;

    /**
     * Holds the same value as progressWidth after measuring; onDraw uses it to place rightText,
     * while progressWidth sizes the bar.
     */
    public float valueWidth;

    public HorizontalProgressBar(Context context) {
        super(context);
    }

    public HorizontalProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDimens();
        initPaints();
    }

    public HorizontalProgressBar(Context context, String centerText, String rightText) {
        super(context);
        initDimens();
        initPaints();
        // The labels replace the defaults after dimensions and paints are set up, and are drawn
        // exactly as given.
        this.centerText = centerText;
        this.rightText = rightText;
    }

    public final void initDimens() {
        labelHeight = (int)ScreenUtils.dp2px(20);
        // barHeight is tied to labelHeight, and onDraw centres both labels vertically within
        // labelHeight, so the bar and its text line up.
        barHeight = labelHeight;
        textSize = (int) ScreenUtils.sp2px(12);
        // The radius comes from sp2px(10) while the bar height comes from dp2px(20), so the ends
        // are half-round only when the two conversions agree.
        cornerRadius = (int)ScreenUtils.sp2px(10);
    }

    public final void initPaints() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        // With CENTER alignment, every drawText x below is the horizontal centre of the string,
        // not its left edge.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        backgroundRect.set(0, 0, getWidth(), barHeight);
        progressRect.set(0, 0, progressWidth < labelHeight ? ScreenUtils.dp2px(60) : progressWidth, barHeight);
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Baseline y = (labelHeight − bottom − top) / 2 centres the text box in the bar, e.g.
        // labelHeight 60, top −33, bottom 9 gives (60 − 9 + 33) / 2 = 42; x = labelHeight / 2 is
        // the middle of the left end.
        canvas.drawText(centerText, labelHeight / 2, (labelHeight - fontMetricsInt.bottom - fontMetricsInt.top) / 2, textPaint);
        Paint.FontMetricsInt fontMetricsInt1 = textPaint.getFontMetricsInt();
        float x = cornerRadius;
        int y = (labelHeight - fontMetricsInt1.bottom - fontMetricsInt1.top) / 2;
        String text = rightText;
        //兼容--显示问题
        float textWidth;
        // For normal text the centre is valueWidth − summed character width + cornerRadius, e.g.
        // valueWidth 300, width 60, radius 30 gives centre 270, so the text spans 240 to 300. The
        // "--" string is measured with Layout.getDesiredWidth on a throwaway TextView's paint, and
        // no cornerRadius is added.
        if (!text.equals("--")){
            float scaleValueWidth = (valueWidth) - getTextLength(rightText, textPaint) + x;
            textWidth = scaleValueWidth;
        }else {
            TextView textView = new TextView(getContext());
            textView.setText(rightText);
            textView.setLayerPaint(textPaint);
            String str = rightText;
            float desiredWidth = Layout.getDesiredWidth(str,textView.getPaint());

            textWidth = (valueWidth) - desiredWidth;
        }
        canvas.drawText(rightText, textWidth, y, textPaint);
    }

    /**
     * Sums each character's width rounded up, so the result is at least the measured width: widths
     * 7.2 and 7.2 give 8 + 8 = 16. An empty string gives 0.
     */
    private int getTextLength(String string, Paint paint) {
        int result = 0;
        if (string.length() > 0) {
            int len = string.length();
            float[] widths = new float[len];
            paint.getTextWidths(string, widths);
            int i = 0;
            while (i < len) {
                result += (int)Math.ceil(widths[i++]);
            }
        }
        return result;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // width takes the given size under EXACTLY and AT_MOST; under UNSPECIFIED it keeps its
        // last value, which starts at 0.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            width = widthSize;
        }
        // Both widths are percent of the width just chosen; under UNSPECIFIED that is the earlier
        // width, 0 on the first pass.
        progressWidth = valueWidth = width * percent / 100;
        // Height is barHeight unless the parent demands an exact size; AT_MOST does not clamp
        // barHeight to the limit.
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                height = barHeight;
                break;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Updates the field and the paint together; nothing is invalidated here, so the new colour
     * appears on the next draw.
     */
    public void setProgressColor(int color) {
        this.progressColor = color;
        progressPaint.setColor(color);
    }
}

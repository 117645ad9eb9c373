/*
 * Draws a circular progress ring: a full track circle, with an arc over it whose sweep follows the
 * progress percentage. Stroke widths and colours come from XML attributes, with built-in defaults.
 * onMeasure forces a square size and computes arcBounds once, and onDraw paints only after those
 * bounds exist. animateProgress schedules a ProgressAnimator on a Handler created on first use,
 * after clearing anything already queued on it.
 */
package com.dalbevio.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.core.framework.Styleables;
import app.core.base.util.ScreenUtils;
import app.core.framework.widget.ProgressAnimator;

public class CircleProgressView extends View {
    
    public Paint trackPaint;
    public Paint progressPaint;
    public RectF arcBounds;
    /**
     * Percentage, expected from 0 to 100 but not clamped; onDraw turns it into a sweep of -360 *
     * progress / 100 degrees.
     */
    public float progress;

    public Handler handler;
    public Runnable progressRunnable;
    public long lastUpdateTime;


    /**
     * removeCallbacksAndMessages(null) drops every pending callback on this handler, so a new
     * animation replaces any running one. setProgress(target) redraws at the target right away,
     * and the animator first runs 20 ms later. The Handler binds to the looper of the first
     * caller's thread.
     */
    public void animateProgress(float target, float increment, int totalTime) {
        if (handler == null){
            handler = new Handler();
        } else {
            handler.removeCallbacksAndMessages(null);
        }
        setProgress(target);
        progressRunnable = new ProgressAnimator(this, totalTime, target, increment);
        lastUpdateTime = System.currentTimeMillis();
        handler.postDelayed(progressRunnable, 20L);

    }

    public float getProgress() {
        return progress;
    }

    public CircleProgressView(Context context) {
            this(context, null);
        }

        public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }
    
        public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr, 0);
            int trackColor = 0xFFF5F5F5;
            int progressColor = Color.WHITE;
            // The default track is 12dp wide and the progress stroke 3dp, both scaled by screen
            // density.
            float density = ScreenUtils.getDensity();
            float trackWidth = density * 12F;
            float progressWidth = density * 3F;
            progress = 0F;
            if (attrs != null) {
                TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.CircleProgressView, 0, 0);
                trackWidth = a.getDimension(2, trackWidth);
                trackColor = a.getColor(1, trackColor);
                progressWidth = a.getDimension(4, progressWidth);
                progressColor = a.getColor(3, progressColor);
                // Read as an integer, so fractional progress cannot be set from XML.
                progress = a.getInt(0, 0);
                a.recycle();
            }
            trackPaint = new Paint();
            trackPaint.setStyle(Paint.Style.STROKE);
            trackPaint.setStrokeCap(Paint.Cap.ROUND);
            trackPaint.setAntiAlias(true);
            trackPaint.setDither(true);
            trackPaint.setStrokeWidth(trackWidth);
            trackPaint.setColor(trackColor);

            progressPaint = new Paint();
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
            progressPaint.setAntiAlias(true);
            progressPaint.setDither(true);
            progressPaint.setStrokeWidth(progressWidth);
            progressPaint.setColor(progressColor);
        }
    
        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (arcBounds != null) {
                canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
                // Starts at 270 degrees, the top of the circle, and a negative sweep runs
                // counterclockwise. Example: progress 25 gives -90, a quarter arc from the top to
                // the left side.
                canvas.drawArc(arcBounds, 270, -360 * progress / 100, false, progressPaint);
            }
        }
    
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = getDefaultSize(0, widthMeasureSpec);
            int h = getDefaultSize(0, heightMeasureSpec);
            // If either size is 0, the square and bounds steps are skipped and the raw sizes are
            // reported.
            if (w > 0 && h > 0) {
                int mw = MeasureSpec.getMode(widthMeasureSpec);
                int sw = MeasureSpec.getSize(widthMeasureSpec);
                int mh = MeasureSpec.getMode(heightMeasureSpec);
                int sh = MeasureSpec.getSize(heightMeasureSpec);
                if (mw == MeasureSpec.EXACTLY && mh == MeasureSpec.EXACTLY) {
                    //both exactly, make width = height = Math.min(sw, sh)
                    w = h = Math.min(sw, sh);
                } else if (mw == MeasureSpec.EXACTLY) {
                    //only width exactly, make width = height = sw
                    w = h = sw;
                } else if (mh == MeasureSpec.EXACTLY) {
                    //only height exactly, make width = height = sh
                    w = h = sh;
                } else {
                    //both no exactly, make width = height = Math.min(w, h)
                    w = h = Math.min(w, h);
                }
                // Computed only on the first usable measure; later measures with other sizes keep
                // these bounds. The rect is inset by half the widest stroke so the stroke stays
                // inside the view. Example: w = 100 with widest stroke 24 gives size 76 and x = y
                // = 12, so bounds run from (12,12) to (88,88) plus padding.
                if (arcBounds == null) {
                    float strokeWidth = Math.max(trackPaint.getStrokeWidth(), progressPaint.getStrokeWidth());
                    int size = (int) (w - strokeWidth);
                    int x = (w - size) / 2;
                    int y = (h - size) / 2;
                    arcBounds = new RectF(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + size, getPaddingTop() + y + size);
                }
            }
            setMeasuredDimension(w, h);
        }

    /**
     * No clamping is applied; values above 100 sweep more than a full circle.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}

/*
 * Draws a stroked arc that starts at the top of the view and sweeps clockwise by a set angle,
 * serving as a progress ring.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fuyunhealth.guard.R;

import app.core.base.util.ScreenUtils;

public class RunningActionProgressCircle extends View {

  public Paint paint = new Paint();

  public RectF bounds = new RectF();

  /**
   * A stroke width of 5 dp in pixels, also used to inset the arc bounds.
   */
  public int strokeWidth;

  public float sweep = 0;

  public RunningActionProgressCircle(Context context) {
    this(context, null);
  }

  public RunningActionProgressCircle(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RunningActionProgressCircle(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    paint.setColor(ContextCompat.getColor(context, R.color.ae));

    strokeWidth = (int) ScreenUtils.dp2px(5);

    paint.setStrokeWidth(strokeWidth);
    paint.setStyle(Paint.Style.STROKE);
    paint.setAntiAlias(true);
  }

  @Override
  public void onDraw(Canvas canvas) {
    // On an Android canvas, 270 degrees is twelve o'clock and positive sweeps go clockwise, so a
    // sweep of 90 fills the top-right quarter and 360 fills the whole ring.
    canvas.drawArc(bounds, 270f, sweep, false, paint);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The bounds are inset by half the stroke so the stroke, centred on the path, stays inside the
    // view; for example, a 10 px stroke in a 100 px view gives bounds from 5 to 95.
    bounds.top = strokeWidth / 2f;
    bounds.left = strokeWidth / 2f;
    bounds.right = getMeasuredWidth() - strokeWidth / 2f;
    bounds.bottom = getMeasuredHeight() - strokeWidth / 2f;
  }

  public void setColor(int color) {
    paint.setColor(color);
    invalidate();
  }

  /**
   * The angle is in degrees, and the view redraws with it.
   */
  public void setSweepAngle(float angle) {
    this.sweep = angle;
    invalidate();
  }
}

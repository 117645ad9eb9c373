/*
 * Image view that draws an arc spanning arcWidth and dipping arcHeight, a progress arc over part
 * of it and a dot at the progress point. The constructor reads colors, widths and progress from
 * the arcProgress attributes and the size from arcSize, then derives the circle's radius, centre
 * and baseAngle. updatePosition turns progress (0 to 100) into the dot position and the progress
 * arc's angles, which onDraw paints. setProgress reruns updatePosition and invalidates, so
 * progress should change through it for the drawing to follow.
 */
package com.dalbevio.smartwear.sleep.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import base.kit.app.StyleableAttrs;

public class ArcProgress extends AppCompatImageView {

    // 中间点的颜色
    public int centerColor;
    // 进度颜色
    public int progressColor;
    // 背景颜色
    public int backgroundColor;
    // 进度为空时中间点的颜色
    public int emptyColor;
    // 中间点的半径
    public float dotRadius;
    // 进度的宽度
    public float progressStrokeWidth;
    //背景的宽度
    public float strokeWidth;
    // 画笔
    public final Paint paint = new Paint();
    // 矩形
    public RectF arcRect;
    // 半径
    public float radius;
    // 弧的宽
    public float arcWidth = 0f;
    // 弧的高
    public float arcHeight = 0f;
    // 圆心x坐标
    public float centerX;
    // 圆心y坐标
    public float centerY;
    // 当前进度所在的x坐标
    public float progressX;
    // 当前进度所在的y坐标
    public float progressY;
    // 环形色环的起点角度
    public float startAngle;
    // 环形进度的扫过角度
    public float sweepAngle;
    // 基础角度
    public float baseAngle;
    // 当前进度值 0~100
    public float progress = 30;


    public ArcProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {

            // 获取自定义控制属性
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.arcProgress, 0, 0);
            // 获取中间点的颜色
            centerColor = typedArray.getColor(0, Color.BLUE);
            // 获取进度颜色
            progressColor = typedArray.getColor(6, Color.BLUE);
            // 获取背景颜色
            backgroundColor = typedArray.getColor(3, Color.BLUE);
            // 获取进度为空时中间点的颜色
            emptyColor = typedArray.getColor(4, Color.BLUE);
            // 获取中间点的半径
            dotRadius = typedArray.getDimension(1, 0);
            // 获取到滚动进度的宽度
            progressStrokeWidth = typedArray.getDimension(7, 0);
            // 获取到背景的宽度
            strokeWidth = typedArray.getDimension(5, 0);
            // 获取到进度值
            progress = typedArray.getFloat(2, 0f);
            // 释放空间
            typedArray.recycle();

            // 形状尺寸
            typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.arcSize, 0, 0);
            // 弧的宽
            arcWidth = typedArray.getDimension(1, 0f);
            // 弧的高
            arcHeight = typedArray.getDimension(2, 0f);
            //释放空间
            typedArray.recycle();
        }
        // 由弦长和弧高求圆的半径
        radius = (float) (arcWidth * arcWidth / (arcHeight * 8.0) + (float) (arcHeight / 2.0));
        // Example: arcWidth 400 and arcHeight 100 give radius 400²/800 + 50 = 250, so the centre
        // sits at (200, -150), above the view, and the circle's lowest point is at y = 100. With
        // arcHeight 0, as when attrs is null, the radius division yields a non-finite value.
        centerX = (float) (arcWidth / 2);
        centerY = arcHeight - radius;
        // 基础角度 =（180° - 圆弧的圆心角）/ 2
        this.baseAngle = (180f - (float) Math.toDegrees(computeAngle(arcWidth, radius, radius))) / 2;
        // In the example the 400 chord subtends acos(-0.28) ≈ 106.26°, so baseAngle ≈ 36.87°. In
        // Android's clockwise angles the arc then runs from 36.87° at the right end to 143.13° at
        // the left end, the span onDraw's background covers.
        arcRect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        updatePosition();
        // Round caps and joins plus the corner effect give the stroked arcs rounded ends.
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(new CornerPathEffect(50));
        paint.setAntiAlias(true);

    }

    public final void updatePosition() {
        // Maps progress linearly onto x, takes the lower intersection with the circle for y, and
        // gets the sweep from the chord between (0, 0), the left end in the example, and that
        // point. Example with progress 50: x = 200, y = 100, chord ≈ 223.6, sweep = acos(0.6) ≈
        // 53.13°, startAngle = 180 − 36.87 − 53.13 = 90°.
        progressX = 0 + (arcWidth - 0) * progress / 100;
        progressY = (float) (Math.abs(Math.sqrt(radius * radius - (progressX - centerX) * (progressX - centerX))) + centerY);
        float progressArc = (float) Math.sqrt(Math.pow(progressX - 0, 2) + Math.pow(progressY - 0, 2));
        sweepAngle = (float) Math.toDegrees(computeAngle(progressArc, radius, radius));
        startAngle = 180 - baseAngle - sweepAngle;
    }

    /**
     * 余弦定理，计算边a所对的角度
     */
    public final float computeAngle(float a, float b, float c) {
        return (float) Math.acos((b * b + c * c - a * a) / (2 * b * c));
    }

    /**
     * 进度百分比
     * @param x 横坐标
     * @return
     */
    public float calcPercent(float x) {
        // Clamps x into [0, arcWidth] and snaps near the ends. With arcWidth 400, x = 2 gives 0.5
        // and returns 0, x = 398 gives 99.5 and returns 100, and x = 200 returns 50.
        if (x < 0) {
            x = 0;
        }
        if (x > arcWidth) {
            x = arcWidth;
        }
        float percent = x * 100.0f / arcWidth;
        if (percent < 1) {
            return 0;
        }
        if (percent > 99f) {
            return 100;
        }
        return percent;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制背景
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(backgroundColor);

        // At zero progress the whole background arc is drawn in emptyColor instead of
        // backgroundColor.
        if (progressX == 0 || sweepAngle == 0) {
            paint.setColor(emptyColor);
        }
        // 背景宽度
        paint.setStrokeWidth(strokeWidth);
        // 绘制弧
        canvas.drawArc(arcRect, this.baseAngle, (180f - this.baseAngle * 2), false, paint);
        // Drawn after the background so the progress stroke sits on top; the dot comes last for
        // the same reason.
        paint.setStrokeWidth(progressStrokeWidth);
        paint.setColor(progressColor);
        // 绘制进度
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint);

        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(centerColor);
        // 绘制中间点
        canvas.drawCircle(progressX, progressY, dotRadius, paint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        updatePosition();
        invalidate();
    }
}

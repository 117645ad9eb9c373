/*
 * Draws a line or dot chart with dashed horizontal grid lines, axis labels and an optional tooltip
 * for a touched point. setDataList hands the points to setPointData, which derives the left and
 * top padding, rounds maxX up to whole ticks and turns each point's xValue and yValue into pixel x
 * and y using the current view size; onDraw only renders those stored coordinates. maxX, maxY and
 * minY are read in setPointData, so they must be set before setDataList, and the view should
 * already have its size. onTouchEvent marks one point as selected and redraws to show its tooltip.
 */
package com.dalbevio.smartwear.running.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.core.base.util.ScreenUtils;
import common.core.app.StyleableAttrs;
import app.core.sport.chart.model.ChartPoint;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends View {

    /**
     * Space kept below the baseline for the x labels and above the top grid line; both the point
     * mapping and the grid take it off the usable height twice.
     */
    public final int bottomMargin = (int) ScreenUtils.dp2px(18);
    /**
     * Gap between a y label's right edge and the start of the grid at leftPadding.
     */
    public final int textGap = (int) ScreenUtils.dp2px(9);
    /**
     * Dot radius for point-chart mode; onTouchEvent also adds 20 px to it as the hit tolerance.
     */
    public float pointRadius = (int) ScreenUtils.dp2px(2);

    public Paint textPaint;
    public Paint linePaint;
    public Paint fillPaint;
    public Path fillPath;
    public Paint pointPaint;
    public Paint pointStrokePaint;

    public Paint tooltipPaint;
    public Paint tooltipTextPaint;
    public Paint guidePaint;
    public Paint gridPaint;
    public Path gridPath;
    public PointClickListener pointClickListener;
    /**
     * Only whether this is null matters: when set, getPointColor colours by each point's colorType
     * and segmented fills can split into runs.
     */
    public ShaderColorListener shaderColorListener;

    // 分割点 区分渐变色
    public ChartPoint segmentStart;

    // theme attrs
    public int textColor;
    /**
     * Colour of the line and base of the fill gradient; also what getPointColor returns when no
     * colour listener is set.
     */
    public int lineColor;
    public int fillColor;
    /**
     * Number of labelled x ticks; multiplied by xStep it gives the span that maxX is rounded to.
     */
    public int xTickCount;
    /**
     * Number of y intervals; it divides the y range in setPointData and onDraw, so it must not be
     * 0.
     */
    public int yTickCount;
    /**
     * Drawn after the last x label; its measured width is also taken off the x span, so points and
     * ticks end before it.
     */
    public String unitLabel;
    public int xStep;
    /**
     * Enables touch selection, tooltip drawing and the extra top padding for tooltip lines.
     */
    public boolean showTooltips;
    /**
     * Chooses per-colour fill runs in onDraw instead of the single gradient fill built in
     * setPointData.
     */
    public boolean segmentedFill;
    // data

    public List<ChartPoint> points;
    /**
     * setPointData overwrites this with the value rounded to a multiple of xTickCount × xStep.
     */
    public int maxX;    // 配置x轴坐标最大值
    public int maxY;    // 配置y轴坐标最大值
    public int minY = 0;    // 配置y轴坐标最小值
    public int leftPadding;    // 默认左边距
    public float topPadding;    // 图表坐标系中的上边距
    /**
     * Index of the last hit point; when a touch misses, onTouchEvent marks this point as selected
     * again.
     */
    public int selectedIndex; // 点击选中的点
    public boolean pointChart = false; // 是否点状图


    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by position in StyleableAttrs.CHART_ATTRS, so each index here must
        // match that array's order; each call supplies its own default.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CHART_ATTRS, defStyleAttr, 0);
        textColor = a.getColor(4, 0xff999999);
        lineColor = a.getColor(0, 0xff53c2ae);
        fillColor = a.getColor(2, 0xff53c2ae);
        xTickCount = a.getInteger(5, 5);
        yTickCount = a.getInteger(8, 6);
        unitLabel = a.getString(7);
        xStep = a.getInteger(6, 1);
        segmentedFill = a.getBoolean(1, false);
        showTooltips = a.getBoolean(3, false);

        a.recycle();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtils.sp2px(12));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(ScreenUtils.dp2px(1f));
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // In segmented mode the fill paint also strokes the path outline.
        fillPaint.setStyle(segmentedFill ? Paint.Style.FILL_AND_STROKE : Paint.Style.FILL);

        fillPath = new Path();

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(fillColor);

        pointStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointStrokePaint.setStyle(Paint.Style.STROKE);
        pointStrokePaint.setStrokeWidth(ScreenUtils.dp2px(2f));
        pointStrokePaint.setColor(lineColor);

        tooltipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipPaint.setStyle(Paint.Style.FILL);
        // Replaced per tooltip in onDraw by the point's colour.
        tooltipPaint.setColor(Color.parseColor("#53C2AE"));

        tooltipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipTextPaint.setStyle(Paint.Style.FILL);
        tooltipTextPaint.setColor(Color.parseColor("#ffffff"));
        tooltipTextPaint.setTextSize(ScreenUtils.sp2px(14));

        // Draws the vertical guide under a selected point; its colour is set per tooltip in
        // onDraw.
        guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(1);
        guidePaint.setStrokeCap(Paint.Cap.ROUND);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.parseColor("#cccccc"));
        gridPaint.setStrokeWidth(ScreenUtils.dp2px(1));
        gridPaint.setStrokeCap(Paint.Cap.ROUND);
        // Dashes of 15 px on and 15 px off for the horizontal grid lines.
        DashPathEffect DashPath = new DashPathEffect(new float[]{15, 15}, 0);
        gridPaint.setPathEffect(DashPath);
        gridPath = new Path();
    }

    /**
     * 设置绘图数据
     */
    @SuppressLint("DrawAllocation")
    private void setPointData(List<ChartPoint> points) {

        //动态计算左距 即y轴左侧数值宽度+数值与线的间距
        float time = 0;
        // Values step in integers from minY to maxY, and padding is updated only when a label has
        // more characters than any before it. E.g. minY 0, maxY 100, yTickCount 6 gives 0, 16, 33,
        // 50, 66, 83, 100, and "100" sets leftPadding to its width plus textGap plus 4 dp.
        for (int i = 0; i <= yTickCount; i++) {
            int value = (maxY - minY) * i / yTickCount + minY;
            String yY = String.valueOf(value);
            if (time < yY.length()) {
                time = yY.length();
                leftPadding = (int) (measureTextWidth(yY) + textGap + ScreenUtils.dp2px(4));
            }
        }

        //动态计算上边距
        if (showTooltips && points.size() > 0) {
            topPadding = 0;
            ChartPoint tooltipData = points.get(0); // 数据源
            List<String> strings = tooltipData.lines;
            for (int i = 0; i < strings.size(); i++) {
                topPadding += tooltipTextPaint.getTextSize() + ScreenUtils.dp2px(6);
            }
        }

        this.points = new ArrayList<>();
        float preMaxValue = 0;
        // Tracks the point with the largest yValue above 0 as the gradient origin; if no yValue
        // exceeds 0, this fresh placeholder stays.
        ChartPoint maxPoint = new ChartPoint();

        //x轴最大值按刻度取整
        maxPoint.xValue = 0;
        maxPoint.yValue = 0;
        // maxX becomes at least one full tick span and otherwise rounds up to whole spans: with 5
        // ticks and xStep 1, 3 becomes 5 and 23 becomes 25.
        int xTick = xTickCount * xStep;
        if (maxX < xTick) {
            maxX = xTick;
        } else {
            maxX = (int) Math.ceil((float) maxX / xStep / xTickCount) * xStep * xTickCount;
        }

        // The incoming points get their pixel x and y set in place and are added to a new list the
        // view keeps.
        for (ChartPoint pd : points) {
            // 横向坐标
            if (maxX == 0) {
                pd.x = leftPadding;
            } else {
                // xValue 0 lands on leftPadding and xValue maxX on the right end of the span that
                // stops before the unit label.
                pd.x = (int) (leftPadding + pd.xValue * (getWidth() - leftPadding - measureTextWidth(unitLabel)) / (maxX));
            }
            //纵向点值逻辑 对应具体值坐标(距离坐标系的上边距)
            if (maxY - minY == 0) {
                pd.y = (int) (getHeight() - bottomMargin - (pd.yValue - minY) * (getChartHeight() - bottomMargin * 2)
                        / yTickCount);
            } else {
                pd.y = (int) (getHeight() - bottomMargin - (pd.yValue - minY) * (getChartHeight() - bottomMargin * 2)
                        / (maxY - minY));
            }
            this.points.add(pd);
            if (preMaxValue < pd.yValue) {
                preMaxValue = pd.yValue;
                maxPoint = pd;
            }
        }

        // The shared gradient runs from the highest point down to the bottom edge; masking with
        // 0x7fffffff clears the top alpha bit, e.g. 0xff53c2ae becomes 0x7f53c2ae, about half
        // opaque, fading to white at 90%. Segmented mode builds its gradients per run in onDraw
        // instead.
        if (!segmentedFill) {
            LinearGradient gradient = new LinearGradient(maxPoint.x, maxPoint.y, maxPoint.x, getHeight(),
                    new int[]{lineColor & 0x7fffffff, Color.parseColor("#ffffff")},
                    new float[]{0f, 0.9f}, Shader.TileMode.CLAMP);
            fillPaint.setShader(gradient);
        }
    }

    public void setDataList(List<ChartPoint> points) {
        // A null list is rejected; an empty list is accepted and leaves points empty.
        if (points == null) {
            throw new IllegalArgumentException("没有数据");
        }

        setPointData(points);

        invalidate();
    }

    /**
     * Height left below the tooltip padding; it sets the vertical scale, while y positions still
     * count up from the bottom edge.
     */
    private int getChartHeight() {
        return (int) (getHeight() - topPadding);
    }

    public final float measureTextWidth(String text) {
        return textPaint.measureText(text);
    }

    /**
     * Exact sizes pass through; wrap_content is capped at 500 px and an unspecified size becomes
     * 500 px, e.g. AT_MOST 800 gives 500 and AT_MOST 300 gives 300.
     */
    public final int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            // match_parent/精确值
        } else if (mode == MeasureSpec.AT_MOST) {
            // wrap_content
            size = Math.min(500, size);
        } else {
            // UNSPECIFIED
            size = 500;
        }

        return size;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = measureSize(widthMeasureSpec);
        int h = measureSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setDataList has run once.
        if (points == null) {
            return;
        }

        // 分割点 区分渐变色(折线间渐变弯折) or 颜色填充(折线间直角弯折)
        if (!pointChart) {
            if (!segmentedFill) {
                // These locals shadow the maxX field and hold the pixel x range of the points,
                // which gives the ends of the fill's bottom edge.
                int minX = Integer.MAX_VALUE;
                int maxX = Integer.MIN_VALUE;
                for (int i = 0; i < points.size(); i++) {
                    if (i == 0) {
                        fillPath.reset();
                        fillPath.moveTo(points.get(i).x, points.get(i).y);
                    }

                    // Each pair draws one line segment and extends the fill along it; the last
                    // point instead closes the fill down to the baseline at getHeight() −
                    // bottomMargin and back to the first point.
                    if (i != points.size() - 1) {
                        ChartPoint start = points.get(i);
                        ChartPoint end = points.get(i + 1);
                        // line
                        canvas.drawLine(start.x, start.y, end.x, end.y, linePaint);
                        // fill
                        fillPath.lineTo(end.x, end.y);
                        minX = Math.min(minX, start.x);
                        maxX = Math.max(maxX, start.x);
                    } else {
                        minX = Math.min(minX, points.get(points.size() - 1).x);
                        maxX = Math.max(maxX, points.get(points.size() - 1).x);

                        fillPath.lineTo(maxX, getHeight() - bottomMargin);
                        fillPath.lineTo(minX, getHeight() - bottomMargin);
                        fillPath.lineTo(points.get(0).x, points.get(0).y);
                        fillPath.close();
                    }

                }
                canvas.drawPath(fillPath, fillPaint);
            } else {
                // Segmented mode splits the fill into runs of one colour. this.segmentStart is
                // where the current run began; the local segmentStart follows the run's highest
                // yValue and sets where its gradient starts. Without a colour listener every
                // colour is lineColor, so the whole series is one run.
                ChartPoint segmentStart = new ChartPoint();
                if (points.size() > 0) {
                    this.segmentStart = points.get(0);
                    fillPath.reset();
                    fillPath.moveTo(points.get(0).x, points.get(0).y);
                    segmentStart = this.segmentStart;
                }
                int maxX = Integer.MIN_VALUE;
                for (int i = 0; i < points.size(); i++) {
                    if (i != points.size() - 1) {
                        ChartPoint start = points.get(i);
                        ChartPoint end = points.get(i + 1);
                        // Each segment takes the colour of its start point.
                        linePaint.setColor(getPointColor(start));
                        // line
                        canvas.drawLine(start.x, start.y, end.x, end.y, linePaint);
                        if (segmentStart.yValue < start.yValue) {
                            segmentStart = start;
                        }
                        // fill
                        fillPath.lineTo(end.x, end.y);
                        // A run ends when the next point's colour differs from the run's first
                        // point: the fill is closed from the furthest x down to the baseline and
                        // back to the run start, painted with a half-alpha gradient of the run's
                        // colour, and a new run starts at that next point.
                        if (getPointColor(this.segmentStart) != getPointColor(end)) {
                            maxX = Math.max(Math.max(maxX, start.x), end.x);
                            fillPath.lineTo(maxX, getHeight() - bottomMargin);
                            fillPath.lineTo(this.segmentStart.x, getHeight() - bottomMargin);
                            fillPath.lineTo(this.segmentStart.x, this.segmentStart.y);
                            LinearGradient gradient = new LinearGradient(segmentStart.x, segmentStart.y, segmentStart.x, getHeight(),
                                    new int[]{getPointColor(this.segmentStart) & 0x7fffffff, Color.parseColor("#ffffff")},
                                    new float[]{0f, 0.9f}, Shader.TileMode.CLAMP);
                            fillPaint.setShader(gradient);
                            canvas.drawPath(fillPath, fillPaint);
                            this.segmentStart = end;
                            fillPath.reset();
                            fillPath.moveTo(this.segmentStart.x, this.segmentStart.y);
                            segmentStart = this.segmentStart;
                            maxX = Integer.MIN_VALUE;
                        }

                    } else {
                        // The last point closes whatever run is still open in the same way.
                        maxX = Math.max(maxX, points.get(points.size() - 1).x);

                        fillPath.lineTo(maxX, getHeight() - bottomMargin);
                        fillPath.lineTo(this.segmentStart.x, getHeight() - bottomMargin);
                        fillPath.lineTo(this.segmentStart.x, this.segmentStart.y);
                        fillPath.close();

                        LinearGradient gradient = new LinearGradient(segmentStart.x, segmentStart.y, segmentStart.x, getHeight(),
                                new int[]{getPointColor(this.segmentStart) & 0x7fffffff, Color.parseColor("#ffffff")},
                                new float[]{0f, 0.9f}, Shader.TileMode.CLAMP);
                        fillPaint.setShader(gradient);
                        canvas.drawPath(fillPath, fillPaint);
                    }
                }
            }

        }
        // Point-chart mode draws only dots; the line and fill above are skipped.
        if (pointChart) {
            for (int i = 0; i < points.size(); i++) {
                ChartPoint point = points.get(i);
                canvas.drawCircle(point.x, point.y, pointRadius, pointPaint);
            }
        }

        // x grid lines (y 坐标)
        int spaceValue = (int) Math.ceil((maxY - minY) / (float) yTickCount);

        for (int i = 0; i <= yTickCount; i++) {
            // Adding topPadding back makes ay = getHeight() − bottomMargin − i × span /
            // yTickCount, the same baseline and scale as the points: i = 0 sits on the baseline
            // and i = yTickCount at topPadding + bottomMargin.
            int ay = (int) (getChartHeight() - bottomMargin - i * (getChartHeight() - bottomMargin * 2) / yTickCount + topPadding);
            gridPath.reset();
            gridPath.moveTo(leftPadding, ay);
            gridPath.lineTo(getWidth(), ay);
            canvas.drawPath(gridPath, gridPaint);

            String yY = String.valueOf((spaceValue * i + minY));
            // Labels end textGap left of the grid start, and the baseline drops by a quarter of
            // the text size so the text sits roughly centred on the line.
            canvas.drawText(yY, leftPadding - measureTextWidth(yY) - textGap, ay + textPaint.getTextSize() / 4, textPaint);
        }

        // y grid label (x 坐标)
        int avgX = (int) Math.ceil(maxX / (float) this.xStep / this.xTickCount);
        for (int i = 0; i < xTickCount; i++) {
            int tx = avgX;
            if (tx < 1) {
                tx = 1;
            }
            int step = i + 1;
            String yX = String.valueOf((step * tx));
            // Tick i + 1 lies (i + 1) / xTickCount along the same span the points use, and the
            // label is drawn so its right edge ends on it.
            float xi = leftPadding + (getWidth() - leftPadding - measureTextWidth(unitLabel)) * (i + 1) / xTickCount;
            //添加x轴单位显示 显示在X轴最后一个点之后
            if (!TextUtils.isEmpty(unitLabel)) {
                if (i == xTickCount - 1) {
                    // The unit label is right-aligned to the view edge on the last pass.
                    canvas.drawText(unitLabel, getWidth() - measureTextWidth(unitLabel), getHeight() - textPaint.getTextSize() / 4, textPaint);
                }
            }
            canvas.drawText(yX, xi - measureTextWidth(yX), getHeight() - textPaint.getTextSize() / 4, textPaint);
        }

        // 点击效果显示数据
        if (showTooltips) {
            // Each point flagged selected gets a vertical guide from topPadding to the baseline
            // and a rounded box in its colour.
            for (int j = 0; j < points.size(); j++) {
                if (points.get(j).selected) {
                    ChartPoint point = points.get(j);
                    if (point.lines != null) {
                        guidePaint.setColor(getPointColor(point));
                        canvas.drawLine(point.x, topPadding, point.x, getHeight() - bottomMargin, guidePaint);
                        float strHeight = 0;
                        float strWidth = 0;
                        // The box is the widest line plus 16 dp wide, and one text size plus 5 dp
                        // per line, plus 7 dp, high.
                        for (String l1 : point.lines) {
                            TextView textView = new TextView(getContext());
                            textView.setText(l1);
                            textView.setLayerPaint(tooltipTextPaint);
                            strWidth = (float) Math.max(strWidth, Layout.getDesiredWidth(l1, textView.getPaint()));
                            float textSize = tooltipTextPaint.getTextSize();
                            strHeight += textSize + ScreenUtils.dp2px(5);
                        }

                        float left = point.x - (strWidth + ScreenUtils.dp2px(16)) / 2;
                        float right = left + strWidth + ScreenUtils.dp2px(16);
                        float top = 0;
                        float bottom = strHeight + ScreenUtils.dp2px(7);
                        // The box is centred on the point, then shifted to stay within the left
                        // and right edges; it starts at the top, and if it is taller than the
                        // chart height its bottom is pinned there, which pushes its top above 0.
                        if (left < 0) {
                            left = 0;
                            right = left + strWidth + ScreenUtils.dp2px(16);
                        }
                        if (right > getWidth()) {
                            right = getWidth();
                            left = right - ScreenUtils.dp2px(16) - strWidth;
                        }

                        if (bottom > getChartHeight()) {
                            bottom = getChartHeight();
                            top = bottom - strHeight - ScreenUtils.dp2px(7);

                        }

                        tooltipPaint.setColor(getPointColor(point));
                        canvas.drawRoundRect(left, top, right, bottom, 20, 20, tooltipPaint);

                        float offset = 0;
                        // Lines are stacked by the same text size plus 5 dp step used for the box
                        // height, inset 5 dp from its left edge.
                        for (String l1 : point.lines) {
                            float textSize = tooltipTextPaint.getTextSize();
                            offset += textSize + ScreenUtils.dp2px(5);
                            canvas.drawText(l1, left + ScreenUtils.dp2px(5), top + offset, tooltipTextPaint);
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取折点颜色
     */
    public final int getPointColor(ChartPoint point) {

        // With a colour listener set, colour comes from a fixed table by colorType 0 to 4, and any
        // other value uses the default entry; without one, every point uses lineColor.
        if (shaderColorListener != null) {
            // 按折点颜色类型取色
            switch (point.colorType) {
                case 0:
                    return Color.parseColor("#E25729");
                case 1:
                    return Color.parseColor("#FF713A");
                case 2:
                    return Color.parseColor("#FF965B");
                case 3:
                    return Color.parseColor("#FEDE8C");
                case 4:
                    return Color.parseColor("#7DE2B3");
                default:
                    return Color.parseColor("#7ae0f0");
            }
        } else {
            return lineColor;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN and MOVE are handled here and return true so the gesture keeps arriving; other
        // actions go to View's own handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (points != null) {
                    int x = (int) event.getX();
                    boolean hotSpace = false;
                    for (int i = 0; i < points.size(); i++) {
                        ChartPoint p = points.get(i);
                        // All flags are cleared first; only the first point within reach is
                        // selected, and nothing is hit when showTooltips is off.
                        p.selected = false;
                        // Both terms use the touch x, so the test is |x − p.x| < (pointRadius +
                        // 20) / √2 and the touch's height is ignored, e.g. a 6 px radius gives a
                        // reach of about 18.4 px.
                        if (Math.sqrt(Math.pow(x - p.x, 2) + Math.pow(x - p.x, 2)) < (pointRadius + 20)
                                && !hotSpace && showTooltips) {
                            if (pointClickListener != null) {
                                pointClickListener.onPointClick(i, p);
                            }

                            p.selected = true;
                            hotSpace = true;
                            selectedIndex = i;
                        }
                    }
                    // A hit redraws so the tooltip moves; a miss marks the previous selection
                    // again without redrawing.
                    if (hotSpace) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN
                                || event.getAction() == MotionEvent.ACTION_MOVE) {
                            invalidate();
                        }
                    } else {
                        if (points.size() > selectedIndex) {
                            points.get(selectedIndex).selected = true;
                        }
                    }
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * 自定义折点颜色接口
     */
    public interface ShaderColorListener {
    }

    /**
     * 点击监听
     */
    public interface PointClickListener {
        /**
         * Called from onTouchEvent with the index in the chart's list and the hit point, before
         * its selected flag is set.
         */
        void onPointClick(int index, ChartPoint point);
    }

    /**
     * 自定义折点颜色
     */
    public void setOnCustomShaderColor(ShaderColorListener shaderColorListener) {
        // Colouring changes from the next draw; no redraw is requested here.
        this.shaderColorListener = shaderColorListener;
    }

    /**
     * 点击监听设置
     */
    public void setOnPointClickListener(PointClickListener pointClickListener) {
        this.pointClickListener = pointClickListener;
    }

    /**
     * 设置x轴最大值
     */
    public void setMaxX(int maxX) {
        // Taken as is here; setPointData rounds it to whole tick spans.
        this.maxX = maxX;
    }

    /**
     * 设置y轴最大值(按10取整)
     */
    public void setMaxY(float maxY) {
        // Rounds away from zero to a multiple of 10: 87 becomes 90, −3 becomes −10 and 0 stays 0.
        // The value is used at the next setDataList.
        float yVar = maxY / 10f;
        if (maxY > 0) {
            yVar = (float) Math.ceil(yVar);
        } else {
            yVar = (float) Math.floor(yVar);
        }
        this.maxY = (int) (yVar * 10f);
    }

    /**
     * 设置y轴最小值(按10取整)
     */
    public void setMinY(float minY) {
        // Same rounding as setMaxY, so a positive minimum also moves up: 3 becomes 10 and −12
        // becomes −20.
        float yVar = minY / 10f;
        if (minY > 0) {
            yVar = (float) Math.ceil(yVar);
        } else {
            yVar = (float) Math.floor(yVar);
        }
        this.minY = (int) (yVar * 10f);
    }

    /**
     * 是否是点状图
     */
    public void setPointChart(boolean pointChart) {
        // Read in onDraw, so a change shows at the next redraw.
        this.pointChart = pointChart;
    }

}

/*
 * Places child views on a circle around this view's centre, 51 degrees apart, turned as a whole by
 * rotationAngle. The adapter creates the children. setAdapter swaps the adapter and
 * rebuildChildren recreates every child, clamping the angle. onLayout then places each child from
 * the current radius and angle. setPosition only changes the angle, so new positions show on the
 * next layout pass.
 */
package com.dalbevio.smartwear.sleep.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import shared.core.app.sleep.widget.CircleAdapter;
import app.core.base.util.ScreenUtils;

/**
 * 曲目轮播
 */
public class CircleListView extends ViewGroup {

    /**
     * Angle in degrees added to each child's slot of 51·i. At 0, child 0 sits straight above the
     * centre; at the starting 180, it sits below. setPosition(p) stores -51·p so child p lands on
     * top.
     */
    public double rotationAngle = 180;
    public Paint paint;
    public int radius;
    public int centerX;
    public int centerY;
    /**
     * Default adapter that makes empty plain Views until setAdapter replaces it.
     */
    public CircleAdapter adapter = new CircleAdapter(this) {
        @Override
        public View createView(int index) {
            return new View(CircleListView.this.getContext());
        }
    };

    public CircleListView(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; this turns drawing on.
        setWillNotDraw(false);
        paint = new Paint();
    }

    public CircleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint = new Paint();
    }


    public void rebuildChildren() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Runs once per rebuild. It keeps the angle from going past the value that puts the
            // last child on top; with 4 children, for example, the floor is -153.
            if (i == 0 && rotationAngle < -51 * (adapter.getCount() - 1)) {
                rotationAngle = -51 * (adapter.getCount() - 1);
            }
            View view = adapter.createView(i);
            addView(view);

            // With a single child, the angle is reset so that child sits on top.
            if (adapter.getCount() == 1) {
                setPosition(0);
            }
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        int w = getRight() - getLeft();
        int h = getBottom() - getTop();
        int shortEdge = h > w ? w : h;
        // Integer division comes first: a short edge of 1080 gives 108·6 = 648, minus 10 density
        // units. Children sit at 0.6 of this radius; at density 3 that is 618, giving a ring of
        // about 370 px.
        radius = shortEdge / 10 * 6 - (int) (ScreenUtils.getDensity() * 10);

        centerY = (int) (getHeight() * 0.5);
        centerX = getWidth() / 2;

        for (int i = 0; i < adapter.getCount(); i++) {
            View view = getChildAt(i);
            double a = 51.0 * i + rotationAngle;

            // Uses sin for x and minus cos for y, so an angle of 0 is straight up and angles grow
            // clockwise on screen.
            int offsetX = centerX + (int) (Math.sin(Math.toRadians(a)) * radius * 0.6);
            int offsetY = centerY - (int) (Math.cos(Math.toRadians(a)) * radius * 0.6);
            // Centres each child on its point using the sizes from onMeasure.
            view.layout(
                    offsetX - view.getMeasuredWidth() / 2,
                    offsetY - view.getMeasuredHeight() / 2,
                    offsetX + view.getMeasuredWidth() / 2,
                    offsetY + view.getMeasuredHeight() / 2
            );

        }
    }

    public void setAdapter(CircleAdapter customAdapter) {
        this.adapter = customAdapter;
        rebuildChildren();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so their measured sizes are ready when onLayout centres
        // them.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void setPosition(int position) {
        rotationAngle = -position * 51.0;
    }

}

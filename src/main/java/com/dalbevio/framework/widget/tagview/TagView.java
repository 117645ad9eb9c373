/*
 * Flows tag views left to right in a RelativeLayout, wrapping when the next view would reach
 * width. A TagItemView creates and measures each view; layoutTags rebuilds all children from tags,
 * linking them through sequential ids with RIGHT_OF, ALIGN_TOP and BELOW rules. Nothing is built
 * until the first global layout has run and an item view is set; then each draw rebuilds.
 */
package com.dalbevio.framework.widget.tagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import app.core.framework.Styleables;
import app.core.lib.widget.tag.TagItemView;

import java.util.ArrayList;
import java.util.List;

public class TagView extends RelativeLayout {

    public LayoutInflater inflater;
    public TagItemView adapter;

    public final List<Tag> tags = new ArrayList<>();
    /**
     * Row limit in pixels; zero until measured.
     */
    public int width;
    public int verticalSpacing;
    public int horizontalSpacing;
    public boolean laidOut = false;

    public TagView(Context context) {
        super(context, null);
        init(context, null, 0);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public final void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // The first global layout sets laidOut and builds once; later callbacks do nothing.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!laidOut) {
                    laidOut = true;
                    layoutTags();
                }
            }
        });

        // Get custom attribute values
        final TypedArray a = context.obtainStyledAttributes(attrs, Styleables.TagView, defStyleAttr, defStyleAttr);
        // Styleable indices 1 and 0 hold vertical and horizontal spacing, falling back to 20 px
        // when unset.
        verticalSpacing = (int) a.getDimension(1, 20);
        horizontalSpacing = (int) a.getDimension(0, 20);
        a.recycle();
    }

    public List<Tag> getTags() {
        return tags;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutTags();
    }

    public final void layoutTags() {
        if (!laidOut) {
            return;
        }

        if (adapter == null) {
            return;
        }

        removeAllViews();
        int id = 1;
        // Both paddings count against width from the start of each row.
        float cursorX = getPaddingLeft() + getPaddingRight();
        // Ids start at 1 and equal list index plus one, so id - 1 is both the adapter index and
        // the previous tag's id.
        int firstInLine = 1;
        int lastRowFirst = firstInLine;
        View lastView = null;
        for (Tag tag : this.tags) {
            View view = adapter.getView(inflater, tag, id - 1);
            view.setId(id);
            float viewWidth = adapter.measureWidth(view);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = verticalSpacing;

            // Example: width 300, no padding, spacing 20, 120-wide tags: the second fits (240 <
            // 300) and ends at 260; the third would end at 380, so it wraps.
            if (width <= cursorX + viewWidth) {
                // line feed
                if (lastView != null) {
                    layoutParams.addRule(BELOW, lastRowFirst);
                }
                // The wrapped tag anchors its row: later tags align their tops to it and the next
                // row sits below it.
                lastRowFirst = id;
                cursorX = getPaddingLeft() + getPaddingRight();
                firstInLine = lastRowFirst;
            } else {
                // align top with the first tag of the line
                layoutParams.addRule(ALIGN_TOP, firstInLine);
                // A row's first tag gets no RIGHT_OF or margin, so it starts at the left edge.
                if (id != firstInLine) {
                    layoutParams.addRule(RIGHT_OF, id - 1);
                    layoutParams.leftMargin = horizontalSpacing;
                    cursorX += horizontalSpacing;
                }
            }

            cursorX += viewWidth;
            addView(view, layoutParams);
            lastView = view;
            id++;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A zero measured width is ignored so an early pass cannot reset width and force every tag
        // to wrap.
        if (getMeasuredWidth() <= 0) {
            return;
        }
        width = getMeasuredWidth();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
    }

    /**
     * Set the adapter that will be responsible for generating views to be
     * inserted in the TagView
     *
     * @param tagItemView creates and measures the views of the tags.
     */
    public void setTagItemView(TagItemView tagItemView) {
        this.adapter = tagItemView;
    }

}

/*
 * Shows a numbered playlist of AsmrMusic tracks, one row per track, with equal spacing between
 * rows. Each bind shows either the track's 1-based number or an animated indicator, depending on
 * the track's status. It then fills in the title and a formatted duration.
 */
package com.dalbevio.smartwear.sleep.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.framework.widget.recycler.BaseViewHolder;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;
import com.fuyunhealth.guard.R;

import shared.core.app.sleep.widget.SpacingItemDecoration;
import app.core.base.util.ScreenUtils;

/**
 * 播放列表
 **/
public class AsmrPlayListRecyclerView extends BaseRecyclerView {
    public AsmrPlayListRecyclerView(Context context) {
        this(context, null);
    }

    public AsmrPlayListRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsmrPlayListRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        float vertical = ScreenUtils.getDensity();
        // The decoration gets this view and the density value as its vertical spacing. It is added
        // only in the constructor, so each instance has one spacing decoration and every row gets
        // the same gap.
        SpacingItemDecoration decoration = new SpacingItemDecoration(this, vertical);
        addItemDecoration(decoration);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.dc;
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object item, int position) {
        AsmrMusic music = (AsmrMusic) item;
        FsTextView text = (FsTextView) holder.getView(R.id.a1r);
        // Adds 1 to the position so the first row reads "1", not "0".
        text.setText(String.valueOf(position + 1));

        ImageView gif = (ImageView) holder.getView(R.id.lc);
        int status = music.getStatus();

        // A null background passes the checks below. Any background that is not an
        // AnimationDrawable throws ClassCastException at this cast.
        AnimationDrawable animationDrawable = (AnimationDrawable) gif.getBackground();
        // 0：未播放，1：播放中
        if (status == 0) {
            // Rows are recycled, so a row that showed a playing track must have its animation
            // stopped here or it would keep animating for an idle track.
            text.setVisibility(View.VISIBLE);
            gif.setVisibility(View.GONE);
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        } else {
            // INVISIBLE keeps the number's space, so the title does not shift when the indicator
            // replaces the number. Any non-zero status shows the indicator, but only status 1
            // animates; for example, a status of 2 shows a still frame.
            text.setVisibility(View.INVISIBLE);
            gif.setVisibility(View.VISIBLE);

            if (animationDrawable != null) {
                if (status == 1) {
                    // The isRunning check keeps a rebind from restarting the animation at its
                    // first frame.
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                } else {
                    animationDrawable.stop();
                }
            }
        }

        FsTextView title = (FsTextView) holder.getView(R.id.a1o);
        title.setText(music.getTitle());

        FsTextView duration = (FsTextView) holder.getView(R.id.a0r);
        duration.setText(ScreenUtils.formatDuration(music.getDuration()));
    }

}

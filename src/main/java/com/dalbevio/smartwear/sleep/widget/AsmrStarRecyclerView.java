/*
 * Lists the user's saved AsmrMusic tracks with the same numbered row and playing indicator as the
 * playlist. Each row also has a button handled by SettingClickListener. Row clicks go to a
 * StarItemClickListener built around this view. An extra item view, set in the constructor, always
 * shows one fixed string in bindExtraView. Every helper listener receives this view rather than
 * callbacks, so they work against its public state.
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

import shared.core.app.sleep.widget.SettingClickListener;
import shared.core.app.sleep.widget.StarItemClickListener;
import app.core.base.util.ScreenUtils;

/**
 * 我收藏的Adapter
 **/
public class AsmrStarRecyclerView extends BaseRecyclerView {

    /**
     * Callback for the per-row button. It is public and set through setSettingClickListener, and
     * no code in this class reads it.
     */
    public BaseRecyclerView.ItemCallback<AsmrMusic> settingClickListener;

    public AsmrStarRecyclerView(Context context) {
        this(context, null);
    }

    public AsmrStarRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsmrStarRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Registers the layout of the extra item view, whose text bindExtraView fills. The row
        // layout comes from getItemLayoutId.
        setItemView(R.layout.cu);
        setOnItemClickListener(new StarItemClickListener(this));
    }

    public void setSettingClickListener(BaseRecyclerView.ItemCallback<AsmrMusic> settingClickListener) {
        this.settingClickListener = settingClickListener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.dd;
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object item, int position) {
        AsmrMusic music = (AsmrMusic) item;
        FsTextView text = (FsTextView) holder.getView(R.id.a1r);
        // Adds 1 to the position so numbering starts at 1.
        text.setText(String.valueOf(position + 1));

        ImageView gif = (ImageView) holder.getView(R.id.lc);
        int status = music.getStatus();

        // A null background passes the checks below. A background of any other drawable type
        // throws ClassCastException at this cast.
        AnimationDrawable animationDrawable = (AnimationDrawable) gif.getBackground();
        // 0：未播放，1：播放中
        if (status == 0) {
            // Stops the animation for idle tracks because a recycled row may still be animating
            // from an earlier binding.
            text.setVisibility(View.VISIBLE);
            gif.setVisibility(View.GONE);
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        } else {
            // INVISIBLE keeps the number's space so the title stays in place. Only status 1
            // animates; any other non-zero status shows a still frame.
            text.setVisibility(View.INVISIBLE);
            gif.setVisibility(View.VISIBLE);

            if (animationDrawable != null) {
                if (status == 1) {
                    // Skips start when the animation is already running, so rebinding a playing
                    // row does not jump back to the first frame.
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

        // A new listener is created on every bind with the current holder, music and position. It
        // replaces the one from the row's previous binding, so a recycled row reports the track it
        // now shows.
        holder.getView(R.id.e6).setOnClickListener(
                new SettingClickListener(this, holder, music, position));
    }

    @Override
    public void bindExtraView(BaseViewHolder holder, int position) {
        FsTextView duration = (FsTextView) holder.getView(R.id.k2);
        // Sets the same string resource whatever the position.
        duration.setText(R.string.aq);
    }

}

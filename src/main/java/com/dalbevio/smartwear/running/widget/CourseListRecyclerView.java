/*
 * Horizontal list of course videos bound from VideoDetailDTO, where each card shows a cover, a
 * name and a playing state. isSelect() drives three visual states: 1 shows the playing indicator
 * without motion, 0 hides it, and any other value runs its frame animation. limit truncates names
 * to seven characters, and publicUrl is put in front of each cover path.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalbevio.framework.widget.CircleImageView;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.framework.widget.recycler.BaseViewHolder;
import com.dalbevio.smartwear.running.model.CourseModel;
import com.fuyunhealth.guard.R;

import app.core.framework.image.ImageLoader;

public class CourseListRecyclerView extends BaseRecyclerView {
    public boolean limit = false;
    public String publicUrl;

    public CourseListRecyclerView(Context context){
        this(context, null);
    }

    public CourseListRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseListRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(false);
    }

    @Override
    public int getItemLayoutId(int itemType) {
        return R.layout.dl;
    }

    @Override
    public int getLayoutOrientation() {
        return LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public void bindItem(final BaseViewHolder holder, Object item, int itemType) {
        bindCourseItem(holder, (CourseModel.VideoDetailDTO) item);
    }

    public void bindCourseItem(final BaseViewHolder holder, final CourseModel.VideoDetailDTO dto) {
        CircleImageView iv = (CircleImageView) holder.getView(R.id.m3);
        TextView tvName = (FsTextView) holder.getView(R.id.a88);
        ImageFilterView ivPlaying = (ImageFilterView) holder.getView(R.id.my);
        AppCompatImageView ivStatus = (CircleImageView) holder.getView(R.id.lt);
        // The playing view's background must be an AnimationDrawable or this cast throws; every
        // branch below either stops or starts it, so a recycled row never keeps the animation
        // state of its earlier item.
        AnimationDrawable drawable = (AnimationDrawable) ivPlaying.getBackground();
        // State 1 uses the same status drawable as the animating state, but with the animation
        // stopped.
        if (dto.isSelect() == 1) {
            ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.b6));
            ivPlaying.setVisibility(VISIBLE);
            drawable.stop();
        } else if (dto.isSelect() == 0) {
            ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.b7));
            ivPlaying.setVisibility(INVISIBLE);
            drawable.stop();
        } else {
            ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.b6));
            ivPlaying.setVisibility(VISIBLE);
            drawable.start();
        }
        ImageLoader.loadImage(iv, publicUrl + dto.getPictureUrl(), R.drawable.ji);
        String text = dto.getVideoName();
        // Same truncation as the other lists, written inline: with limit on, "Evening Cooldown"
        // becomes "Evening...".
        tvName.setText(limit && text.length() > 7 ? text.substring(0, 7) + "..." : text);
    }

    public void setLimit(boolean limit) {
        this.limit = limit;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }
}

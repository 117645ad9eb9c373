/*
 * Horizontal strip of video cards bound from VideoDetailDTO, showing a cover image, a name, an
 * author and a formatted duration, with optional truncation. itemMode chooses between two row
 * layouts, and setItemMode installs spacing that pads the first and last cards more than the gaps
 * between cards. dispatchTouchEvent works with the parent so that horizontal swipes stay in this
 * list while clear vertical motion goes back to the parent.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevio.framework.widget.CircleImageView;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.framework.widget.recycler.BaseViewHolder;
import com.dalbevio.smartwear.running.model.CourseModel;
import com.fuyunhealth.guard.R;

import app.core.framework.image.ImageLoader;
import app.core.base.util.ScreenUtils;

public class AlbumRecyclerView extends BaseRecyclerView {
    public static final int defaultMode = 0;
    /**
     * Any value other than defaultMode selects the alternative row layout in getItemLayoutId.
     */
    public int itemMode = defaultMode;
    /**
     * The decoration currently installed, kept so that setItemMode can remove it before adding a
     * new one.
     */
    public ItemDecoration itemDecoration;
    public boolean limit = false;
    /**
     * Y of the previous touch event seen by dispatchTouchEvent, used to measure vertical movement
     * between two events.
     */
    public float lastTouchY = 0;
    public String publicUrl;

    public AlbumRecyclerView(Context context){
        this(context, null);
    }

    public AlbumRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(false);
        // Installs the initial spacing decoration; without this call the cards would get no edge
        // padding or gaps.
        setItemMode(defaultMode);
    }

    @Override
    public int getItemLayoutId(int itemType) {
        return itemMode == defaultMode ? R.layout.d8 : R.layout.d9;
    }

    @Override
    public int getLayoutOrientation() {
        return LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public void bindItem(final BaseViewHolder holder, Object item, int itemType) {
        bindVideoItem(holder, (CourseModel.VideoDetailDTO) item);
    }

    /**
     * Returns the input unchanged unless limit is set; otherwise keeps the first maxLen characters
     * and appends "...".
     */
    public final String ellipsize(String in, int maxLen) {
        if(!limit) return in;
        return in.length() > maxLen ? in.substring(0, maxLen) + "..." : in;
    }

    public void bindVideoItem(final BaseViewHolder holder, final CourseModel.VideoDetailDTO dto) {
        CircleImageView iv = (CircleImageView) holder.getView(R.id.m3);
        FsTextView tvName = (FsTextView) holder.getView(R.id.a88);
        FsTextView tvTeacher = (FsTextView) holder.getView(R.id.a7y);
        TextView tvDuration = (FsTextView) holder.getView(R.id.a85);
        ImageLoader.loadImage(iv, publicUrl + dto.getPictureUrl(), R.drawable.ji);
        tvName.setText(ellipsize(dto.getVideoName(), 7));
        tvDuration.setText(ScreenUtils.formatVideoTime(dto.getVideoTime()));
        tvTeacher.setText(ellipsize(dto.getAuthor(), 5));
    }

    // Keeps the parent from intercepting horizontal drags; releases it on a vertical move or on release.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Compares against the previous event, not the ACTION_DOWN point, so the gesture
                // goes back to the parent only when one move jumps more than 5 pixels; a slow
                // vertical drift of under 5 px per event keeps it here.
                if (Math.abs(y - lastTouchY) > 5) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
        }
        // Updated after every event, including ACTION_DOWN, so the first ACTION_MOVE is measured
        // from the down position.
        lastTouchY = y;
        return super.dispatchTouchEvent(ev);
    }

    public void setItemMode(int itemMode) {
        this.itemMode = itemMode;
        // Removing the previous decoration first keeps repeated setItemMode calls from stacking
        // their offsets.
        if (this.itemDecoration != null) removeItemDecoration(this.itemDecoration);
        // The scale is captured once here, so the offsets use the value read at the time of the
        // last setItemMode call.
        final float scale = ScreenUtils.getScale();
        addItemDecoration(this.itemDecoration = new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Only the first card gets a left offset: 18 times scale, for example 36 px at
                // scale 2.0.
                if (position == 0) outRect.left = (int) (18.0f * scale);
                // The last card gets 18 on its right to match the leading edge, and every other
                // card gets 12 as the gap; at scale 2.0 with 5 items, positions 0 to 3 get 24 px
                // and position 4 gets 36 px.
                outRect.right = (int) (((position == getData().size() - 1) ? 18.0f : 12.0f) * scale);
            }
        });
    }

    public void setLimit(boolean limit) {
        this.limit = limit;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }
}

/*
 * Vertical list that fills each row from a CourseCollectionVideoInfoDTO with a round cover image,
 * a name, an author and a formatted duration. The overrides supply the row layout, the orientation
 * and the binding. bindAlbumItem reads limit, album and publicUrl each time a row is bound, so
 * these setters take effect only for rows bound after they are called.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalbevio.framework.widget.CircleImageView;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.framework.widget.recycler.BaseViewHolder;
import com.dalbevio.smartwear.running.model.CourseModel;
import com.fuyunhealth.guard.R;

import app.core.framework.image.ImageLoader;
import app.core.base.util.ScreenUtils;

public class AlbumMoreRecyclerView extends BaseRecyclerView {

    /**
     * limit turns on truncation in ellipsize; album picks the DTO's title (true, the default) or
     * its video name as the row's name text.
     */
    public boolean limit = false, album = true;
    public String publicUrl;

    public AlbumMoreRecyclerView(Context context){
        this(context, null);
    }

    public AlbumMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(false);
    }

    @Override
    public int getItemLayoutId(int itemType) {
        return R.layout.dm;
    }

    @Override
    public int getLayoutOrientation() {
        return LinearLayoutManager.VERTICAL;
    }

    @Override
    public void bindItem(final BaseViewHolder holder, Object item, int itemType) {
        bindAlbumItem(holder, (CourseModel.CourseCollectionVideoInfoDTO) item);
    }

    /**
     * Returns the input unchanged unless limit is set; otherwise cuts it to maxLen characters plus
     * "...", so "Morning Stretch" with maxLen 7 becomes "Morning...", while a string of exactly
     * maxLen characters stays whole.
     */
    public final String ellipsize(String in, int maxLen) {
        if(!limit) return in;
        return in.length() > maxLen ? in.substring(0, maxLen) + "..." : in;
    }

    public void bindAlbumItem(final BaseViewHolder holder, final CourseModel.CourseCollectionVideoInfoDTO dto) {
        CircleImageView iv = (CircleImageView) holder.getView(R.id.m3);
        FsTextView tvName = (FsTextView) holder.getView(R.id.a88);
        FsTextView tvTeacher = (FsTextView) holder.getView(R.id.a7y);
        TextView tvDuration = (FsTextView) holder.getView(R.id.a85);
        // The cover address is publicUrl joined directly to the DTO's picture path, so publicUrl
        // must be set before binding for the address to be complete.
        ImageLoader.loadImage(iv, publicUrl + dto.getPictureUrl(), R.drawable.ji);
        tvName.setText(ellipsize(album ? dto.getTitle() : dto.getVideoName(), 7));
        // The duration text is set only when the DTO carries a non-empty time string.
        if (!TextUtils.isEmpty(dto.getVideoTime())) {
            tvDuration.setText(ScreenUtils.formatVideoTime(dto.getVideoTime()));
        }
        // Author names are cut at 5 characters and names at 7, but only while limit is on.
        tvTeacher.setText(ellipsize(dto.getAuthor(), 5));
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }

    public void setLimit(boolean limit) {
        this.limit = limit;
    }

    public void setAlbum(boolean album) {
        this.album = album;
    }
}

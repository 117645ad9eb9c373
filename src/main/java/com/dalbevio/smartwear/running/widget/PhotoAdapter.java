/*
 * Binds a list of photo records to RecyclerView rows that show a circular thumbnail and a check
 * mark. Each bind loads the image through AppSettingsNavigator and attaches a click listener that
 * gets both the adapter and the holder. It shows the checked drawable only for records whose
 * isCheck() is true.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevio.framework.widget.CircleImageView;
import com.dalbevio.smartwear.running.model.PhotoModel;
import com.fuyunhealth.guard.R;

import common.core.app.running.listener.PhotoItemClickListener;
import app.core.framework.AppSettingsNavigator;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<PhotoModel.PhotoModelDTO> photos;
    public AdapterView.OnItemClickListener itemClickListener;

    public PhotoAdapter(Context context, List<PhotoModel.PhotoModelDTO> photos) {
        this.context = context;
        this.photos = photos;
    }


    /**
     * Inflates item_photo without attaching it, because RecyclerView attaches rows itself. Every
     * view type uses this one layout.
     */
    @NonNull
    public PhotoViewHolder createViewHolder(@NonNull ViewGroup parent) {
        // 加载布局并返回 ViewHolder
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 调用 createViewHolder 创建 ViewHolder
        return createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

        // 有地址前缀时拼接完整地址
        if (photos.get(position).getPublicUrl() == null && photos.get(position).getMsg() == null) {
            // When publicUrl and msg are both null, the thumbnail string alone is passed as the
            // address; in every other case publicUrl is put in front of it.
            AppSettingsNavigator.loadImage(photoViewHolder.photoView, photos.get(position).getThumbnail(), 0);
        } else {
            AppSettingsNavigator.loadImage(photoViewHolder.photoView, photos.get(position).getPublicUrl() + photos.get(position).getThumbnail(), 0);
        }

        photoViewHolder.photoView.setOnClickListener(new PhotoItemClickListener(this, photoViewHolder));

        if (photos.get(position).isCheck()) {
            photoViewHolder.checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_photo_checked));
        } else {
            // Holders are recycled, so the icon has to be cleared with resource 0. Without that, a
            // reused row could keep an earlier row's check mark.
            photoViewHolder.checkIcon.setImageResource(0);
        }
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView photoView;

        public ImageView checkIcon;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
            checkIcon = itemView.findViewById(R.id.iv_check);
        }
    }
}

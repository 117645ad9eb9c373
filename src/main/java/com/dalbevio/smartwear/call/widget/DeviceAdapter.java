/*
 * RecyclerView adapter that shows DeviceItem rows, each with a title, a subtitle and an action
 * button whose background, text and color follow the item's selected flag. The adapter keeps the
 * caller's list by reference, so later edits to that list appear once the adapter is notified.
 * Each bind gives the button a new DeviceButtonClickListener that receives this adapter and the
 * holder.
 */
package com.dalbevio.smartwear.call.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevio.framework.widget.FsTextView;
import com.fuyunhealth.guard.R;

import shared.common.feature.call.widget.DeviceButtonClickListener;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter {
    public static class DeviceItem {
        public String title;  //显示的数据
        public String subtitle; //显示的数据
        /**
         * Picks one of two button styles in onBindViewHolder.
         */
        public boolean selected; //显示的数据

        public DeviceItem(String title, String subtitle, boolean selected) {
            this.title = title;
            this.subtitle = subtitle;
            this.selected = selected;
        }
    }

    /**
     * Stored as a Context although the constructor takes an Activity; binding uses it to look up
     * strings and colors.
     */
    public Context context;
    public List<DeviceItem> items;

    public DeviceAdapter(Activity context, List<DeviceItem> items) {
        this.items = items;
        this.context = context;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public FsTextView titleView;
        public FsTextView subtitleView;
        public Button actionButton;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (FsTextView) itemView.findViewById(R.id.a88);
            subtitleView = (FsTextView) itemView.findViewById(R.id.a54);
            actionButton = (Button) itemView.findViewById(R.id.dl);

        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return this.items == null ? 0 : this.items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only one row type exists, so viewType is ignored.
        return createViewHolder(parent);
    }

    @NonNull
    public ItemViewHolder createViewHolder(@NonNull ViewGroup parent) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dh, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(itemView);
        return viewHolder;
    }

    public AdapterView.OnItemClickListener onItemClickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.titleView.setText(items.get(position).title);
        viewHolder.subtitleView.setText(items.get(position).subtitle);
        // A new listener is set on every bind because holders are recycled across positions; the
        // listener gets the adapter and holder, not a fixed position.
        viewHolder.actionButton.setOnClickListener(new DeviceButtonClickListener(this,viewHolder));
        // Both branches set background, text and color, so a recycled button never keeps the other
        // state's look.
        if (items.get(position).selected) {
            viewHolder.actionButton.setBackgroundResource(R.drawable.at);
            viewHolder.actionButton.setText(context.getResources().getString(R.string.b6));
            viewHolder.actionButton.setTextColor(context.getResources().getColor(R.color.ay));
        } else {
            viewHolder.actionButton.setBackgroundResource(R.drawable.b2);
            viewHolder.actionButton.setText(context.getResources().getString(R.string.b8));
            viewHolder.actionButton.setTextColor(context.getResources().getColor(R.color.ba));
        }
    }
}

/*
 * Shows a list of title strings as tappable text rows. onCreateViewHolder delegates to
 * createViewHolder to inflate one row. onBindViewHolder cuts each title to four characters and
 * attaches a TitleItemClickListener that receives this adapter and the holder.
 */
package com.dalbevio.smartwear.running.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fuyunhealth.guard.R;

import app.shared.main.ui.widget.TitleItemClickListener;

import java.util.List;

public class SportTitlePagerAdapter extends RecyclerView.Adapter  {

    public List<String> titles;

    public AdapterView.OnItemClickListener onItemClickListener;

    public SportTitlePagerAdapter(List<String> titles) {
        this.titles = titles;
    }

    @NonNull
    public TitleViewHolder createViewHolder(@NonNull ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ea, parent, false);
        return new TitleViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never reads a null titles.
        return null==titles ? 0:titles.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
        String title = titles.get(position);
        //最多显示4个字
        title = title.length()>4 ? title.substring(0,4):title;
        titleViewHolder.titleView.setText(title);
        // A fresh listener is set on every bind, replacing the one left from the holder's previous
        // position.
        titleViewHolder.titleView.setOnClickListener(new TitleItemClickListener(this,titleViewHolder));

    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row layout must contain a view with this text id, or titleView stays null and
            // binding fails.
            titleView = itemView.findViewById(androidx.media.R.id.text);
        }
    }
}

/*
 * Forwards a click on a title holder to the adapter's AdapterView-style item listener. It passes
 * no parent, and the holder's position serves as both position and id.
 */
package app.shared.main.ui.widget;

import android.view.View;

import com.dalbevio.smartwear.running.widget.SportTitlePagerAdapter;

/**
 * A tap on a sport title: the adapter's item listener gets the title's position.
 */
public class TitleItemClickListener implements View.OnClickListener {
    public final SportTitlePagerAdapter adapter;
    public final SportTitlePagerAdapter.TitleViewHolder holder;

    public TitleItemClickListener(SportTitlePagerAdapter adapter, SportTitlePagerAdapter.TitleViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time; a holder no longer bound gives a negative position
        // and the click is dropped.
        int position = holder.getAdapterPosition();
        if (adapter.onItemClickListener != null && position >= 0) {
            adapter.onItemClickListener.onItemClick(null, v, position, position);
        }
    }
}

/*
 * Reports a tap on a photo to the adapter's itemClickListener with the holder's position. The
 * position is read at tap time, so it stays right after rows move.
 */
package common.core.app.running.listener;

import android.view.View;

import com.dalbevio.smartwear.running.widget.PhotoAdapter;

/**
 * A tap on a background photo: the adapter's item listener gets its position.
 */
public class PhotoItemClickListener implements View.OnClickListener {
    public final PhotoAdapter adapter;
    public final PhotoAdapter.PhotoViewHolder holder;

    public PhotoItemClickListener(PhotoAdapter adapter, PhotoAdapter.PhotoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (adapter.itemClickListener != null && position >= 0) {
            // There is no AdapterView here, so the parent argument is null and the position also
            // serves as the id.
            adapter.itemClickListener.onItemClick(null, v, position, position);
        }
    }
}

/*
 * Forwards a tap on a device row's button to the adapter's onItemClickListener, passing the row's
 * item view, position and id; the parent argument is null.
 */
package shared.common.feature.call.widget;

import android.view.View;

import com.dalbevio.smartwear.call.widget.DeviceAdapter;

/**
 * A device row's button: tells the adapter's item listener which row it was.
 */
public class DeviceButtonClickListener implements View.OnClickListener {
    public final DeviceAdapter adapter;
    public final DeviceAdapter.ItemViewHolder holder;

    public DeviceButtonClickListener(DeviceAdapter adapter, DeviceAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onItemClickListener != null) {
            // The position is read from the holder at click time, so it follows the row after
            // inserts or moves. It can be NO_POSITION (-1) while the row is being removed.
            adapter.onItemClickListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
        }
    }
}

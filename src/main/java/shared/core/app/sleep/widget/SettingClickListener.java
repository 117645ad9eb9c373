/*
 * Each row's menu button gets its own listener, built with the row's music and position. A tap
 * passes the tapped view, that music and that position to the list's settingClickListener.
 */
package shared.core.app.sleep.widget;

import android.view.View;

import com.dalbevio.framework.widget.recycler.BaseViewHolder;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;
import com.dalbevio.smartwear.sleep.widget.AsmrStarRecyclerView;

/**
 * The menu button of a favourite row hands the row to the list's setting callback.
 */
public class SettingClickListener implements View.OnClickListener {
    public final AsmrStarRecyclerView recyclerView;
    public final BaseViewHolder holder;
    public final AsmrMusic music;
    /**
     * The position is the one fixed when the listener was built; it is not read again from the
     * holder at tap time.
     */
    public final int position;

    public SettingClickListener(AsmrStarRecyclerView recyclerView, BaseViewHolder holder, AsmrMusic music, int position) {
        this.recyclerView = recyclerView;
        this.holder = holder;
        this.music = music;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The callback is read at tap time, so one set after binding still works. With no callback
        // set, the tap does nothing.
        if (recyclerView.settingClickListener != null) {
            recyclerView.settingClickListener.onCallback(v, music, position);
        }
    }
}

/*
 * Handles a tap in the play list: the tapped track becomes the shown one, the whole list starts
 * playing from it, and any open play list dialog closes.
 */
package app.core.wear.sleep.activity;

import android.view.View;

import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;

import app.core.wear.sleep.player.PlayerManager;

/**
 * Plays the track tapped in the play list.
 */
public class PlayListItemClickListener implements BaseRecyclerView.OnItemClickListener {
    public final AsmrPlayActivity activity;

    public PlayListItemClickListener(AsmrPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        AsmrMusic music = (AsmrMusic) data;
        // Set before play, so playback callbacks for this track already match currentMusic.
        activity.currentMusic = music;
        // autoPlay true: PlayerManager copies the list into a new task and starts PlayService with
        // it.
        PlayerManager.getInstance().play(activity, activity.playList, activity.playListTitle, music, activity.albumId, true);
        // The dialog may already be gone; PlayListDismissListener sets this field to null.
        if (activity.playListDialog != null) {
            activity.playListDialog.dismiss();
        }
    }
}

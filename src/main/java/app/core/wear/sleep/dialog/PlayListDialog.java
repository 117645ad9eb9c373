/*
 * A bottom dialog with a title above a fixed-height recycler of the play list. Before the list is
 * shown, each track's status is set to 1 only for the track that PlayerManager is playing, and the
 * dismiss listener is applied each time the dialog is shown.
 */
package app.core.wear.sleep.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.smartwear.sleep.model.AsmrMusic;
import com.dalbevio.smartwear.sleep.widget.AsmrPlayListRecyclerView;

import java.util.List;

import app.core.base.util.ScreenUtils;
import app.core.wear.sleep.player.PlayerManager;

/**
 * The play list at the bottom of the player, the playing track marked.
 */
public class PlayListDialog extends Dialog {
    /**
     * The recycler that shows the play list, filled once in the constructor.
     */
    public final AsmrPlayListRecyclerView listView;
    /**
     * Set this before show(): show passes it to setOnDismissListener, so a value set after showing
     * only applies at the next show.
     */
    public DialogInterface.OnDismissListener dismissListener;

    public PlayListDialog(Activity activity, List<AsmrMusic> playList, String title) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * ScreenUtils.getDensity());
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding(pad, pad, pad, pad);
        root.addView(titleView);
        listView = new AsmrPlayListRecyclerView(activity);
        // Null when no service runs, so every track then gets status 0.
        AsmrMusic current = PlayerManager.getInstance().getCurrentMusic();
        for (AsmrMusic music : playList) {
            // Writes into the AsmrMusic objects of the given list itself. The playing track is
            // marked 1 only while the player is actually playing; a paused current track gets 0.
            music.setStatus(music.equals(current) && PlayerManager.getInstance().isPlaying() ? 1 : 0);
        }
        listView.setAdapter(playList);
        // The list is fixed at 360 dp high, whatever the number of tracks.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (360 * ScreenUtils.getDensity())));
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {
        // Applied at show time, so a listener assigned after construction still takes effect.
        setOnDismissListener(dismissListener);
        super.show();
    }
}

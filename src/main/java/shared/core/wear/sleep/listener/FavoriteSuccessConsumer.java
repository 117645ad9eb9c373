/*
 * Handles the favourites response for AsmrStarActivity. On success it replaces the activity's
 * musicItems with the returned list, then asks PlayerManager for the current track and passes it
 * to updateMusicStatus with a playing flag.
 */
package shared.core.wear.sleep.listener;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.sleep.activity.AsmrStarActivity;
import com.dalbevio.smartwear.sleep.api.entity.MyFavoriteData;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;

import app.core.base.util.ScreenUtils;
import app.core.wear.sleep.player.PlayerManager;
import io.reactivex.functions.Consumer;

/**
 * Shows the favourites, the one playing marked.
 */
public class FavoriteSuccessConsumer implements Consumer<HttpResponse<MyFavoriteData>> {
    public final AsmrStarActivity activity;

    public FavoriteSuccessConsumer(AsmrStarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(HttpResponse<MyFavoriteData> response) {
        // A non-200 code or a missing body leaves musicItems untouched and only toasts the
        // server's message.
        if (response.getCode() != 200 || response.getData() == null) {
            ScreenUtils.showToast(activity, response.getMsg(), 0);
            return;
        }
        // The list is cleared before the inner null check, so a success whose inner list is null
        // leaves musicItems empty.
        activity.musicItems.clear();
        if (response.getData().getData() != null) {
            activity.musicItems.addAll(response.getData().getData());
        }
        PlayerManager manager = PlayerManager.getInstance();
        AsmrMusic current = manager.getCurrentMusic();
        // Status is 1 only when a current track exists and the player is playing; a paused track
        // gives 0, and no track gives null with 0.
        activity.updateMusicStatus(current, current != null && manager.isPlaying() ? 1 : 0);
    }
}

/*
 * Handles the server's answer to a favourite tap. On success it sets the button's tag and icon
 * from the returned flag; otherwise it toasts the message.
 */
package app.core.wear.sleep.activity;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;
import com.dalbevio.smartwear.sleep.api.entity.AddFavoriteData;
import com.fuyunhealth.guard.R;

import app.core.base.util.ScreenUtils;
import io.reactivex.functions.Consumer;

/**
 * Shows the favourite state the server answers after a tap (1 favourite, 0 not).
 */
public class FavoriteSuccessHandler implements Consumer<HttpResponse<AddFavoriteData>> {
    public final AsmrPlayActivity activity;

    public FavoriteSuccessHandler(AsmrPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(HttpResponse<AddFavoriteData> response) {
        // A non-200 code or an empty body leaves the button as it was and shows the server's
        // message.
        if (response.getCode() != 200 || response.getData() == null) {
            ScreenUtils.showToast(activity, response.getMsg(), 0);
            return;
        }
        showFavorite(activity, response.getData().getFavorite());
    }

    /**
     * Static so that MusicDetailSuccessHandler can set the same state. Any value other than 1
     * shows the "off" icon.
     */
    public static void showFavorite(AsmrPlayActivity activity, int favorite) {
        // The tag keeps the current state on the button itself as an Integer.
        activity.favoriteButton.setTag(favorite);
        activity.favoriteButton.setImageResource(favorite == 1 ? R.drawable.asmr_favorite_on : R.drawable.asmr_favorite_off);
    }
}

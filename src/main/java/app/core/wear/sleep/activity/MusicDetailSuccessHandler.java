/*
 * Applies a track detail answer to the player screen: both subtitle views get the first album
 * name, and the favourite button gets its state and becomes clickable.
 */
package app.core.wear.sleep.activity;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;
import com.dalbevio.smartwear.sleep.api.entity.GetMusicDetailData;

import io.reactivex.functions.Consumer;

/**
 * Shows the shown track's album as its subtitle and whether it is a favourite; the favourite
 * button works from here on.
 */
public class MusicDetailSuccessHandler implements Consumer<HttpResponse<GetMusicDetailData>> {
    public final AsmrPlayActivity activity;

    public MusicDetailSuccessHandler(AsmrPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(HttpResponse<GetMusicDetailData> response) {
        GetMusicDetailData data = response.getData();
        // Answers for a track other than the one now shown are dropped, as are failed or empty
        // ones, so a late reply cannot overwrite the current track.
        if (response.getCode() != 200 || data == null || activity.currentMusic == null
                || !activity.currentMusic.getId().equals(data.getId())) {
            return;
        }
        // A null or empty album list gives an empty subtitle. Otherwise only the first album's
        // name is used.
        String album = data.getAlbumTitle() == null || data.getAlbumTitle().isEmpty() ? "" : data.getAlbumTitle().get(0).getAlbumName();
        activity.subtitleText.setText(album);
        activity.whiteNoiseSubtitleText.setText(album);
        FavoriteSuccessHandler.showFavorite(activity, data.getFavorite());
        // The button is made clickable only after its favourite state is known.
        activity.favoriteButton.setClickable(true);
    }
}

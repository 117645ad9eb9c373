package app.core.module.sleep.activity;

import com.dalbevio.smartwear.sleep.activity.AsmrAlbumMoreActivity;

import app.core.base.util.ScreenUtils;
import io.reactivex.functions.Consumer;

public class AlbumMusicErrorConsumer implements Consumer<Throwable> {
    public final AsmrAlbumMoreActivity activity;

    public AlbumMusicErrorConsumer(AsmrAlbumMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        ScreenUtils.showToast(activity, String.valueOf(throwable.getMessage()), 0);
    }
}

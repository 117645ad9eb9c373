/*
 * Error handler for the favourites page's recommendation fetch: it closes the loading dialog so
 * that it does not stay up, then logs the throwable.
 */
package shared.core.wear.sleep.listener;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;
import shared.core.base.dialog.LoadingDialogHelper;

public class StarRecommendErrorConsumer implements Consumer<Throwable> {
    public static final StarRecommendErrorConsumer INSTANCE = new StarRecommendErrorConsumer();

    @Override
    public void accept(Throwable throwable) {
        LoadingDialogHelper.dismiss();
        Logger.error("Asmr", "getRecommendData failed: " + throwable);
    }
}

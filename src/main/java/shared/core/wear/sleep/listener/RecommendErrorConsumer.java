/*
 * Shared error handler for the sleep tab's recommendation fetch: it closes the loading dialog so
 * that it does not stay up, then logs the throwable.
 */
package shared.core.wear.sleep.listener;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;
import shared.core.base.dialog.LoadingDialogHelper;

public class RecommendErrorConsumer implements Consumer<Throwable> {
    public static final RecommendErrorConsumer INSTANCE = new RecommendErrorConsumer();

    @Override
    public void accept(Throwable throwable) {
        LoadingDialogHelper.dismiss();
        Logger.error("Asmr", "getRecommendData failed: " + throwable);
    }
}

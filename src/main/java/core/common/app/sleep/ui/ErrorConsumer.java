/*
 * An RxJava error handler for the white-noise page that shows the failure's message as a toast;
 * String.valueOf turns a null message into the text "null" instead of throwing.
 */
package core.common.app.sleep.ui;

import com.dalbevio.smartwear.sleep.activity.AsmrWhiteNoiseActivity;

import app.core.base.util.ScreenUtils;
import io.reactivex.functions.Consumer;

public class ErrorConsumer implements Consumer<Throwable> {
    public final AsmrWhiteNoiseActivity activity;

    public ErrorConsumer(AsmrWhiteNoiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        ScreenUtils.showToast(activity, String.valueOf(throwable.getMessage()), 0);
    }
}

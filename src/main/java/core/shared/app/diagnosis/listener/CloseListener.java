package core.shared.app.diagnosis.listener;

import android.app.Activity;

import com.dalbevio.smartwear.diagnosis.widget.SetDocMsgActivity;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The close button of the doctor message box: closes it without an answer (RESULT_CANCELED).
 */
public class CloseListener implements Consumer<Object> {
    public final SetDocMsgActivity activity;

    public CloseListener(SetDocMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object click) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}

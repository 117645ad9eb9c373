package core.shared.app.diagnosis.listener;

import android.app.Activity;
import android.content.Intent;

import com.dalbevio.smartwear.diagnosis.widget.SetDocMsgActivity;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The yes button of the doctor message box: closes it with RESULT_OK and the answer "yes" in the extra
 * result.
 */
public class YesListener implements Consumer<Object> {
    public final SetDocMsgActivity activity;

    public YesListener(SetDocMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object click) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("result", "yes"));
        activity.finish();
    }
}

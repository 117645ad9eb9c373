package core.app.module.running.listener;

import android.text.TextUtils;
import android.widget.Toast;

import com.dalbevio.smartwear.running.activity.EditRunningInfoActivity;

import app.core.base.util.ScreenUtils;
import io.reactivex.functions.Consumer;

/**
 * Not saved: the server's message (or a plain one) is shown and the page stays.
 */
public class SubmitErrorListener implements Consumer<Throwable> {
    public final EditRunningInfoActivity activity;

    public SubmitErrorListener(EditRunningInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable error) {
        String msg = error.getMessage();
        ScreenUtils.showToast(activity, TextUtils.isEmpty(msg) ? "保存失败" : msg, Toast.LENGTH_SHORT);
    }
}

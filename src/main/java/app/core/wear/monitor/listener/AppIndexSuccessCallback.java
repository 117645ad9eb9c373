/*
 * Handles the binding-help response. It splits the memo into two fragment fields, bindingInfo and
 * linkText, then opens the unbind dialog. Later taps read those fields: the learn-more and confirm
 * buttons use bindingInfo, and the link uses linkText.
 */
package app.core.wear.monitor.listener;

import android.widget.Toast;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.entity.ShowcaseData;

import app.core.base.dialog.LoadingUtils;
import app.core.base.util.ScreenUtils;
import io.reactivex.functions.Consumer;
import com.dalbevio.smartwear.monitor.activity.MonitorFragment;

/**
 * Keeps the binding help and shows it.
 */
public class AppIndexSuccessCallback implements Consumer<HttpResponse<ShowcaseData>> {
    public final MonitorFragment fragment;

    public AppIndexSuccessCallback(MonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(HttpResponse<ShowcaseData> response) {
        LoadingUtils.dismiss();
        // A code other than 200, or missing data, shows the server's message and leaves both
        // fields as they were.
        if (response.getCode() != 200 || response.getData() == null) {
            ScreenUtils.showToast(fragment.activity, response.getMsg(), Toast.LENGTH_SHORT);
            return;
        }
        // The memo is "text+link": the text explains how to bind, the link is where.
        String memo = response.getData().getMemo();
        // The plus sign is escaped because split takes a regex. For "Open the app+example",
        // bindingInfo is "Open the app" and linkText is "example". With no plus, or only a
        // trailing one, linkText is "". Text after a second plus is dropped. A null memo gives ""
        // for both fields.
        String[] parts = memo == null ? new String[]{""} : memo.split("\\+");
        fragment.bindingInfo = parts[0];
        fragment.linkText = parts.length > 1 ? parts[1] : "";
        fragment.showUnbindDialog();
    }
}

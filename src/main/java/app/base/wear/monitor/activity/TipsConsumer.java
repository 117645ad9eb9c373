/*
 * Handles the tips response. A code of 200 with a non-empty memo is cached in MonitorManager,
 * split into the page's tips and followed by one shown tip; anything else is ignored.
 */
package app.base.wear.monitor.activity;

import android.text.TextUtils;

import app.core.wear.monitor.MonitorManager;
import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.entity.ShowcaseData;
import com.dalbevio.smartwear.monitor.activity.EmailSettingActivity;
import io.reactivex.functions.Consumer;

/**
 * Keeps the keyword tips and shows one.
 */
public class TipsConsumer implements Consumer<HttpResponse<ShowcaseData>> {
    public final EmailSettingActivity activity;

    public TipsConsumer(EmailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(HttpResponse<ShowcaseData> response) {
        // A missing data object is treated like an empty memo.
        String memo = response.getData() == null ? null : response.getData().getMemo();
        if (response.getCode() == 200 && !TextUtils.isEmpty(memo)) {
            MonitorManager.getInstance().monitorTips = memo;
            // The split is on a literal plus sign, e.g. "a+b+c" gives three tips: a, b and c.
            activity.tips = memo.split("\\+");
            activity.showRandomTip();
        }
    }
}

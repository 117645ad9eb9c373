/*
 * Takes the memo from a tips response, keeps it in UserDeviceManager's cachedTips, splits it into
 * the page's tips and shows one.
 */
package shared.app.wear.monitor.listener;

import android.text.TextUtils;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.entity.ShowcaseData;
import com.dalbevio.smartwear.monitor.activity.AlarmSettingActivity;
import io.reactivex.functions.Consumer;
import shared.app.wear.monitor.UserDeviceManager;

/**
 * Keeps the alarm tips and shows one.
 */
public class TipsSubscriber implements Consumer<HttpResponse<ShowcaseData>> {
    public final AlarmSettingActivity activity;

    public TipsSubscriber(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(HttpResponse<ShowcaseData> response) {
        // A null data body gives a null memo, which TextUtils.isEmpty treats as empty, so cache,
        // tips and display all stay unchanged.
        String memo = response.getData() == null ? null : response.getData().getMemo();
        if (response.getCode() == 200 && !TextUtils.isEmpty(memo)) {
            UserDeviceManager.getInstance().cachedTips = memo;
            // The memo is split at each plus sign: "a+b+c" gives three tips, and "a++b" gives an
            // empty tip between a and b.
            activity.tips = memo.split("\\+");
            activity.showRandomTip();
        }
    }
}

/*
 * Takes one page of the white-noise response. On code 200 with a body, it appends the items, marks
 * a short page as the last, advances pageNo and refreshes the list.
 */
package core.common.app.sleep.ui;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.sleep.activity.AsmrWhiteNoiseActivity;
import com.dalbevio.smartwear.sleep.api.entity.GetPremiumWhiteNoiseData;

import app.core.base.util.ScreenUtils;
import io.reactivex.functions.Consumer;

/**
 * Adds a page of scenes; a short page is the last.
 */
public class SuccessConsumer implements Consumer<HttpResponse<GetPremiumWhiteNoiseData>> {
    public static final int PAGE_SIZE = 12;
    public final AsmrWhiteNoiseActivity activity;

    public SuccessConsumer(AsmrWhiteNoiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(HttpResponse<GetPremiumWhiteNoiseData> response) {
        // On any other code, or with no body, only the server message is shown; the list and the
        // page counters stay as they were.
        if (response.getCode() != 200 || response.getData() == null) {
            ScreenUtils.showToast(activity, response.getMsg(), 0);
            return;
        }
        int size = response.getData().getData().size();
        activity.musicList.addAll(response.getData().getData());
        // Example: page 3 returns 7 items, so maxPageNo becomes 3 and pageNo becomes 4, which
        // makes ScrollListener's pageNo <= maxPageNo check stop further loads.
        if (size < PAGE_SIZE) {
            activity.maxPageNo = activity.pageNo;
        }
        activity.pageNo++;
        activity.albumRecyclerView.refresh();
    }
}

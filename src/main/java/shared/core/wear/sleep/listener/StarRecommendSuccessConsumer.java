/*
 * Handles the favourites page's recommendation response: it closes the loading dialog, and on
 * success stores the data and the weekday on the activity and fills its recommended row.
 */
package shared.core.wear.sleep.listener;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.sleep.activity.AsmrStarActivity;
import com.dalbevio.smartwear.sleep.api.entity.GetRecommendData;

import java.util.Calendar;
import java.util.TimeZone;

import app.core.base.util.ScreenUtils;
import io.reactivex.functions.Consumer;
import shared.core.base.dialog.LoadingDialogHelper;

/**
 * Shows the day's recommended row under the favourites.
 */
public class StarRecommendSuccessConsumer implements Consumer<HttpResponse<GetRecommendData>> {
    public final AsmrStarActivity activity;

    public StarRecommendSuccessConsumer(AsmrStarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(HttpResponse<GetRecommendData> response) {
        LoadingDialogHelper.dismiss();
        // On failure the old recommendData, lastRecommendDay and row all stay; only the server's
        // message is toasted.
        if (response.getCode() != 200 || response.getData() == null) {
            ScreenUtils.showToast(activity, response.getMsg(), 0);
            return;
        }
        activity.recommendData = response.getData();
        // The weekday is taken in the GMT+8:00 zone, from 1 for Sunday to 7 for Saturday.
        activity.lastRecommendDay = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.DAY_OF_WEEK);
        activity.musicList.setAdapter(response.getData().getMusicData());
    }
}

/*
 * Callbacks a run result screen implements: the presenter hands it run detail, run log and raw API
 * results, while heart-rate data is optional.
 */
package base.kit.app.running.presenter;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.smartwear.running.model.RunDetailModel;
import com.dalbevio.smartwear.running.model.RunHeartRateModel;
import com.dalbevio.smartwear.running.model.RunLogModel;

/**
 * A run result screen as its presenter feeds it.
 */
public interface RunView {
    void bindRunDetail(RunDetailModel detail);

    void bindRunLog(RunLogModel log);

    void onApiResult(BaseApiData result);

    default void bindHeartRate(RunHeartRateModel model) {
    }
}

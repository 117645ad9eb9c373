package shared.kit.wear.running.listener;

import com.dalbevio.framework.network.response.BaseApiData;

import app.common.feature.running.follow.RunPageCallback;

/**
 * The indoor run screen's end of run: the server's answer (or a forced end) arrives as
 * onRunFinished.
 */
public interface RunListener extends RunPageCallback {
    void onRunFinished(BaseApiData data);

    @Override
    default void onRunEndResult(BaseApiData result) {
        onRunFinished(result);
    }
}

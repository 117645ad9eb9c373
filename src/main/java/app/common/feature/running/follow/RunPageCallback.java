package app.common.feature.running.follow;

import com.dalbevio.framework.network.response.BaseApiData;

/**
 * What a run screen hears back from the server: the end of the run and the thumbnail upload.
 * The defaults do nothing, so each screen takes what it handles.
 */
public interface RunPageCallback {
    default void onRunEndResult(BaseApiData result) {
    }

    default void onSubmitResult(BaseApiData result) {
    }

    default void setupWatchMode() {
    }
}

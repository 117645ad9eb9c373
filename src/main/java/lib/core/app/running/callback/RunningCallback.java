package lib.core.app.running.callback;

import app.common.feature.running.follow.RunPageCallback;

/**
 * The outdoor run screen's answers from the run's server calls.
 */
public interface RunningCallback extends RunPageCallback {
}

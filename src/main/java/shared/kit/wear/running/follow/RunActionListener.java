package shared.kit.wear.running.follow;

import app.common.feature.running.follow.RunPageCallback;

/**
 * The indoor run screen as the follow manager's callback.
 */
public interface RunActionListener extends RunPageCallback {
}

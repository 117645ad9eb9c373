package lib.core.app.running.follow;

import app.common.feature.running.follow.RunPageCallback;

/**
 * The outdoor run screen as the follow manager's callback.
 */
public interface FollowCallback extends RunPageCallback {
}

package app.core.feature.session;

import com.dalbevio.smartwear.activity.HomeActivity;

import app.core.feature.launch.login.LoginManager;
import io.reactivex.functions.Consumer;

/**
 * A session that holds a token and a user (one a page signed in, say) makes the app signed in.
 */
public class RefreshSuccessCallback implements Consumer<String[]> {
    public final UserSessionManager sessionManager;
    public final HomeActivity activity;

    public RefreshSuccessCallback(UserSessionManager sessionManager, HomeActivity activity) {
        this.sessionManager = sessionManager;
        this.activity = activity;
    }

    @Override
    public void accept(String[] tokenAndUserId) {
        if (tokenAndUserId[0] != null && tokenAndUserId[1] != null) {
            LoginManager.setLoggedIn(true);
        }
    }
}

package app.core.feature.session;

import io.reactivex.functions.BiFunction;

/**
 * Pairs a session token with its user id.
 */
public class LoginResultMapper implements BiFunction<String, String, String[]> {
    public static final LoginResultMapper INSTANCE = new LoginResultMapper();

    @Override
    public String[] apply(String token, String userId) {
        return new String[]{token, userId};
    }
}

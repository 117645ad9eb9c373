package lib.core.framework.permission;

import android.text.TextUtils;

import app.core.feature.privacy.PrivacyManager;

/**
 * Until the user agreed to the privacy terms the app asks for no permission: every request is
 * answered as denied.
 */
public class DefaultPermissionHook implements PermissionHook {
    @Override
    public boolean isEnabled() {
        return TextUtils.isEmpty(PrivacyManager.Holder.INSTANCE.getConfirmedTime());
    }

    @Override
    public boolean blocks(String permission) {
        return true;
    }
}

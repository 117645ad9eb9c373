/*
 * Sends the user to the system notification-listener settings through a headless fragment, then
 * reports whether this app's package now holds notification access. showFor attaches the fragment,
 * and once its activity exists the fragment opens the settings screen. On return it re-checks the
 * enabled listener list, calls the listener and closes itself. Below SDK level 22 it reports true
 * at once without opening settings. The listener must also implement NotifyResultHandler, since it
 * is cast to that type.
 */
package com.dalbevio.framework.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dalbevio.framework.activity.BaseFragment;

import app.core.framework.log.Logger;
import lib.core.app.notify.NotifyResultHandler;

public class NotifyAccess extends BaseFragment {

    public NotifyResultListener listener;
    private static final String TAG = "NotifyAccess";


    public interface NotifyResultListener {
    }

    public static void showFor(FragmentActivity activity, @Nullable NotifyResultListener listener) {
        NotifyAccess notifyUI = new NotifyAccess();
        notifyUI.listener = listener;
        activity.getSupportFragmentManager().beginTransaction().add(notifyUI, NotifyAccess.class.getSimpleName()).addToBackStack(NotifyAccess.class.getSimpleName()).commit();
    }

    /**
     * Reads the colon-separated list of flattened component names from secure settings and returns
     * true if any entry belongs to this app's package. Example: "a.b/.X:c.d/.Y" matches when the
     * package is c.d; an empty or null setting returns false.
     */
    public static boolean isNotificationAccessEnabled(Context context) {
        final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            String pkgName = context.getPackageName();
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                // Entries that do not parse give null and are skipped.
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 22) {
            // 992 is the request code checked in onActivityResult; resultCode is ignored there and
            // access is re-read from settings instead.
            startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 992);
        } else {
            if (listener != null) {
                ((NotifyResultHandler) listener).onResult(true);
            }
            closeFragment();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 992) {
            // Without an activity the settings cannot be read, so false is reported; both branches
            // close the fragment.
            if (getActivity() != null) {
                boolean result = isNotificationAccessEnabled(getActivity());
                Logger.log(TAG, "result: " + result);
                if (listener != null) {
                    ((NotifyResultHandler) listener).onResult(result);
                }
                closeFragment();
            } else {
                if (listener != null) {
                    ((NotifyResultHandler) listener).onResult(false);
                }
                closeFragment();
            }
        }
    }
}

package lib.common.base.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;

import lib.common.base.dialog.PermissionDialogs;

/**
 * Runtime permission requests with request code 1000. The callback is kept under the key of its
 * permission list until the answer (from the system dialog or from the settings page) comes back
 * through BaseActivity. Each permission's last answer is kept: 4 granted, 8 denied, 12 denied for
 * good (the system no longer asks, so the settings page is offered instead).
 */
public class PermissionHelper {
    public static final int REQUEST_CODE = 1000;
    public static final HashMap<String, PermissionCallback> callbacks = new HashMap<>();
    public static String[] pendingPermissions;
    public static boolean resultHandled = true;

    public static String keyOf(String[] permissions) {
        return permissions == null ? "" : String.join(",", permissions);
    }

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(Context context, String permission) {
        return isGranted(context, permission);
    }

    private static SharedPreferences states(Context context) {
        return context.getSharedPreferences("permission_state", Context.MODE_PRIVATE);
    }

    public static void updatePermissionState(Context context, String permission, int state) {
        states(context).edit().putInt(permission, state).apply();
    }

    public static int getPermissionState(Context context, String permission) {
        return states(context).getInt(permission, 0);
    }

    /**
     * Notes that the user was asked for a permission the system does not track (such as GPS).
     */
    public static void markRequested(Context context, String permission) {
        updatePermissionState(context, permission, 8);
    }

    public static void requestPermissions(Activity activity, String title, PermissionDialogs.PermissionItem[] items,
                                          String[] permissions, PermissionCallback callback) {
        boolean all = true;
        for (String p : permissions) {
            all &= isGranted(activity, p);
        }
        if (all) {
            if (callback != null) {
                callback.onGranted(permissions, permissions.length);
            }
            return;
        }
        showPermissionRequest(activity, title, items, permissions, true, callback);
    }

    public static void request(Activity activity, String title, PermissionDialogs.PermissionItem[] items,
                               String[] permissions, PermissionCallback callback) {
        requestPermissions(activity, title, items, permissions, callback);
    }

    /**
     * Asks the system for the permissions. With ask false, or when one of them was denied for
     * good, the explanation dialog comes first; it leads to the system request or to the settings
     * page, and its cancel button reports a denial.
     */
    public static void showPermissionRequest(Activity activity, String title, PermissionDialogs.PermissionItem[] items,
                                             String[] permissions, boolean ask, PermissionCallback callback) {
        callbacks.put(keyOf(permissions), callback);
        pendingPermissions = permissions;
        resultHandled = false;
        boolean deniedForGood = false;
        for (String p : permissions) {
            deniedForGood |= !isGranted(activity, p) && getPermissionState(activity, p) == 12;
        }
        if (ask && !deniedForGood) {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
            return;
        }
        final boolean toSettings = deniedForGood;
        new PermissionDialogs(activity, title, items, () -> {
            if (toSettings) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, REQUEST_CODE);
            } else {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
            }
        }, () -> onPermissionResult(activity, permissions, callbacks.get(keyOf(permissions)))).show();
    }

    /**
     * Reports the current state of the permissions to the callback, once.
     */
    public static void onPermissionResult(Activity activity, String[] permissions, PermissionCallback callback) {
        resultHandled = true;
        callbacks.remove(keyOf(permissions));
        if (callback == null) {
            return;
        }
        int granted = 0;
        for (String p : permissions) {
            if (isGranted(activity, p)) {
                granted++;
            }
        }
        if (granted == permissions.length) {
            callback.onGranted(permissions, granted);
        } else {
            callback.onDenied(permissions, permissions.length - granted);
        }
    }
}

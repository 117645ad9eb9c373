/*
 * Base for the app's fragment activities. onCreate sets up the window, inflates the layout a
 * subclass names through getLayoutId and styles the status bar. Back key presses go to the
 * attached BaseFragment children, from the last one to the first, until one of them consumes the
 * press. Permission results for request code 1000 are handed to PermissionHelper, whose static
 * callbacks and pending state requestLocationPermission also uses, and the recorded state of each
 * permission is updated. getResources pins the font scale to 1, so text ignores the system font
 * size setting.
 */
package com.dalbevio.framework.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.dalbevio.smarthealth.R;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;

import lib.common.base.activity.LocationPermissionCallback;
import lib.common.base.activity.LocationPermissionDialogCallback;
import lib.common.base.dialog.PermissionDialogs;
import app.core.framework.log.Logger;
import lib.common.base.permission.PermissionCallback;
import lib.common.base.permission.PermissionHelper;
import app.core.base.util.ScreenUtils;

import java.util.HashMap;
import java.util.List;

public abstract class BaseActivity extends RxFragmentActivity {

    /**
     * 默认可以触发BACK事件.
     */
    public static boolean backKeyEnabled = true;

    //////////////////////////////////////////////////////////////////////////
    //
    //                           生命周期
    //
    //////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.initWindow(this);
        setContentView(getLayoutId());
        // Both hooks default to true; subclasses override them to skip the status bar styling or
        // to change it.
        if (shouldApplyStatusBar())
            ScreenUtils.setStatusBarDark(this, isStatusBarDark());
        // Makes the volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Every back press goes to handleBackPressed and its result is returned as is. When no
            // fragment consumes the press, false is returned and super.onKeyDown is not called for
            // the back key.
            return handleBackPressed(event); // if true means consumer backKey,return immediately
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HashMap<String, PermissionCallback> callbacks = PermissionHelper.callbacks;
        // Only request code 1000 is handled here, and only while PermissionHelper still holds
        // pending permissions, has at least one callback and has not yet handled the result. The
        // callback is looked up by the key built from the pending permission array.
        if (requestCode == 1000 && PermissionHelper.pendingPermissions != null
                && PermissionHelper.callbacks.size() != 0 && !PermissionHelper.resultHandled) {
            String[] pendingPermissions = PermissionHelper.pendingPermissions;
            PermissionHelper.onPermissionResult(this, pendingPermissions,
                    PermissionHelper.callbacks.get(PermissionHelper.keyOf(pendingPermissions)));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HashMap<String, PermissionCallback> callbacks = PermissionHelper.callbacks;
        // Null or empty arrays are ignored; Android delivers empty arrays when the request
        // interaction is interrupted.
        if (permissions != null && permissions.length != 0) {
            if (requestCode == 1000) {
                // The callback registered for this exact set of permissions is notified before the
                // per-permission states below are updated.
                PermissionHelper.onPermissionResult(this, permissions, PermissionHelper.callbacks.get(PermissionHelper.keyOf(permissions)));

                for(int i = 0; i < permissions.length; ++i) {
                    // A non-zero result means the permission was not granted. Granted permissions
                    // are recorded with state 4.
                    if (grantResults[i] != 0) {
                        boolean permissionExists = false;
                        int lastDot;
                        // The text after the last occurrence of character code 46 is looked up as
                        // a field of Manifest.permission. An empty name, or a name with no such
                        // field, counts as a permission that does not exist.
                        if (!TextUtils.isEmpty(permissions[i]) && (lastDot = permissions[i].lastIndexOf(46)) != -1) {
                            String shortPermissionName = permissions[i].substring(lastDot + 1);
                            try {
                                Manifest.permission.class.getField(shortPermissionName);
                                permissionExists = true;
                            } catch (NoSuchFieldException e) {
                                permissionExists = false;
                            }
                        }

                        // Denied permissions get state 8 when the system says a rationale should
                        // be shown, and 12 otherwise. Unknown permissions also get 12.
                        if (!permissionExists) {
                            PermissionHelper.updatePermissionState(this, permissions[i], 12);
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            PermissionHelper.updatePermissionState(this, permissions[i], 8);
                        } else {
                            PermissionHelper.updatePermissionState(this, permissions[i], 12);
                        }
                    } else {
                        PermissionHelper.updatePermissionState(this, permissions[i], 4);
                    }
                }
            }

        }
    }

    /**
     * An empty des is replaced by the default tip text. With executeQuery true, the request goes
     * through PermissionHelper.requestPermissions with a LocationPermissionCallback. Otherwise
     * showPermissionRequest is called with false and a LocationPermissionDialogCallback while the
     * PermissionHelper class lock is held.
     */
    public void requestLocationPermission(final boolean executeQuery, String des) {
        String localPermissionTip = "允许访问以后将为您更好地提供天气等服务。";
        String localPermissionName = "位置访问权限";
        String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
        if (TextUtils.isEmpty(des)) {
            des = localPermissionTip;
        }
        Resources resources = this.getResources();
        if (executeQuery) {
            PermissionHelper.requestPermissions(this, resources.getString(R.string.permission_title),
                    new PermissionDialogs.PermissionItem[]{
                            new PermissionDialogs.PermissionItem(localPermissionName, des)
                    },
                    permissions, new LocationPermissionCallback(this, executeQuery, des));
        } else {
            String title = resources.getString(R.string.permission_title);
            PermissionDialogs.PermissionItem[] items = {
                    new PermissionDialogs.PermissionItem(localPermissionName, des)
            };
            LocationPermissionDialogCallback callback = new LocationPermissionDialogCallback(this, executeQuery, des);
            HashMap<String, PermissionCallback> callbacks = PermissionHelper.callbacks;
            synchronized (PermissionHelper.class) {
                PermissionHelper.showPermissionRequest(this, title, items, permissions, false, callback);
            }
        }
    }

    public boolean isStatusBarDark() {return true;}

    public boolean shouldApplyStatusBar() {return true;}

    @LayoutRes
    public abstract int getLayoutId();

    public void disableBackKey() {
        backKeyEnabled = false;
    }

    public void enableBackKey() {
        backKeyEnabled = true;
    }

    /**
     * @return if true means consumer backKey
     */
    public boolean handleBackPressed(@Nullable KeyEvent keyEvent) {
        // Walks the fragment list from its last entry to its first and skips entries that are not
        // BaseFragment. The first fragment whose onBackKeyEvent returns true ends the walk and
        // consumes the key.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments.size() > 0) {
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof BaseFragment) {
                    Logger.log("Back Event","fragment："+fragment.getClass().getSimpleName());
                    if (((BaseFragment) fragment).onBackKeyEvent(keyEvent)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否开启网络状态检测
     */
    public boolean isNetworkCheckEnabled() {
        return false;
    }


    //////////////////////////////////////////////////////////////////////////
    //
    //                           Getter & Setter
    //
    //////////////////////////////////////////////////////////////////////////
    @Override
    public Resources getResources() {
        // Runs on every call. A font scale other than 1, for example 1.3 from the system settings,
        // is reset to 1 and written back with updateConfiguration, so sp-sized text renders at its
        // base size. A null result from super is returned unchanged.
        Resources res = super.getResources();
        if (res != null) {
            Configuration configuration = res.getConfiguration();
            if (configuration.fontScale != 1) {
                configuration.fontScale = 1;
                res.updateConfiguration(configuration, res.getDisplayMetrics());
            }
        }
        return res;
    }
}

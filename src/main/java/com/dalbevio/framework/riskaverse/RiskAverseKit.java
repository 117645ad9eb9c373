/*
 * Routes runtime permission requests and the device Android ID through static calls backed by a
 * lazily created singleton that uses DefaultPermissionHook. When the inherited hook is enabled and
 * getPermissions reports entries for the requested names, each requestPermissions overload skips
 * the system dialog. It then hands an all-denied result straight to the caller's
 * onRequestPermissionsResult; otherwise it falls through to the normal platform request. The
 * Android ID is read from settings at most once per process, and only while the preference cache
 * under the key AndroidId is empty; later reads come from preferences.
 */
package com.dalbevio.framework.riskaverse;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.dalbevio.framework.BaseApplication;

import lib.core.framework.permission.BasePermissionKit;
import lib.core.framework.permission.DefaultPermissionHook;
import lib.common.base.permission.PermissionHelper;
import lib.core.framework.permission.PermissionHook;
import lib.core.framework.permission.PermissionInfo;
import app.core.framework.util.PreferenceHelper;

import java.util.ArrayList;

@Keep
public class RiskAverseKit extends BasePermissionKit {
    public static final String TAG = "RiskAverseKit";
    private static volatile RiskAverseKit mInstance = null;
    /**
     * Only the value 0 triggers the cache check in getAndroidID, and the first call raises it to
     * 1.
     */
    public static int flag;

    /**
     * Returns the cached ID, or an empty string when nothing is stored. Example: the first call
     * with an empty cache runs initAndroidID and then reads the stored value; a second call goes
     * straight to the read, even if the first store failed.
     */
    public static String getAndroidID(){
        if(flag == 0){
            flag ++;
            // Called for its side effect before PreferenceHelper.instance is dereferenced; the
            // return value is unused.
            PreferenceHelper.getInstance();
            if(TextUtils.isEmpty(PreferenceHelper.instance.store.preferences.getString("AndroidId", ""))){
                initAndroidID();
            }
        }
        PreferenceHelper.getInstance();
        return PreferenceHelper.instance.store.preferences.getString("AndroidId", "");
    }

    /**
     * Any exception while reading settings or writing preferences is printed and swallowed,
     * leaving the cache empty. apply makes the value visible in memory at once while the disk
     * write finishes later, so getAndroidID can read it right after.
     */
    private static void initAndroidID() {
        try {
            String androidId = Settings.System.getString(BaseApplication.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
            PreferenceHelper.getInstance();
            PreferenceHelper.instance.store.editor.putString("AndroidId", androidId).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode){
        RiskAverseKit instance = RiskAverseKit.getInstance();
        if(instance.isPermissionHookEnable()){
            ArrayList<PermissionInfo> permissionInfos = instance.getPermissions(activity, permissions);
            if(permissionInfos!=null&&!permissionInfos.isEmpty()&&permissions!=null&&permissions.length>0){
                if(activity!=null&&!PermissionHelper.isGranted(activity,permissions[0])&&permissions.length>0){
                    int[] grantResults=new int[permissions.length];
                    for(int i=0;i<grantResults.length;i++){
                        grantResults[i]=PackageManager.PERMISSION_DENIED;
                    }
                    activity.onRequestPermissionsResult(requestCode,permissions,grantResults);
                }
                return;
            }
        }
        // Reached when the hook is disabled or getPermissions yields null or an empty list; the
        // result then arrives through the normal system callback.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode){
        RiskAverseKit instance = RiskAverseKit.getInstance();
        if(instance.isPermissionHookEnable()){
            ArrayList<PermissionInfo> permissionInfos = instance.getPermissions(fragment.getContext(), permissions);
            if(permissionInfos!=null&&!permissionInfos.isEmpty()&&permissions!=null&&permissions.length>0){
                if(fragment.getActivity()!=null&&!PermissionHelper.isGranted(fragment.getActivity(),permissions[0])&&permissions.length>0){
                    int[] grantResults=new int[permissions.length];
                    for(int i=0;i<grantResults.length;i++){
                        grantResults[i]=PackageManager.PERMISSION_DENIED;
                    }
                    fragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
                }
                return;
            }
        }
        fragment.requestPermissions( permissions, requestCode);
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void requestPermissions(androidx.fragment.app.Fragment fragment, String[] permissions, int requestCode){
        RiskAverseKit instance = RiskAverseKit.getInstance();
        if(instance.isPermissionHookEnable()){
            ArrayList<PermissionInfo> permissionInfos = instance.getPermissions(fragment.getContext(), permissions);
            if(permissionInfos!=null&&!permissionInfos.isEmpty()&&permissions!=null&&permissions.length>0){
                if(fragment.getActivity()!=null&&!PermissionHelper.isGranted(fragment.getActivity(),permissions[0])&&permissions.length>0){
                    int[] grantResults=new int[permissions.length];
                    for(int i=0;i<grantResults.length;i++){
                        grantResults[i]=PackageManager.PERMISSION_DENIED;
                    }
                    fragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
                }
                return;
            }
        }
        fragment.requestPermissions( permissions, requestCode);
    }

    private RiskAverseKit(PermissionHook permissionHook) {
        super(permissionHook);
    }

    /**
     * Creates the instance with a DefaultPermissionHook on the first call and returns that same
     * object afterwards.
     */
    public static RiskAverseKit getInstance() {
        if (mInstance == null) {
            mInstance = new RiskAverseKit(new DefaultPermissionHook());
        }
        return mInstance;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        getInstance().isPermissionHookEnable();
        activity.onRequestPermissionsResult( requestCode, permissions,
                grantResults);
    }
}

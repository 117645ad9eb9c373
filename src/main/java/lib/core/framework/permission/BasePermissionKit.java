package lib.core.framework.permission;

import android.content.Context;

import java.util.ArrayList;

import lib.common.base.permission.PermissionHelper;

/**
 * Permission requests through a hook that may hold them back.
 */
public class BasePermissionKit {
    public final PermissionHook permissionHook;

    public BasePermissionKit(PermissionHook permissionHook) {
        this.permissionHook = permissionHook;
    }

    public boolean isPermissionHookEnable() {
        return permissionHook != null && permissionHook.isEnabled();
    }

    /** The asked permissions that the hook holds back, with whether each is held already. */
    public ArrayList<PermissionInfo> getPermissions(Context context, String[] permissions) {
        ArrayList<PermissionInfo> result = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (permissionHook.blocks(permission)) {
                    result.add(new PermissionInfo(permission, PermissionHelper.isGranted(context, permission)));
                }
            }
        }
        return result;
    }
}

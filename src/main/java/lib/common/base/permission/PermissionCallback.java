package lib.common.base.permission;

/**
 * Told how a permission request ended: the permissions asked for and how many were granted or
 * denied.
 */
public interface PermissionCallback {
    void onGranted(String[] permissions, int grantedCount);

    default void onDenied(String[] permissions, int deniedCount) {
    }
}

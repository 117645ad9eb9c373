package lib.core.framework.permission;

/**
 * Decides whether permission requests are held back, and which.
 */
public interface PermissionHook {
    boolean isEnabled();

    boolean blocks(String permission);
}

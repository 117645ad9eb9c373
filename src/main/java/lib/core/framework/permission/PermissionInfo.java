package lib.core.framework.permission;

/**
 * A permission and whether the app holds it.
 */
public class PermissionInfo {
    public final String name;
    public final boolean granted;

    public PermissionInfo(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}

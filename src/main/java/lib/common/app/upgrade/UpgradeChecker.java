package lib.common.app.upgrade;

import com.dalbevio.smartwear.api.entity.UpgradeData;

/**
 * What the server's upgrade offer (gateway/appInit) asks of this app.
 */
public class UpgradeChecker {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_OPTIONAL = 1;
    public static final int STATUS_FORCE = 2;

    public static int status = STATUS_NONE;

    /** flag 1 offers an upgrade; force 1 makes it compulsory. */
    public static void update(UpgradeData data) {
        if (data == null || data.getFlag() != 1) {
            status = STATUS_NONE;
        } else {
            status = data.getForce() == 1 ? STATUS_FORCE : STATUS_OPTIONAL;
        }
    }
}

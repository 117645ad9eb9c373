package app.core.feature.session;

import com.dalbevio.smartwear.running.model.enums.RunningType;

/**
 * Names of the user's sport state for the screens.
 */
public class AppStatusChecker {
    /** The run type's name as the sport tab titles show it ("户外跑" ...). */
    public static String getRunTypeName(RunningType type) {
        return type == null ? "" : type.getDesc();
    }
}

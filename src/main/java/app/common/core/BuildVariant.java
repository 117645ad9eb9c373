package app.common.core;

import shared.core.framework.AppEnv;

/**
 * Which build this is: the primary (production) build or a test one.
 */
public class BuildVariant {
    public static boolean isPrimary() {
        return AppEnv.isProduction();
    }
}

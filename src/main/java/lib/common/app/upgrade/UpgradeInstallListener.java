package lib.common.app.upgrade;

import com.dalbevio.framework.download.ApkInstaller;

/**
 * Marks an ApkInstaller as started by the upgrade dialog: once the user allowed installing, it
 * downloads the offered package.
 */
public class UpgradeInstallListener implements ApkInstaller.InstallListener {
}

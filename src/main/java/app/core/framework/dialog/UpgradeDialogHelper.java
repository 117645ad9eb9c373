package app.core.framework.dialog;


import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalbevio.framework.download.ApkInstaller;
import com.dalbevio.framework.download.model.DownloadInfo;
import com.dalbevio.smartwear.activity.SplashActivity;
import com.dalbevio.smartwear.api.entity.UpgradeData;
import com.fuyunhealth.guard.R;

import lib.common.app.upgrade.UpgradeChecker;
import lib.common.app.upgrade.UpgradeInstallListener;

/**
 * The upgrade dialog of the start: "upgrade now" asks to be allowed to install, downloads the
 * package (progress in a notification) and opens the installer; "later" goes on. A compulsory
 * upgrade has no "later", and the start waits.
 */
public class UpgradeDialogHelper {
    public static final String INSTALLER_TAG = "ApkInstaller";
    /** The offer the server made at this start, once it answered. */
    public static UpgradeData upgradeData;

    public static void showIfNeeded(SplashActivity activity) {
        UpgradeData data = upgradeData;
        if (data == null || activity.isFinishing()) {
            return;
        }
        upgradeData = null;
        boolean force = UpgradeChecker.status == UpgradeChecker.STATUS_FORCE;
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(data.getTitle());
        builder.setMessage(data.getContent());
        builder.positiveText = activity.getString(R.string.upgrade_now);
        builder.positiveListener = (dialog, which) -> startUpgrade(activity, data);
        if (!force) {
            builder.negativeText = activity.getString(R.string.upgrade_later);
            builder.negativeListener = (dialog, which) -> activity.toLoginOrHome();
        }
        builder.setCancelable(false);
        builder.build().show();
    }

    static void startUpgrade(SplashActivity activity, UpgradeData data) {
        ApkInstaller installer = new ApkInstaller();
        installer.downloadInfo = new DownloadInfo(data.getUrl(), activity.getString(R.string.app_name),
                data.getVersionName(), R.mipmap.notification_icon);
        installer.listener = new UpgradeInstallListener();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Once the installer has its answer it closes; an optional upgrade then lets the start
        // go on while the download runs.
        fragments.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f == installer) {
                    fm.unregisterFragmentLifecycleCallbacks(this);
                    if (UpgradeChecker.status != UpgradeChecker.STATUS_FORCE) {
                        activity.toLoginOrHome();
                    }
                }
            }
        }, false);
        fragments.beginTransaction().add(installer, INSTALLER_TAG).commitAllowingStateLoss();
    }
}

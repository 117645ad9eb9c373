/*
 * Asks for permission to install packages from unknown sources and then starts the APK download
 * through FileDownloader. On first creation under Android 8.0 and up, it opens this package's
 * system settings page and waits for the result under request code 999; on older versions it
 * closes itself. When it is recreated from saved state, it restores the DownloadInfo saved by
 * onSaveInstanceState, starts the download, removes itself and shows a toast. createInstallIntent
 * builds the intent that opens a downloaded APK in the system installer.
 */
package com.dalbevio.framework.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.dalbevio.framework.activity.BaseFragment;
import com.dalbevio.framework.download.model.DownloadInfo;
import com.dalbevio.smarthealth.R;

import lib.common.app.upgrade.UpgradeChecker;
import lib.common.app.upgrade.UpgradeInstallListener;
import lib.common.base.download.FileDownloader;
import app.core.base.util.ScreenUtils;

import java.io.File;
import java.util.Objects;

public class ApkInstaller extends BaseFragment {

    /**
     * The request that is passed to FileDownloader and saved across recreation. It must be set
     * before the settings result arrives.
     */
    public DownloadInfo downloadInfo;
    public static final int STATE_IDLE = 0;
    /**
     * After the settings screen, the download starts only when this is non-null.
     */
    public InstallListener listener;

    public static final int INSTALL_PACKAGES_REQUEST_CODE = 999;

    public interface InstallListener {
    }

    /**
     * Resolves the file by name inside the download directory. From API 24 it uses a FileProvider
     * content URI, whose authority is the package name plus a fixed suffix, and grants the
     * installer read access. Earlier versions get a plain file URI. NEW_TASK lets the intent start
     * from a non-activity context, such as the notification's PendingIntent.
     */
    public static Intent createInstallIntent(Context context, String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File installFile = new File(ScreenUtils.getDownloadDir(context), fileName);
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= 24) {
            contentUri =
                    FileProvider.getUriForFile(context, context.getPackageName() + ".dalbevio.smartwear.fileProvider", installFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            contentUri = Uri.fromFile(installFile);
        }
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        return intent;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        // With no attached activity there is nothing to ask for, so the fragment closes at once.
        if (activity == null) {
            closeFragment();
            return;
        }
        if (savedInstanceState == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                Intent intent =
                        new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResult(intent, INSTALL_PACKAGES_REQUEST_CODE);
            } else {
                closeFragment();
            }
        } else {
            // On recreation, the request saved under "downloadRequest" is downloaded without
            // asking again. The fragment is then removed without popping the back stack.
            DownloadInfo savedInfo = (DownloadInfo) savedInstanceState.getSerializable("downloadRequest");
            FileDownloader.startDownload(activity.getApplicationContext(), savedInfo);
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_download_background), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INSTALL_PACKAGES_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//大于8.0的判断是否是否允许安装未知来源应用
                Activity activity = getActivity();
                if (activity != null) {
                    // Reflects what the user chose on the settings page. When it is false no
                    // download starts, but the fragment still closes.
                    boolean installAllowed =
                            activity.getPackageManager().canRequestPackageInstalls();
                    if (listener != null) {
                        if (installAllowed) {
                            FileDownloader.startDownload(activity.getApplicationContext(), downloadInfo);
                        }
                        Objects.requireNonNull((UpgradeInstallListener) listener);
                        int status = UpgradeChecker.status;
                    }
                }
            }
            // Reached for every result with code 999 on any Android version, so the fragment does
            // not outlive the request.
            closeFragment();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("downloadRequest", downloadInfo);
    }
}

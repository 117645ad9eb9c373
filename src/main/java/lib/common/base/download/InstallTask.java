/*
 * Starts the installer activity for fileName from the service, then takes the service out of the
 * foreground and stops it. If the installer cannot be started, the error is printed and the
 * service still stops. stopForeground(false) leaves its notification in place.
 */
package lib.common.base.download;

import android.app.Service;

import com.dalbevio.framework.download.ApkInstaller;

/**
 * Opens the package installer for the downloaded file; the download service's work is done.
 */
public class InstallTask implements Runnable {
    public final Service service;
    public final String fileName;

    public InstallTask(Service service, String fileName) {
        this.service = service;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        try {
            service.startActivity(ApkInstaller.createInstallIntent(service.getApplicationContext(), fileName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        service.stopForeground(false);
        service.stopSelf();
    }
}

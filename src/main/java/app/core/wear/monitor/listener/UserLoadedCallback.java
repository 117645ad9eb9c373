/*
 * Rebuilds the monitor page once the user's watches are known. It settles the current watch in
 * DeviceSession and refreshes the support views. Then it sends two independent requests keyed by
 * that watch's person id: the app list, whose result goes through onApps, and the battery data,
 * which only updates MonitorManager's feature.
 */
package app.core.wear.monitor.listener;

import android.widget.Toast;

import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.entity.GetUserDeviceEntity;
import com.dalbevio.smartwear.monitor.activity.MonitorFragment;
import com.dalbevio.smartwear.monitor.api.GetBatteryApi;
import com.dalbevio.smartwear.monitor.api.GetMonitorAppV362Api;
import com.dalbevio.smartwear.monitor.api.entity.GetBatteryData;
import com.dalbevio.smartwear.monitor.api.entity.GetMonitorAppData;
import com.dalbevio.smartwear.monitor.model.MonitorApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.core.base.dialog.LoadingUtils;
import app.core.base.util.ScreenUtils;
import app.core.feature.request.AlarmRequestCallback;
import app.core.framework.AppSettingsNavigator;
import app.core.wear.monitor.DeviceSession;
import app.core.wear.monitor.MonitorManager;

/**
 * The user's watches are loaded: shows the current one (the first when none is chosen), then
 * loads its monitored apps and features.
 */
public class UserLoadedCallback {
    public final MonitorFragment fragment;

    public UserLoadedCallback(MonitorFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The loaded flag is not read. The indicator is dismissed first, so it closes even when the
     * view is gone.
     */
    public void onLoaded(boolean loaded) {
        LoadingUtils.dismiss();
        // A fragment without a view gets no UI work and no requests.
        if (fragment.getView() == null) {
            return;
        }
        DeviceSession session = DeviceSession.getInstance();
        fragment.deviceList = session.userInfo == null ? null : session.userInfo.getContent();
        // A missing or empty list clears the current watch. A current watch that is not in the
        // list, including none at all, becomes the first entry: with list [A, B] and current C,
        // the page shows A.
        if (fragment.deviceList == null || fragment.deviceList.isEmpty()) {
            session.setCurrentDevice(null);
        } else if (!fragment.deviceList.contains(session.getCurrentDevice())) {
            session.setCurrentDevice(fragment.deviceList.get(0));
        }
        fragment.refreshSupportViews();
        GetUserDeviceEntity.ContentDTO device = session.getCurrentDevice();
        if (device == null) {
            // With no watch, the list is emptied and no request is sent.
            fragment.appRecyclerView.setAdapter(new ArrayList<>());
            return;
        }
        String personId = String.valueOf(device.getPersonId());
        Request request = new Request.Builder().setApi(GetMonitorAppV362Api.class).param("personId", personId).build();
        // A failed request shows a toast with the exception's message.
        AppSettingsNavigator.<GetMonitorAppData>execute(request).compose(new AlarmRequestCallback<>(fragment.activity, request))
                .subscribe(this::onApps, e -> ScreenUtils.showToast(fragment.activity, e.getMessage(), Toast.LENGTH_SHORT));
        Request battery = new Request.Builder().setApi(GetBatteryApi.class).param("personId", personId).build();
        // Battery failures are ignored, and the previous feature value stays.
        AppSettingsNavigator.<GetBatteryData>execute(battery).compose(new AlarmRequestCallback<>(fragment.activity, battery))
                .subscribe(response -> {
                    if (response.getCode() == 200 && response.getData() != null) {
                        MonitorManager.getInstance().feature = response.getData().getFeature();
                    }
                }, e -> {
                });
    }

    public void onApps(HttpResponse<GetMonitorAppData> response) {
        if (response.getCode() != 200 || response.getData() == null) {
            ScreenUtils.showToast(fragment.activity, response.getMsg(), Toast.LENGTH_SHORT);
            return;
        }
        GetMonitorAppData data = response.getData();
        // The manager gets the list in the order received; only the copy that is shown gets
        // sorted.
        MonitorManager.getInstance().setApps(data.getMsgApps());
        // The view is checked again because this runs when the response arrives.
        if (data.getPerson() != null && fragment.getView() != null) {
            fragment.showPersonName(data.getPerson());
        }
        List<MonitorApp> apps = new ArrayList<>(data.getMsgApps());
        // The sort is ascending by each app's sort index. Collections.sort is stable, so apps with
        // equal indexes keep the server's order.
        Collections.sort(apps, Comparator.comparingInt(app -> app.getSortIndex(fragment.activity)));
        fragment.appRecyclerView.setAdapter(apps);
    }
}

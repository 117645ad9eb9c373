/*
 * Runs the start screen for a sport session, shared by concrete sport fragments. It shows a fixed
 * map, GPS state, a watch panel, weather and the run history, and it tracks the current person.
 * Starting a run goes through a fixed chain. requestStartRun checks GPS and permissions,
 * checkBatteryAndStart checks the battery, and the presenter sends the start request.
 * onStartRunResult then either launches the running activity on the phone or opens a watch link. A
 * watch link is settled by a WatchRetEvent or by a 10-second timeout. Goal fields set by
 * StartRunEvent persist only until resetGoal runs. EventBus registration follows resume, stop and
 * hide, and happens only while a SportFragment is on top of FragmentStack.
 */
package com.dalbevio.smartwear.running.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.activity.BaseFragment;
import com.dalbevio.framework.location.GpsSwitcher;
import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.receiver.NetworkChangeReceiver;
import com.dalbevio.framework.network.receiver.NetworkType;
import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.activity.WebViewActivity;
import com.dalbevio.smartwear.running.api.PersonListApi;
import com.dalbevio.smartwear.running.api.RunDataListApi;
import com.dalbevio.smartwear.running.model.PersonModel;
import com.dalbevio.smartwear.running.model.RunDataModel;
import com.dalbevio.smartwear.running.model.RunningDbModel;
import com.dalbevio.smartwear.running.model.StartRunModel;
import com.dalbevio.smartwear.running.model.UndoneModel;
import com.dalbevio.smartwear.running.model.WeatherModel;
import com.dalbevio.smartwear.running.model.WeatherSession;
import com.dalbevio.smartwear.running.model.enums.ConnectWatchStatus;
import com.dalbevio.smartwear.running.model.enums.GoalType;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.dalbevio.smartwear.running.widget.GpsView;
import com.dalbevio.smartwear.running.widget.RunningActionButton;
import com.dalbevio.smartwear.running.widget.SportHistoryRecyclerView;
import com.dalbevio.smartwear.running.widget.WatchInfoView;
import com.opensource.svgaplayer.SVGACache;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import shared.core.app.config.AppConfig;
import lib.kit.app.main.device.DeviceType;
import lib.kit.app.main.stack.FragmentStack;
import lib.core.wear.network.RequestTransformer;
import lib.kit.app.running.bus.event.SaveInfoEvent;
import lib.kit.app.running.bus.event.SelectPersonEvent;
import lib.kit.app.running.bus.event.StartRunEvent;
import lib.kit.app.running.bus.event.WatchRetEvent;
import lib.kit.app.running.bus.event.WeatherEvent;
import app.common.feature.running.db.RunDatabase;
import lib.kit.app.running.dialog.DialogHelper;
import lib.kit.app.running.dialog.LowBatteryDialog;
import lib.kit.app.running.dialog.WatchStateHolder;
import lib.kit.app.running.page.ActionButtonConsumer;
import lib.kit.app.running.page.ActionClickConsumer;
import lib.kit.app.running.page.DistanceClickConsumer;
import lib.kit.app.running.page.GpsActionConsumer;
import lib.kit.app.running.page.GpsClickConsumer;
import lib.kit.app.running.page.GpsSwitchCallback;
import g.k.c.c0.g.GpsTipsController;
import lib.kit.app.running.page.InfoClickListener;
import lib.kit.app.running.page.LayoutTouchListener;
import lib.kit.app.running.page.LowBatteryListener;
import lib.kit.app.running.page.ModeClickConsumer;
import lib.kit.app.running.page.RiderClickConsumer;
import lib.kit.app.running.page.ScrollClickConsumer;
import lib.kit.app.running.page.WatchStatusClickListener;
import lib.kit.app.running.page.WeatherTimerConsumer;
import lib.kit.app.running.presenter.PersonListConsumer;
import lib.kit.app.running.presenter.PersonListErrorHandler;
import lib.kit.app.running.presenter.RunDataConsumer;
import lib.kit.app.running.presenter.RunDataErrorHandler;
import lib.kit.app.running.presenter.SportPresenter;
import lib.kit.app.running.presenter.SportView;
import lib.core.app.util.AppStatusChecker;
import app.core.framework.AppSettingsNavigator;
import lib.kit.base.download.DownloadManager;
import lib.kit.base.download.task.DownloadTask;
import lib.kit.base.gps.CancelClickListener;
import lib.kit.base.gps.SettingsClickListener;
import app.core.framework.log.Logger;
import app.common.core.network.observer.NetworkObserver;
import lib.common.base.permission.PermissionCallback;
import lib.common.base.permission.PermissionHelper;
import app.core.framework.screen.ScreenHelper;
import lib.core.framework.util.ClickUtils;
import app.core.framework.util.PreferenceHelper;
import app.core.base.util.ScreenUtils;
import lib.kit.base.watch.WatchLinkManager;
import lib.kit.base.widget.LinkTimer;
import lib.kit.base.widget.PermissionDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many methods read currentPerson and runningType without null checks. loadRunData, buildRunQuery,
 * checkBatteryAndStart and updateWatchState all expect the person list to have been applied and a
 * running type to have come from the arguments.
 */
public abstract class BaseSportFragment extends BaseFragment implements SportView, GpsView.OnListener, NetworkObserver {
    public static final int ZERO_INDEX = 0;
    public TextureMapView mapView;
    public GpsView gpsView;
    public WatchInfoView watchInfoView;
    public RunningActionButton actionButton;
    public FsTextView distanceText;
    public FsTextView nicknameText;
    public FsTextView startHintText;
    public View backgroundView;
    public SportPresenter presenter;
    public AppCompatImageView gpsIcon;
    public AppCompatImageView backButton;
    public ImageFilterView infoButton;
    /**
     * Set by updateWeather from the weather model's isShow value. updateWeatherVisibility combines
     * it with the running type.
     */
    public boolean weatherVisible = false;
    public SportHistoryRecyclerView historyList;
    public SVGAImageView animationView;
    public LinearLayout weatherLayout;
    public FsTextView weatherText;
    public RunningType runningType;
    public RadioGroup runModeGroup;
    /**
     * Created on the first watch start and cleared to null by onEventWatchRet. While it is
     * non-null, a watch link answer is still awaited.
     */
    public Handler timeoutHandler;
    public boolean personInfoSkipped;
    /**
     * Holds the last path segment of the weather animation URL. The downloaded file is looked up
     * under this name in the download directory.
     */
    public String animationFileName;
    public NestedScrollView scrollView;
    public DialogHelper personInfoDialog;
    public LowBatteryDialog lowBatteryDialog;
    /**
     * The person runs are started for. selectPerson picks it from persons, and start, record and
     * query methods all read it.
     */
    public PersonModel.PersonsDTO currentPerson;
    /**
     * Comes from SelectPersonEvent or resumeSport, is copied to the listener by syncCurrentPerson,
     * and is cleared when the fragment is hidden.
     */
    public String selectedPersonId;
    public int selectedPersonIndex;
    /**
     * Goal of the next run, filled by onEventStartRun. It is sent with the start request, stored
     * in the run record and restored to NONE and an empty value by resetGoal.
     */
    public int goalType = GoalType.NONE.getCode();
    public String goalValue = "";
    public DialogHelper runAlertDialog;
    public List<PersonModel.PersonsDTO> persons;
    public boolean scrollReset = true;
    /**
     * While true, showPersonInfoDialog does nothing except dismiss; setDialogSuppressed toggles
     * it.
     */
    public boolean dialogSuppressed;
    /**
     * Set when the user picks a phone-only run after a watch failure. It forces isWatchConnected
     * to false so the retry takes the phone path. resetGoal clears it.
     */
    public boolean independentRun = false;
    /**
     * Run id from the start response or from the watch answer; saveRunRecord writes it into the
     * database row.
     */
    public String runId;
    public SVGAParser svgaParser;
    public WatchStateHolder watchStateHolder;
    /**
     * Time of the last accepted person list request, used by the 300 ms throttle in
     * loadPersonList.
     */
    public long lastRequestTime;
    public SportSelectionListener sportListener;
    public BaseSportCallback extraListener;
    /**
     * Mirrors the last onHiddenChanged value. onResume and showPersonInfoDialog both stop early
     * while it is true.
     */
    public boolean hidden;
    // Fires when the watch does not answer the start request in time
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // onEventWatchRet nulls the handler when the answer arrives, so a run that slips
            // through after that point does nothing. Otherwise the link timer is stopped and the
            // watch link dropped. The alert shown next offers a phone-only run.
            if (timeoutHandler != null) {
                LinkTimer.stop();
                WatchLinkManager.getInstance().disconnect();
                showRunAlert("请检查手表网络是否畅通，目前无法启用手表开始运动");
            }
        }
    };

    /**
     * Called from SportPermissionCallback once sport permissions are granted.
     */
    public abstract void startRunning();

    /**
     * Called after onEventStartRun stores a goal, and again from the phone-only choice in
     * showRunAlert with independentRun already set.
     */
    public abstract void onGoalSet();

    public RunningType getRunningType() {
        return this.runningType;
    }

    /**
     * Returns the first index whose relationType is 1, or 0 when none matches or the list is null
     * or empty. For example, relation types [2, 1, 1] give 1.
     */
    public final int findSelfPersonIndex() {
        if (this.persons != null && !this.persons.isEmpty()) {
            for (int i = 0; i < this.persons.size(); i++) {
                PersonModel.PersonsDTO p = this.persons.get(i);
                if (p != null && p.getRelationType() == 1) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Drops calls made within 300 ms of the last accepted one. For example, with a call accepted
     * at t=1000, a call at t=1200 is dropped and one at t=1300 is sent. It also does nothing
     * before onCreate has made the presenter. The response reaches the presenter through
     * PersonListConsumer.
     */
    public void loadPersonList() {
        if (System.currentTimeMillis() - this.lastRequestTime >= 300L && this.presenter != null) {
            this.lastRequestTime = System.currentTimeMillis();
            SportPresenter presenter = this.presenter;
            FragmentActivity activity = presenter.activity;
            Request.Builder builder = new Request.Builder();
            builder.setApi(PersonListApi.class);
            Request request = builder.build();
            // The request runs through a RequestTransformer bound to the presenter's activity and
            // is unwrapped to its data. Errors go to PersonListErrorHandler.
            AppSettingsNavigator.<PersonModel>request(request).compose(new RequestTransformer<>(activity, request)).map(HttpResponse::getData)
                    .subscribe(new PersonListConsumer(presenter), PersonListErrorHandler.INSTANCE, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
        }
    }

    /**
     * Asks for today's run statistics of the current person. The date is the local date as
     * yyyy-MM-dd, and statisticType is always "0". Results go to the presenter through
     * RunDataConsumer. currentPerson must be set.
     */
    public final void loadRunData() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SportPresenter presenter = this.presenter;
        // Running type code 0 is sent as runType "1"; any other code is sent as is. For example, 0
        // becomes "1" and 3 stays "3".
        String type = String.valueOf(this.runningType.getCode() == 0 ? 1 : this.runningType.getCode());
        String personId = this.currentPerson.getPersonId();
        String date = sdf.format(System.currentTimeMillis());
        int idx = this.currentPerson.getFollowRelationType();
        FragmentActivity activity = presenter.activity;
        Request.Builder builder = new Request.Builder();
        builder.setApi(RunDataListApi.class);
        builder.param("runType", type);
        builder.param("statisticType", "0");
        builder.param("personId", personId);
        builder.param("date", date);
        builder.param("followRelationType", String.valueOf(idx));
        Request request = builder.build();
        AppSettingsNavigator.<RunDataModel>request(request).compose(new RequestTransformer<>(activity, request)).map(HttpResponse::getData)
                .subscribe(new RunDataConsumer(presenter), RunDataErrorHandler.INSTANCE, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
    }

    public void openSetRunningPage() {
        // Appends the person query to the configured "setrunning" page URL. With no current person
        // the bare URL is opened.
        String url = AppConfig.getInstance().urlMap.get("setrunning") + buildRunQuery();
        WebViewActivity.start(this.getContext(), url);
    }

    /**
     * Same as openSetRunningPage, but for the "runHistory" page and called through a fragment
     * reference.
     */
    public static void openRunHistory(BaseSportFragment frag) {
        String url = AppConfig.getInstance().urlMap.get("runHistory") + frag.buildRunQuery();
        WebViewActivity.start(frag.getContext(), url);
    }

    /**
     * Builds the page query, or returns an empty string when there is no current person. For
     * example, person "p1" with follow relation 0, a connected watch and run type 2 gives
     * "?personId=p1&followRelationType=0&connectWatch=1&runType=2".
     */
    public final String buildRunQuery() {
        return this.currentPerson != null
                ? "?personId=" + this.currentPerson.getPersonId() + "&followRelationType="
                + this.currentPerson.getFollowRelationType() + "&connectWatch=" + (this.isWatchConnected() ? "1" : "0")
                + "&runType=" + this.runningType.getCode()
                : "";
    }

    /**
     * The unchecked cast requires sportListener to be a SportFragmentSelectionListener. The
     * selected person id is written into its outer object's currentTitle.
     */
    public final void syncCurrentPerson() {
        if (this.sportListener != null) {
            ((SportFragmentSelectionListener) this.sportListener).outer.currentTitle = this.selectedPersonId;
        }

    }

    /**
     * Handles the server's start response after clearing RunDatabase. With a run id and a
     * connected watch, it opens the watch link and returns early, leaving the goal intact for
     * onEventWatchRet. With a run id and no watch, it saves a phone record and launches the
     * running activity. Response code 1190 shows the server message as a toast. Every path except
     * the watch path ends in resetGoal.
     */
    public void onStartRunResult(StartRunModel model) {
        RunDatabase.getInstance().clear();
        if (model != null && !TextUtils.isEmpty(model.getRunId())) {
            if (this.isWatchConnected()) {
                this.runId = model.getRunId();
                WatchLinkManager.getInstance().startLink(model.getRunId(), this.currentPerson.getPersonId(), DeviceType.current().value());
                Logger.log("cwx", "开启联动超时计时器");
                LinkTimer.start(getActivity());
                // The handler is created once and reused. If the watch answered earlier,
                // onEventWatchRet has nulled it, so a new one is made here.
                if (this.timeoutHandler == null) {
                    this.timeoutHandler = new Handler();
                }
                // Gives the watch 10 000 ms to answer. A WatchRetEvent before then removes this
                // callback.
                this.timeoutHandler.postDelayed(this.timeoutRunnable, 10000L);
                // The run starts once the watch answers
                return;
            }

            Logger.log("cwx", "onStartRunResult----->isConnectWatch=" + isWatchConnected() + "");
            this.runId = model.getRunId();
            // runId is stored before the record is saved because saveRunRecord reads this.runId.
            // The row gets source 0 (phone).
            this.saveRunRecord(false, this.runningType.getCode(), this.currentPerson);
            // Passes the watch panel's status only when the run is not independent and the watch
            // is supported; otherwise DISCONNECT is passed.
            BaseRunningActivity.startRun(this.getActivity(), model.getRunId(), this.runningType.getCode(), this.goalType, this.goalValue, this.currentPerson, (!independentRun && this.isWatchSupported() ? this.watchInfoView.getWatchStatus() : ConnectWatchStatus.DISCONNECT).getCode());
        } else if (model != null && model.getCode() == 1190) {
            ScreenUtils.showToast(getContext(), model.getMsg(), 0);
        }

        this.resetGoal();
    }

    /**
     * Uses the watch battery for indoor or outdoor runs with a connected watch; 100 is used if the
     * panel is missing. Otherwise it reads the phone battery through BatteryManager, or -1 without
     * a context. Any value below 20, including -1, counts as low. Low battery blocks the start
     * while a dialog is already showing, or when the dialog is shown. Otherwise the start request
     * is sent.
     */
    public void checkBatteryAndStart() {
        int battery;
        boolean shouldReturn = false;
        if (this.getRunningType() != RunningType.INDOOR && this.getRunningType() != RunningType.OUTDOOR || !this.isWatchConnected()) {
            Context context = getContext();
            battery = context != null ? ((BatteryManager) context.getSystemService("batterymanager")).getIntProperty(4) : -1;
        } else {
            battery = this.watchInfoView != null ? this.watchInfoView.getBattery() : 100;
        }

        if (battery < 20) {

            if (this.lowBatteryDialog == null || !this.lowBatteryDialog.isShowing()) {
                this.lowBatteryDialog = new LowBatteryDialog(getContext());
                boolean connect = this.isWatchConnected();
                PreferenceHelper.prepare();
                // The key joins the name with the boolean, for example
                // "key_low_battery_notifytrue". Once that flag is stored as true, low battery no
                // longer blocks the start for that connection state.
                if (!PreferenceHelper.Holder.INSTANCE.getBoolean("key_low_battery_notify" + connect, false)) {
                    LowBatteryDialog dialog = this.lowBatteryDialog;
                    dialog.listener = new LowBatteryListener(this);
                    boolean watchConnected = this.isWatchConnected();
                    try {
                        dialog.watchConnected = watchConnected;
                        dialog.refreshView();
                        dialog.show();
                        // The dialog is 295 dp wide and wraps its content in height. It cannot be
                        // cancelled, so the user must answer through LowBatteryListener. If
                        // showing it throws, the start is still blocked.
                        float density = ScreenUtils.getDensity();
                        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                        attributes.width = (int) (density * 295.0F);
                        attributes.height = -2;
                        dialog.getWindow().setAttributes(attributes);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    shouldReturn = true;
                }
            } else {
                shouldReturn = true;
            }
        }

        if (!shouldReturn) {
            // Sends the start request. The presenter reports back through onStartRunResult.
            this.presenter.startRunRequest(this.currentPerson.getPersonId(), this.getRunningType().getCode(), this.goalType, this.goalValue, this.isWatchConnected());
        }
    }

    /**
     * Order of the gates: a connected watch skips the GPS and permission checks entirely. GPS off
     * opens the settings dialog and stops, keeping the goal. Cycling needs only location
     * permission. Other types with location permission ask for activity permission. Without
     * location permission, the sport permission set is requested.
     */
    public void requestStartRun() {
        if (this.isWatchConnected()) {
            this.checkBatteryAndStart();
            return;
        }
        if (!AppStatusChecker.isGpsEnabled(getContext())) {
            AppStatusChecker.showGpsSettingDialog(getActivity());
            return;
        }
        if (this.runningType == RunningType.CYCLING) {
            if (!AppStatusChecker.hasLocationPermission(getContext())) {
                AppStatusChecker.requestLocationPermission(getActivity(), new PermissionCallback() {
                    @Override
                    public void onGranted(String[] permissions, int grantedCount) {
                        // Starts only if every requested permission was granted; partial grants do
                        // nothing.
                        if (permissions.length == grantedCount) {
                            checkBatteryAndStart();
                        }
                    }

                    @Override
                    public void onDenied(String[] permissions, int deniedCount) {
                        resetGoal();
                    }
                });
            } else {
                this.checkBatteryAndStart();
            }
            return;
        }
        if (AppStatusChecker.hasLocationPermission(getContext())) {
            // This branch starts on any grant, without comparing counts, and a denial leaves the
            // goal set.
            AppStatusChecker.requestActivityPermission(getActivity(), true, new PermissionCallback() {
                @Override
                public void onGranted(String[] permissions, int grantedCount) {
                    checkBatteryAndStart();
                }

                @Override
                public void onDenied(String[] permissions, int deniedCount) {
                }
            });
            return;
        }
        AppStatusChecker.requestSportPermissions(getActivity(), new PermissionCallback() {
            @Override
            public void onGranted(String[] permissions, int grantedCount) {
                // All requested sport permissions must be granted; any denial resets the goal.
                if (permissions.length == grantedCount) {
                    checkBatteryAndStart();
                }
            }

            @Override
            public void onDenied(String[] permissions, int deniedCount) {
                resetGoal();
            }
        });
    }

    /**
     * Sets the panel status and its hint. The second setTips argument is 0 on wide screens and 6
     * otherwise. Statuses other than CONNECT and DISCONNECT clear the hint.
     */
    public final void updateWatchStatus(ConnectWatchStatus status) {
        if (this.watchInfoView != null) {
            this.watchInfoView.setWatchStatus(status);

            if (status == ConnectWatchStatus.CONNECT) {
                this.watchInfoView.setTips("您可单独佩戴手表出门运动，点击可取消连接", this.isWideScreen() ? 0 : 6);
            } else if (status == ConnectWatchStatus.DISCONNECT) {
                this.watchInfoView.setTips("点击连接手表，无需携带手机即可记录运动", this.isWideScreen() ? 0 : 6);
            } else {
                this.watchInfoView.setTips("", 0);
            }

        }
    }

    /**
     * A person without a device gets BUY. The stored connect flag counts only for outdoor and
     * indoor runs. It yields CONNECT if no bind time was saved yet or the saved one equals the
     * person's current bindDeviceTime. For example, saved "A" against current "B" falls through.
     * Next, a person with follow relation 0 whose first-connect flag is unset or true is connected
     * and both keys are written. Everything else is DISCONNECT.
     */
    public final void updateWatchState() {
        if (this.currentPerson.getHasDevice() == 0) {
            this.updateWatchStatus(ConnectWatchStatus.BUY);
        } else {
            boolean connected = false;
            if (this.runningType == RunningType.OUTDOOR || this.runningType == RunningType.INDOOR) {
                PreferenceHelper.prepare();
                connected = PreferenceHelper.Holder.INSTANCE.getBoolean(this.currentPerson.getPersonId() + "key_connect_watch", false);
            }

            PreferenceHelper.prepare();
            String bindTime = PreferenceHelper.Holder.INSTANCE.getString(this.currentPerson.getPersonId() + "key_bind_time", "");
            if (connected && (TextUtils.isEmpty(bindTime) || TextUtils.equals(bindTime, this.currentPerson.getBindDeviceTime()))) {
                // The first time a connection is kept, the current bind time is recorded, so a
                // later rebind with a different time no longer matches.
                if (TextUtils.isEmpty(bindTime)) {
                    PreferenceHelper.prepare();
                    PreferenceHelper.Holder.INSTANCE.putString(this.currentPerson.getPersonId() + "key_bind_time", this.currentPerson.getBindDeviceTime());
                }

                this.updateWatchStatus(ConnectWatchStatus.CONNECT);
                this.saveWatchConnect(true);
                return;
            }

            PreferenceHelper.prepare();
            boolean firstConnect = PreferenceHelper.Holder.INSTANCE.getBoolean(this.currentPerson.getPersonId() + "key_first_connect_watch", true);
            // This branch does not check the running type, so it can report CONNECT for types
            // where the stored flag was ignored above.
            if (this.currentPerson.getFollowRelationType() == 0 && firstConnect) {
                this.updateWatchStatus(ConnectWatchStatus.CONNECT);
                PreferenceHelper.prepare();
                PreferenceHelper.Holder.INSTANCE.putBoolean(this.currentPerson.getPersonId() + "key_connect_watch", true);
                PreferenceHelper.prepare();
                PreferenceHelper.Holder.INSTANCE.putString(this.currentPerson.getPersonId() + "key_bind_time", this.currentPerson.getBindDeviceTime());
                this.saveWatchConnect(true);
                return;
            }

            this.updateWatchStatus(ConnectWatchStatus.DISCONNECT);
        }

    }

    /**
     * A negative position is clamped to 0. A position past the list end, or a missing list or
     * view, leaves currentPerson unchanged.
     */
    public final void selectPerson(int position) {
        if (position < 0) {
            position = 0;
        }

        if (this.persons != null && this.nicknameText != null && this.persons.size() > position) {
            this.currentPerson = this.persons.get(position);
            String name = this.currentPerson.getRelationNickname();
            // Shows at most three characters; for example, a seven-character nickname keeps its
            // first three.
            if (name.length() > 3) {
                name = name.substring(0, 3);
            }

            this.nicknameText.setText(name);
            if (this.presenter != null && this.currentPerson != null) {
                // Refreshes the sport reminder and broadcast settings of the newly chosen person.
                this.presenter.updateReminderSettings(this.currentPerson.getPersonId(), this.currentPerson.getFollowRelationType(), "sport_reminder,sport_broadcast");
            }

        }
    }

    /**
     * Complete means height above 0, weight above 0 and a non-empty birthday; a null person is
     * never complete.
     */
    public final boolean isPersonInfoComplete() {
        PersonModel.PersonsDTO person = this.currentPerson;
        return person != null && person.getHeight() > 0 && person.getWeight() > 0.0D && !TextUtils.isEmpty(person.getBirthday());
    }

    /**
     * Acts only when the fragment is not hidden, a SportFragment is on top of the stack and
     * dialogs are not suppressed. Any old dialog is dismissed and dropped first, so each call
     * builds a fresh one. Returns true when the person's info is incomplete, even if the dialog
     * could not be shown, and false otherwise.
     */
    public boolean showPersonInfoDialog() {
        if (!this.hidden && FragmentStack.getTop() instanceof SportFragment && !this.dialogSuppressed) {
            if (this.personInfoDialog != null) {
                if (this.personInfoDialog.isShowing()) {
                    this.personInfoDialog.dismiss();
                }

                this.personInfoDialog = null;
            }

            if (!this.isPersonInfoComplete()) {
                // Always null here because of the reset above, so a new dialog is built on every
                // call that reaches this point.
                if (this.personInfoDialog == null) {
                    DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(this.requireActivity());
                    builder.setTitle(com.dalbevio.smarthealth.R.string.common_dialog_title_def);
                    builder.message = "为了精确统计实时心率、运动消耗等信息，星卫士需要您完善年龄、身高及体重等基本信息";
                    DialogInterface.OnClickListener laterListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            personInfoSkipped = false;
                            dialog.dismiss();
                        }
                    };
                    builder.negativeText = "稍后";
                    builder.negativeListener = laterListener;
                    DialogInterface.OnClickListener fillListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Context context = getContext();
                            PersonModel.PersonsDTO person = currentPerson;
                            // The person id is appended straight to the configured
                            // "personalDetails" URL without a separator; with no person, nothing
                            // is appended.
                            WebViewActivity.start(context, AppConfig.getInstance().urlMap.get("personalDetails")
                                    + (person != null ? person.getPersonId() : ""));
                            dialog.dismiss();
                        }
                    };
                    builder.positiveText = "立即填写";
                    builder.positiveListener = fillListener;
                    this.personInfoDialog = builder.build();
                    // Clearing the field on dismiss lets the next call start from null.
                    this.personInfoDialog.setOnDismissListener((dialog) -> {
                        this.personInfoDialog = null;
                    });
                }

                // Shown only while the fragment is actually visible; it is still built and kept
                // when not.
                if (!this.personInfoDialog.isShowing() && !this.hidden && this.isVisible()) {
                    this.personInfoDialog.show();
                }

                return true;
            } else {
                if (this.personInfoDialog != null && this.personInfoDialog.isShowing()) {
                    this.personInfoDialog.dismiss();
                }

                return false;
            }
        } else {
            if (this.personInfoDialog != null && this.personInfoDialog.isShowing()) {
                this.personInfoDialog.dismiss();
            }

            return false;
        }
    }


    /**
     * Returns at once when ClickUtils.isFrequentClick reports true for id 101 with 2000 ms. Any
     * previous alert is replaced. The new alert cannot be cancelled, so one of its two buttons
     * must be chosen: the negative one drops the goal, the positive one retries as a phone-only
     * run.
     */
    public void showRunAlert(String message) {
        if (ClickUtils.isFrequentClick(101, 2000L)) {
            return;
        } else {
            if (this.runAlertDialog != null) {
                if (this.runAlertDialog.isShowing()) {
                    this.runAlertDialog.dismiss();
                }

                this.runAlertDialog = null;
            }

            DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(this.requireActivity());
            builder.setTitle(com.dalbevio.smarthealth.R.string.common_dialog_title_def);
            builder.message = message;
            builder.cancelable = false;
            builder.canceledOnTouchOutside = false;
            DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    resetGoal();
                    runAlertDialog.dismiss();
                }
            };
            builder.negativeText = "我知道了";
            builder.negativeListener = confirmListener;
            DialogInterface.OnClickListener phoneOnlyListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    runAlertDialog.dismiss();
                    // independentRun must be set before onGoalSet so that isWatchConnected returns
                    // false during the retry. The goal is not reset here, so the retry reuses it.
                    independentRun = true;
                    onGoalSet();
                }
            };
            builder.positiveText = "手机独立运动";
            builder.positiveListener = phoneOnlyListener;
            this.runAlertDialog = builder.build();
            this.runAlertDialog.show();
        }
    }

    /**
     * Sends the connect choice for the current person to the presenter. Nothing happens before
     * onCreate or without a person.
     */
    public final void saveWatchConnect(boolean connect) {
        if (this.presenter != null && this.currentPerson != null) {
            this.presenter.updateWatchConnect(this.currentPerson.getPersonId(), this.currentPerson.getFollowRelationType(), connect);
        }

    }

    /**
     * Writes a local row for the run. Source is 1 for a watch run and 0 for a phone run, stride
     * and cadence start at -1, and the start time is now. It reads runId and the goal fields, so
     * callers must run it before resetGoal. person must be non-null.
     */
    public void saveRunRecord(boolean isWatch, int runType, PersonModel.PersonsDTO person) {
        RunningDbModel model = new RunningDbModel();
        model.setSource(isWatch ? 1 : 0);
        model.setRunId(this.runId);
        model.setRunType(runType);
        model.setGoalType(this.goalType);
        model.setGoalValue(this.goalValue);
        model.setpId(person.getPersonId());
        model.setHeight(person.getHeight());
        model.setWeight(person.getWeight());
        model.setStride(-1.0F);
        model.setCadence(-1.0F);
        model.setStartTime(System.currentTimeMillis());
        RunDatabase.getInstance().insert(model);
    }

    @Override
    public void onRunRecordSaved(UndoneModel undone, RunningDbModel dbData) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mapView != null) {
            this.mapView.onDestroy();
        }

        // Removing the sticky weather event stops it from being replayed to subscribers that
        // register later.
        EventBus.getDefault().removeStickyEvent(WeatherEvent.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            Logger.log("cwx", "EventBus unregister  " + this);
        }

        if (this.statusCallback != null) {
            // Undoes the DownloadManager.addListener made in onViewCreated.
            DownloadManager.listeners.remove(this.statusCallback);
        }

    }

    /**
     * Clears the phone-only flag and scrolls the page back to the top.
     */
    public void resetSportState() {
        this.independentRun = false;
        this.scrollReset = true;
        if (this.getView() != null && this.getView().findViewById(com.bun.miitmdid.R.id.scrollView) != null) {
            this.getView().findViewById(com.bun.miitmdid.R.id.scrollView).scrollTo(0, 0);
        }

    }

    /**
     * Counterpart of resumeSport. It runs the hide logic, pauses the map and stops event delivery.
     */
    public void stopSport() {
        this.onHiddenChanged(true);
        if (this.mapView != null) {
            this.mapView.onPause();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            Logger.log("cwx", "EventBus unregister  " + this);
        }

    }

    /**
     * Restores the goal defaults and clears the phone-only flag; called after each start attempt
     * and on every visibility change.
     */
    public void resetGoal() {
        this.independentRun = false;
        this.goalValue = "";
        this.goalType = GoalType.NONE.getCode();
    }

    /**
     * True only when the watch panel exists, shows CONNECT, the run is not phone-only and the
     * subclass supports the watch. Start routing, battery source and page queries all depend on
     * it.
     */
    public boolean isWatchConnected() {
        return this.watchInfoView != null && this.watchInfoView.getWatchStatus() == ConnectWatchStatus.CONNECT && !this.independentRun && this.isWatchSupported();
    }

    /**
     * Records the chosen person. Then it either runs the un-hide logic, which also resets the
     * scroll and reloads persons and GPS, or only resets the scroll. It resumes the map and
     * registers for events if this fragment's screen is on top. Cached weather is applied right
     * away.
     */
    public void resumeSport(boolean shouldResetState, String personId) {
        this.selectedPersonId = personId;
        if (!shouldResetState) {
            this.onHiddenChanged(false);
        } else {
            this.resetSportState();
        }

        if (this.mapView != null) {
            this.mapView.onResume();
        }

        if (!EventBus.getDefault().isRegistered(this) && FragmentStack.getTop() instanceof SportFragment) {
            EventBus.getDefault().register(this);
            Logger.log("cwx", "EventBus register  " + this);
        }

        if (WeatherSession.getInstance().getWeatherModel() != null) {
            this.updateWeather();
        }

    }

    /**
     * Suppressing dismisses a visible person info dialog; lifting suppression re-checks and may
     * show it.
     */
    public void setDialogSuppressed(boolean suppressed) {
        this.dialogSuppressed = suppressed;
        if (suppressed) {
            if (this.personInfoDialog != null && this.personInfoDialog.isShowing()) {
                this.personInfoDialog.dismiss();
            }
        } else {
            this.showPersonInfoDialog();
        }
    }

    /**
     * Subclasses may return false. isWatchConnected then stays false and phone runs report
     * DISCONNECT as the watch status.
     */
    public boolean isWatchSupported() {
        return true;
    }

    /**
     * Compares width over height to 0.7. For example, 1080×1920 gives 0.5625 (not wide) and
     * 1600×2000 gives 0.8 (wide). Needs an attached activity.
     */
    public final boolean isWideScreen() {
        int height = this.getActivity().getWindowManager().getDefaultDisplay().getHeight();
        int width = this.getActivity().getWindowManager().getDefaultDisplay().getWidth();
        float scale = (float) width / (float) height;
        return (double) scale > 0.7D;
    }

    /**
     * Any finished download triggers playWeatherAnimation. That method plays only if the file
     * named by animationFileName exists, so unrelated downloads just repeat the lookup.
     */
    public final DownloadManager.DownloadListener statusCallback = new DownloadManager.DownloadListener() {
        @Override
        public void onDownloadComplete(DownloadTask downloadTask) {
            if (downloadTask != null) {
                BaseSportFragment.this.playWeatherAnimation();
            }
        }

        @Override
        public void onDownloadFailed(int code, long id, Map<String, String> map) {
        }

        @Override
        public void onDownloadProgress(long current, long total) {
        }
    };

    /**
     * Every visibility change resets the goal. Hiding dismisses both dialogs, stops GPS, forgets
     * the selected person and clears the animation. Showing resets the scroll, reloads persons
     * (subject to the 300 ms throttle) and restarts GPS.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        this.resetGoal();
        if (hidden) {
            if (this.runAlertDialog != null && this.runAlertDialog.isShowing()) {
                this.runAlertDialog.dismiss();
            }

            if (this.gpsView != null) {
                this.gpsView.release();
            }

            if (this.personInfoDialog != null && this.personInfoDialog.isShowing()) {
                this.personInfoDialog.dismiss();
            }

            this.selectedPersonId = null;

            if (this.animationView != null) {
                this.animationView.clearAnimation();
                this.animationView.setImageDrawable(null);
            }
        } else {
            this.resetSportState();
            this.loadPersonList();
            if (this.gpsView != null) {
                this.gpsView.startGpsLocating();
            }
        }
    }

    /**
     * Being sticky, a selection posted before registration is still delivered on register.
     * Removing it afterwards stops it from being delivered again.
     */
    @Subscribe(sticky = true)
    public void onEventSelectPerson(SelectPersonEvent event) {
        if (event != null) {
            this.selectedPersonId = event.personId;
            this.selectedPersonIndex = event.index;
            if (this.sportListener != null) {
                ((SportFragmentSelectionListener) this.sportListener).outer.currentTitle = this.selectedPersonId;
            }

            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * The link timer and timeout are cancelled before anything else, so the timeout alert cannot
     * follow a real answer. Events are skipped when ClickUtils.isRepeatedClick reports true for id
     * 104. Code 0 launches the run with the watch. Any other code drops the link and shows the
     * event's message in the run alert.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWatchRet(WatchRetEvent event) {
        Logger.log("cwx", "关闭联动超时计时器");
        LinkTimer.stop();
        if (this.timeoutHandler != null) {
            this.timeoutHandler.removeCallbacks(this.timeoutRunnable);
            this.timeoutHandler = null;
        }

        if (!ClickUtils.isRepeatedClick(104)) {
            if (event != null) {
                // A run id in the answer replaces the one kept from onStartRunResult.
                if (!TextUtils.isEmpty(event.runId)) {
                    this.runId = event.runId;
                }

                if (event.code == 0) {
                    Logger.log("cwx", "onEventWatchRet----->isConnectWatch=" + isWatchConnected());
                    BaseRunningActivity.startRun(this.getActivity(), this.runId, this.getRunningType().getCode(), this.goalType, this.goalValue, this.currentPerson, this.watchInfoView.getWatchStatus().getCode());
                    // The record is saved with source 1 before resetGoal, because saveRunRecord
                    // reads the goal fields.
                    this.saveRunRecord(true, this.getRunningType().getCode(), this.currentPerson);
                    this.resetGoal();
                } else {
                    WatchLinkManager.getInstance().disconnect();
                    this.showRunAlert(event.message);
                }
            }

        }
    }

    /**
     * Updates the current person's birthday, height and weight in that order. A parse failure
     * drops the remaining updates silently; for example, a bad height leaves the weight unchanged.
     */
    @Subscribe
    public void onEventSaveInfo(SaveInfoEvent event) {
        try {
            if (this.currentPerson != null) {
                this.currentPerson.setBirthday(event.birthday);
                this.currentPerson.setHeight(Integer.parseInt(event.height));
                this.currentPerson.setWeight(Double.parseDouble(event.weight));
            }
        } catch (Exception exception) {

        }
    }

    /**
     * Ignored while hidden. A goalType that is not an integer aborts the handler with a log entry,
     * so onGoalSet is not called. A bad height or weight is skipped on its own, and the rest still
     * runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventStartRun(StartRunEvent event) {
        if (this.isHidden()) {
            return;
        }
        try {
            this.goalType = Integer.parseInt(event.goalType);
            this.goalValue = event.goalValue;
            if (this.currentPerson != null) {
                try {
                    this.currentPerson.setHeight(Integer.parseInt(event.height));
                } catch (Exception e) {
                }

                try {
                    this.currentPerson.setWeight(Double.parseDouble(event.weight));
                } catch (Exception e) {
                }

                this.currentPerson.setBirthday(event.birthday);
            }
            this.onGoalSet();
        } catch (Exception exception) {
            Logger.log("cwx", "目标设定异常----->" + exception.getMessage());
        }

    }

    @Subscribe(
            sticky = true
    )
    public void onEventWeather(WeatherEvent event) {
        // Reads the cached model from WeatherSession, not from the event itself. Because the
        // subscription is sticky, the last weather event is delivered on register.
        if (WeatherSession.getInstance().getWeatherModel() != null) {
            this.updateWeather();
        }

    }

    @Override
    public void onEmptyCallback() {
    }

    @Override
    public void onNetworkChanged(NetworkType type) {
        // Calls onResume directly, repeating the map, GPS, person list, weather and registration
        // steps. It returns early while hidden.
        this.onResume();
    }

    @Override
    public void onApiData(BaseApiData data) {
    }

    @Override
    public void onTitleChanged(String title) {
        if (!TextUtils.isEmpty(title)) {

            // The JSON parse only checks that the title is a JSON object; the parsed value is not
            // used. On success, syncCurrentPerson copies selectedPersonId to the listener.
            try {
                new JSONObject(title);
                this.syncCurrentPerson();
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

        }
    }

    @Override
    public void onAction() {
        // If system location is already on, it reports a successful switch to GpsSwitchCallback at
        // once. Otherwise it marks the request and shows a permission dialog that leads to
        // settings. The shared GpsSwitcher.permissionDialog stops a second copy from opening while
        // one is showing.
        BaseActivity activity = (BaseActivity) getActivity();
        GpsSwitchCallback callback = new GpsSwitchCallback(this);
        String desc = getResources().getString(com.fuyunhealth.guard.R.string.kl);
        if (AppSettingsNavigator.isLocationEnabled(activity)) {
            Logger.log("Location", "GpsSwitcher LocationEnabled");
            callback.onSwitched(true);
        } else {
            PermissionHelper.markRequested(activity, "android.permission.gps");
            // An empty string resource falls back to the built-in description text.
            if (TextUtils.isEmpty(desc)) {
                desc = "允许访问以后将为您更好地提供天气等服务。";
            }
            Dialog dialog = GpsSwitcher.permissionDialog;
            if (dialog == null || !dialog.isShowing()) {
                PermissionDialog.Builder builder = new PermissionDialog.Builder(activity);
                builder.title = activity.getResources().getString(com.dalbevio.smarthealth.R.string.permission_title);
                builder.items = new PermissionDialog.Item[]{new PermissionDialog.Item("系统位置信息", desc)};
                builder.cancelable = false;
                builder.setNegativeButton(com.dalbevio.smarthealth.R.string.permission_not_to_set, new CancelClickListener(activity, callback));
                builder.setPositiveButton(com.dalbevio.smarthealth.R.string.permission_to_set, new SettingsClickListener(activity, callback));
                (GpsSwitcher.permissionDialog = builder.build()).show();
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Starts or releases GPS location with panel visibility; any exception is ignored.
        try {
            if (this.gpsView != null) {
                if (visible) {
                    this.gpsView.startGpsLocating();
                } else {
                    this.gpsView.release();
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists only from here on; before that loadPersonList does nothing and
        // saveWatchConnect is skipped.
        this.presenter = new SportPresenter(this.getActivity(), this);
        NetworkChangeReceiver.addObserver(this);
        if (this.getArguments() != null) {
            String extra = this.getArguments().getString("extra");
            if (!TextUtils.isEmpty(extra)) {
                try {
                    new JSONObject(extra);
                    this.syncCurrentPerson();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // The running type comes from the "running_type" argument, defaulting to OUTDOOR. With
            // no arguments at all, runningType stays null.
            this.runningType = RunningType.valueOfCode(this.getArguments().getInt("running_type", RunningType.OUTDOOR.getCode()));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips all resume work; onHiddenChanged(false) or resumeSport restarts
        // it later.
        if (this.hidden) {
            return;
        }

        if (this.mapView != null) {
            this.mapView.onResume();
            // The map uses location style type 2 while resumed and type 1 while paused.
            this.mapView.getMap().setMyLocationStyle(createLocationStyle(2));
        }

        // gpsView is set in onViewCreated, so this requires the view to exist.
        this.gpsView.startGpsLocating();
        this.loadPersonList();
        if (WeatherSession.getInstance().getWeatherModel() != null) {
            this.updateWeather();
        }

        // Registration happens only while a SportFragment is on top of FragmentStack. The
        // isRegistered check prevents a double register between onResume and resumeSport.
        if (!EventBus.getDefault().isRegistered(this) && FragmentStack.getTop() instanceof SportFragment) {
            EventBus.getDefault().register(this);
            Logger.log("cwx", "EventBus register  " + this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mapView != null) {
            this.mapView.getMap().setMyLocationStyle(createLocationStyle(1));
            this.mapView.onPause();
        }

        this.gpsView.release();
        if (this.animationView != null) {
            this.animationView.clearAnimation();
            this.animationView.setImageDrawable(null);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent. Only the history list is bound here; every
        // other view is bound in onViewCreated.
        View view = inflater.inflate(com.fuyunhealth.guard.R.layout.d2, null);
        this.historyList = (SportHistoryRecyclerView) view.findViewById(com.fuyunhealth.guard.R.id.uv);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map library's privacy consent flags are set before the map or any location client is
        // used below.
        AMapLocationClient.updatePrivacyShow(this.getActivity(), true, true);
        AMapLocationClient.updatePrivacyAgree(this.getActivity(), true);
        ((FsTextView) view.findViewById(com.fuyunhealth.guard.R.id.a7t)).setText(AppStatusChecker.getRunTypeName(this.runningType) + "记录");
        ((FsTextView) view.findViewById(com.fuyunhealth.guard.R.id.a8d)).setText(AppStatusChecker.getRunTypeName(this.runningType) + "总公里");
        // The status bar height is added to the title and scroll view top margins so both start
        // below the status bar.
        int height = ScreenHelper.getInstance().getStatusBarHeight(this.getContext());
        RelativeLayout titleParent = (RelativeLayout) view.findViewById(com.fuyunhealth.guard.R.id.w5);
        ((RelativeLayout.LayoutParams) titleParent.getLayoutParams()).topMargin += height;
        this.scrollView = (NestedScrollView) view.findViewById(com.bun.miitmdid.R.id.scrollView);
        ((RelativeLayout.LayoutParams) this.scrollView.getLayoutParams()).topMargin += height;
        this.backButton = (AppCompatImageView) view.findViewById(com.fuyunhealth.guard.R.id.m5);
        titleParent.setOnTouchListener(new LayoutTouchListener(this));
        RelativeLayout startBodyView = (RelativeLayout) view.findViewById(com.fuyunhealth.guard.R.id.vp);
        int height1 = this.getActivity().getWindowManager().getDefaultDisplay().getHeight();
        int width1 = this.getActivity().getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.MarginLayoutParams layoutParamsHistory = (ViewGroup.MarginLayoutParams) ((RelativeLayout) view.findViewById(com.fuyunhealth.guard.R.id.vk)).getLayoutParams();
        this.startHintText = (FsTextView) view.findViewById(com.fuyunhealth.guard.R.id.ip);
        this.startHintText.setText("您还未开始" + AppStatusChecker.getRunTypeName(this.runningType) + "，快动起来吧");
        // Screens narrower than 0.4 width-to-height get 40 px of extra top margin and bottom
        // padding on the hint. For example, 720×1920 gives 0.375 and qualifies, while 1080×2400
        // gives 0.45 and does not.
        double scale = (float) width1 / height1;
        // Extra spacing on very tall, narrow screens
        if (!(scale > 0.7D) && scale < 0.4D) {
            ((LinearLayout.LayoutParams) this.startHintText.getLayoutParams()).topMargin += 40;
            this.startHintText.setPadding(this.startHintText.getPaddingLeft(), this.startHintText.getPaddingTop(), this.startHintText.getPaddingRight(), this.startHintText.getPaddingBottom() + 40);
        }

        io.reactivex.rxjava3.functions.Consumer<Throwable> errConsumer = io.reactivex.rxjava3.internal.functions.Functions.ON_ERROR_MISSING;
        io.reactivex.rxjava3.functions.Action emptyAction = io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION;
        // Each click stream passes the first click in every window (1 s or 500 ms) and drops the
        // rest.
        AppStatusChecker.clicks(view.findViewById(com.fuyunhealth.guard.R.id.a77)).throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new WeatherTimerConsumer(this), errConsumer, emptyAction);
        this.distanceText = (FsTextView) view.findViewById(com.fuyunhealth.guard.R.id.a8b);
        this.nicknameText = (FsTextView) view.findViewById(com.fuyunhealth.guard.R.id.a4w);
        this.mapView = (TextureMapView) view.findViewById(com.fuyunhealth.guard.R.id.rg);
        this.gpsView = (GpsView) view.findViewById(com.fuyunhealth.guard.R.id.js);
        this.gpsIcon = (AppCompatImageView) view.findViewById(com.fuyunhealth.guard.R.id.m6);
        this.watchInfoView = (WatchInfoView) view.findViewById(com.fuyunhealth.guard.R.id.wh);
        this.runModeGroup = (RadioGroup) view.findViewById(com.fuyunhealth.guard.R.id.ul);
        RadioGroup modeGroup = this.runModeGroup;
        RunningType type = this.runningType;
        // The run mode choice appears only for indoor and outdoor runs; otherwise it is GONE (8).
        modeGroup.setVisibility(type == RunningType.INDOOR || type == RunningType.OUTDOOR ? 0 : 8);
        this.actionButton = (RunningActionButton) view.findViewById(com.fuyunhealth.guard.R.id.ep);
        this.backgroundView = view.findViewById(com.fuyunhealth.guard.R.id.ri);
        this.weatherLayout = (LinearLayout) view.findViewById(com.fuyunhealth.guard.R.id.r7);
        this.weatherText = (FsTextView) view.findViewById(com.fuyunhealth.guard.R.id.a8n);
        this.infoButton = (ImageFilterView) view.findViewById(com.fuyunhealth.guard.R.id.ng);
        this.animationView = (SVGAImageView) view.findViewById(com.fuyunhealth.guard.R.id.yz);
        this.infoButton.setOnClickListener(new InfoClickListener(this));
        type = this.runningType;
        // INVISIBLE keeps the watch panel's space in the layout for types without a watch.
        if (type != RunningType.INDOOR && type != RunningType.OUTDOOR) {
            this.watchInfoView.setVisibility(View.INVISIBLE);
        } else {
            this.watchInfoView.setVisibility(View.VISIBLE);
        }

        AppStatusChecker.clicks(this.actionButton).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new GpsActionConsumer(this), GpsClickConsumer.INSTANCE, emptyAction);
        AppStatusChecker.clicks(view.findViewById(com.fuyunhealth.guard.R.id.f8)).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new RiderClickConsumer(this), errConsumer, emptyAction);
        AppStatusChecker.clicks(view.findViewById(com.fuyunhealth.guard.R.id.e7)).throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new ModeClickConsumer(this), errConsumer, emptyAction);
        AppStatusChecker.clicks(view.findViewById(com.fuyunhealth.guard.R.id.n9)).throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new DistanceClickConsumer(this), errConsumer, emptyAction);
        AppStatusChecker.clicks(view.findViewById(com.fuyunhealth.guard.R.id.w7)).throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new ScrollClickConsumer(this), errConsumer, emptyAction);
        AppStatusChecker.clicks(view.findViewById(com.fuyunhealth.guard.R.id.vl)).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new ActionButtonConsumer(this), ActionClickConsumer.INSTANCE, emptyAction);
        this.watchInfoView.applyMode(0, true);
        this.watchInfoView.setOnStatusClickListener(new WatchStatusClickListener(this));
        this.gpsView.setOnListener(this);
        this.gpsView.setOnGpsStateUpdateListener(new GpsTipsController(this));
        AMap aMap = this.mapView.getMap();
        // The map is set to zoom 13 with all controls and gestures off, so it only displays the
        // user's location.
        aMap.animateCamera(CameraUpdateFactory.zoomTo(13.0F));
        aMap.setMyLocationStyle(createLocationStyle(2));
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setZoomGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setScrollGesturesEnabled(false);
        aMap.getUiSettings().setAllGesturesEnabled(false);
        aMap.getUiSettings().setLogoBottomMargin(-50);
        aMap.setMyLocationEnabled(true);
        this.historyList.setNestedScrollingEnabled(false);
        if (this.mapView != null) {
            // The map receives the saved state here, matching onSaveInstanceState, which hands it
            // the outgoing bundle.
            this.mapView.onCreate(savedInstanceState);
        }

        // Registered here and removed in onDestroyView.
        DownloadManager.addListener(this.statusCallback);
        if (this.getActivity() != null) {
            // Uses the shared SVGA parser, which playWeatherAnimation needs; it stays null if
            // there is no activity.
            this.svgaParser = SVGAParser.Companion.shareParser();
            this.svgaParser.init(this.getActivity());
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.mapView != null) {
            this.mapView.onSaveInstanceState(outState);
        }

    }

    public void updateWeatherVisibility() {
        if (this.weatherLayout != null) {
            // Shown only when weather is enabled and the run is not indoors; otherwise INVISIBLE
            // (4), keeping its space.
            this.weatherLayout.setVisibility(this.weatherVisible && this.runningType != RunningType.INDOOR ? 0 : 4);
        }
    }

    /**
     * Callers check first that WeatherSession holds a model. On success, isShow decides
     * visibility; for example, "-1" hides and "0" shows. On failure, an empty isShow means visible
     * and the error message is shown. The animation name is the last path segment, so
     * "anim/sun.svga" gives "sun.svga". A missing file is downloaded and played later through
     * statusCallback; an existing file plays now.
     */
    public void updateWeather() {
        WeatherModel weatherModel = WeatherSession.getInstance().getWeatherModel();
        String content;
        if (weatherModel.isSuccess()) {
            this.weatherVisible = Integer.parseInt(weatherModel.getIsShow()) >= 0;
            content = weatherModel.getContent();
        } else {
            if (!TextUtils.isEmpty(weatherModel.getIsShow())) {
                this.weatherVisible = Integer.parseInt(weatherModel.getIsShow()) >= 0;
            } else {
                this.weatherVisible = true;
            }
            content = weatherModel.getMsg();
        }
        this.weatherText.setText(content);
        this.updateWeatherVisibility();
        if (!TextUtils.isEmpty(weatherModel.getAnimation())) {
            String[] parts = weatherModel.getAnimation().split("/");
            if (parts.length > 0) {
                this.animationFileName = parts[parts.length - 1];
                if (!new File(ScreenUtils.getDownloadDir(this.getActivity()) + "/" + this.animationFileName).exists()) {
                    DownloadManager.download(this.getActivity(), weatherModel.getPublicUrl() + weatherModel.getAnimation(),
                            ScreenUtils.getDownloadDir(this.getActivity()));
                } else {
                    this.playWeatherAnimation();
                }
            }
        } else {
            this.animationFileName = "";
            this.animationView.clearAnimation();
            this.animationView.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(weatherModel.getBackgroundColor()) && !TextUtils.isEmpty(weatherModel.getTransparency())) {
            // The transparency fraction becomes the alpha byte. For example, "0.5" gives (int)
            // 127.5 = 127, so "FFFFFF" becomes 0x7FFFFFFF. Without both values, the fixed default
            // color is used.
            int color = ColorUtils.setAlphaComponent(Color.parseColor("#" + weatherModel.getBackgroundColor()),
                    (int) (Float.parseFloat(weatherModel.getTransparency()) * 255.0F));
            this.backgroundView.setBackgroundColor(color);
        } else {
            this.backgroundView.setBackgroundColor(Color.parseColor("#B3F5F5F5"));
        }
    }

    public final void playWeatherAnimation() {
        // The path must match the download directory and file name used by updateWeather.
        String path = ScreenUtils.getDownloadDir(this.getActivity()) + "/" + this.animationFileName;
        File file = new File(path);
        if (file.exists()) {
            try {
                FileInputStream inputStream = new FileInputStream(file);
                if (this.animationView != null && this.svgaParser != null) {
                    // The file is decoded with a cache key built from its path. On success the old
                    // animation is cleared and the new drawable starts; decode errors are ignored.
                    this.svgaParser.decodeFromInputStream(inputStream, SVGACache.INSTANCE.buildCacheKey(path), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                            animationView.clearAnimation();
                            SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                            SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                            animationView.setImageDrawable(drawable);
                            animationView.startAnimation();
                        }

                        @Override
                        public void onError() {
                        }
                    }, true);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds the map's location style: a 2000 ms update interval, the given location type, a
     * transparent accuracy circle (zero stroke color and fill alpha 0) and a custom icon. Needs an
     * attached context for the icon resource.
     */
    public MyLocationStyle createLocationStyle(int locationType) {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000L);
        myLocationStyle.myLocationType(locationType);
        myLocationStyle.strokeColor(0);
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeWidth(1.0F);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getContext().getResources(), com.fuyunhealth.guard.R.drawable.p7)));
        myLocationStyle.showMyLocation(true);
        return myLocationStyle;
    }

    /**
     * Empty marker type; syncCurrentPerson expects the actual listener to be a
     * SportFragmentSelectionListener.
     */
    public interface SportSelectionListener {
    }

    public interface BaseSportCallback {
    }

}

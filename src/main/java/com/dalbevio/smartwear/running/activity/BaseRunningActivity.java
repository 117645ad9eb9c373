/*
 * Abstract base for the live workout screens (indoor, outdoor, walking and cycling), which read
 * the run's settings from the launch intent or saved state, show them in the bound views and
 * follow the run's status and timer through RunManager. onCreate must bind the views before
 * loadRunParams, because loadRunParams configures them; it then loads the stored run from
 * RunDatabase and registers the activity with EventBus, WatchManager and a screen-state receiver,
 * and releaseResources undoes all of these. Watch events pause or resume the timer, and watch data
 * batches are parsed into RunningDbModel rows, saved on the io scheduler and then queried back. A
 * forced stop sets forceStopped and relaunches the same class with a force_stop extra, which
 * onCreate or onNewIntent turn into finishing the run. Subclasses supply onRunStatusChanged and
 * onTimeTick and may override the empty hooks such as finishRun, onPendingResume and
 * onRecordLoaded.
 */
package com.dalbevio.smartwear.running.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.smarthealth.R;
import com.dalbevio.smartwear.running.model.PersonModel;
import com.dalbevio.smartwear.running.model.RunningDbModel;
import com.dalbevio.smartwear.running.model.enums.ConnectWatchStatus;
import com.dalbevio.smartwear.running.model.enums.GoalType;
import com.dalbevio.smartwear.running.model.enums.RunVoicePriority;
import com.dalbevio.smartwear.running.model.enums.RunningStatus;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.dalbevio.smartwear.running.model.enums.WatchStatus;
import com.dalbevio.smartwear.running.widget.RadialGradientView;
import com.dalbevio.smartwear.running.widget.ReadyGoView;
import com.dalbevio.smartwear.running.widget.RunningMainButtonView;
import com.dalbevio.smartwear.running.widget.RunningMainInfoView;
import com.dalbevio.smartwear.running.widget.WatchInfoView;
import com.slidelocklib.SlideToggleView;

import app.core.framework.screen.ScreenHelper;
import app.core.framework.log.Logger;
import lib.core.framework.util.ClickUtils;
import app.core.framework.util.PreferenceHelper;
import app.core.base.util.ScreenUtils;
import app.common.base.watch.WatchManager;
import app.common.base.widget.AutoResumeHelper;
import app.core.framework.dialog.CustomDialog;
import app.health.feature.running.location.RunningManager;
import app.common.feature.running.RunManager;
import app.common.feature.running.RunStatusListener;
import app.common.feature.running.action.ContinueRunListener;
import app.common.feature.running.action.EndRunListener;
import app.common.feature.running.action.RecordQueryAction;
import app.common.feature.running.action.RunLoadErrorAction;
import app.common.feature.running.action.RunLoadSuccessAction;
import app.common.feature.running.action.RunSaveHandler;
import app.common.feature.running.action.RunTimeOverListener;
import app.common.feature.running.control.RunControlListener;
import app.common.feature.running.control.TickListener;
import app.common.feature.running.db.RunDatabase;
import app.common.feature.running.db.SaveRunsOnSubscribe;
import app.common.feature.running.follow.FollowManager;
import app.common.feature.running.follow.RunPageCallback;
import app.core.feature.running.model.LocationData;
import app.common.feature.running.model.event.AutoStopEvent;
import app.common.feature.running.model.event.SocketMessageEvent;
import app.common.feature.running.model.event.WatchDataEvent;
import app.common.feature.running.model.event.WatchVitalsEvent;
import app.common.feature.running.sound.SoundManager;
import app.common.feature.running.status.RunStatusHolder;
import app.common.feature.running.voice.VoiceHelper;
import lib.core.app.util.AppStatusChecker;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Besides the two abstract callbacks, subclasses get many overridable hooks that are empty or
 * fixed here; the overrides below serve the implemented button, heart-rate and follow-page
 * interfaces.
 */
public abstract class BaseRunningActivity extends BaseActivity implements RunControlListener, WatchManager.HeartRateListener, RunPageCallback {

    /**
     * Set in bindViews and set to null in releaseResources, which is why most later callbacks
     * check it for null first.
     */
    public RunningMainInfoView infoView;

    public RunningMainButtonView buttonView;

    public WatchInfoView watchInfoView;

    /**
     * Decides which subclass startRun and createIntent launch, and for INDOOR it hides the
     * gradient and leaves the info-row visibility unchanged.
     */
    public RunningType runningType;

    public GoalType goalType;

    /**
     * Passed through as a string and copied into every record parsed from watch data.
     */
    public String goalValue;

    /**
     * True when launched with key_recover or rebuilt from saved state, because onSaveInstanceState
     * always writes key_recover as true; when true, loadRunParams skips the goal and person
     * extras.
     */
    public boolean recovering;

    /**
     * Cleared by onWatchResume and sent with AppStatusChecker.updateRunState when a socket message
     * arrives.
     */
    public boolean pendingFlag;

    public FollowManager followManager;

    /**
     * While true, each sendRunStatus call also calls onPendingResume; enableAutoResume clears it.
     */
    public boolean resumePending;

    /**
     * May be null, for example after createIntent, which adds no person extra, so the
     * follow-manager calls check it first.
     */
    public PersonModel.PersonsDTO person;

    /**
     * An empty id makes onCreate finish; it also prefixes the preference key written in
     * updateWatchInfo.
     */
    public String runId;

    //是否手表连接
    public ConnectWatchStatus watchStatus=ConnectWatchStatus.UNKNOWN;

    public ViewGroup container;

    public View maskView;

    public RadialGradientView gradientView;

    public ReadyGoView readyGoView;

    public SlideToggleView slideToggle;

    /**
     * onCreate sets FLOOR rounding, so 1.239 formats as "1.23" and never rounds up to "1.24".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Only the first heart-rate reading is written to watchInfoView by onHeartRateData; after that
     * the flag stays false.
     */
    public boolean firstReading = true;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Kept current by ScreenStateReceiver.
     */
    public boolean screenOn = true;

    /**
     * Set by a lost-watch status or an auto-stop event; while true, onResume relaunches the
     * activity with force_stop instead of resuming.
     */
    public boolean forceStopped = false;

    /**
     * Mirrors overShow through onOverShowChanged and is read only by updateInfoVisibility.
     */
    public boolean keepInfoVisible = false;

    public boolean buttonPressed = false; // 记录手指是否按在按钮附近

    /**
     * Set by the info view when the goal is exceeded twice over; the stats row then stays shown.
     */
    public boolean overShow = false;

    /**
     * Copies the flag before refreshing, because updateInfoVisibility reads keepInfoVisible, not
     * overShow.
     */
    public void onOverShowChanged() {
        keepInfoVisible = overShow;
        updateInfoVisibility();
    }


    /**
     * The first visibility argument is always GONE, and the second is VISIBLE only when no finger
     * is on the button and keepInfoVisible is set; a press hides the row even while overShow
     * holds.
     */
    public void updateInfoVisibility() {
        if (infoView == null) return;

        // 室内模式
        if (runningType == RunningType.INDOOR) return;

        if (buttonPressed) {
            infoView.setStatVisibility(View.GONE, View.INVISIBLE);
        } else {
            if (keepInfoVisible) {
                infoView.setStatVisibility(View.GONE, View.VISIBLE);
            } else {
                infoView.setStatVisibility(View.GONE, View.INVISIBLE);
            }
        }
    }

    public boolean showGpsTip = true; // 是否还继续提示GPS

    /**
     * When the watch is connected, the GPS tip is shown only while showGpsTip is true; in every
     * case the status code is saved under runId plus a fixed suffix, so run "abc" writes key
     * "abckey_run_watch_status".
     */
    public void updateWatchInfo(){
        if(isWatchConnected()){
            if(watchInfoView!=null){
                watchInfoView.setVisibility(View.VISIBLE);
                watchInfoView.setTipsVisibility(true);
                if(showGpsTip) watchInfoView.setTips("暂未获取到手表GPS数据，建议到空旷地区运动", 4);
            }
        }else{
            if(watchInfoView!=null) watchInfoView.setVisibility(View.GONE);
        }
        // The helper is initialised before its shared holder instance is used.
        PreferenceHelper.init();
        PreferenceHelper.Holder.INSTANCE.putInt(runId + "key_run_watch_status", watchStatus.getCode());
    }


    /**
     * 加载跑步参数
     */
    public void loadRunParams(Bundle savedInstanceState) {
        // Starts as the UNKNOWN code so that a missing extra or bundle entry yields the UNKNOWN
        // status.
        int defValue = ConnectWatchStatus.UNKNOWN.getCode();
        // A saved bundle takes priority over the intent; onSaveInstanceState also copies its
        // values into the intent extras, so both sources agree after a restore.
        if (savedInstanceState != null) {
            recovering = savedInstanceState.getBoolean("key_recover", false);
            runId = savedInstanceState.getString("running_id");
            runningType = RunningType.valueOfCode(savedInstanceState.getInt("running_type", RunningType.OUTDOOR.getCode()));
            defValue = savedInstanceState.getInt("key_watch_status", defValue);
        } else {
            recovering = getIntent().getBooleanExtra("key_recover", false);
            runId = getIntent().getStringExtra("running_id");
            runningType = RunningType.valueOfCode(getIntent().getIntExtra("running_type", RunningType.OUTDOOR.getCode()));
            defValue = getIntent().getIntExtra("key_watch_status", defValue);
        }
        watchStatus = ConnectWatchStatus.valueOfCode(defValue);

        // On a fresh start the run type is read again from the intent, replacing any saved-state
        // value, and the goal and person come only from the launch extras built by startRun.
        if (!recovering) {
            runningType = RunningType.valueOfCode(getIntent().getIntExtra("running_type", RunningType.OUTDOOR.getCode()));
            goalType = GoalType.valueOfCode(getIntent().getIntExtra("goal_type", GoalType.NONE.getCode()));
            goalValue = getIntent().getStringExtra("goal_value");
            person = (PersonModel.PersonsDTO) getIntent().getSerializableExtra("key_person");
        }

        // The views are checked because onEndClicked may call this method again after
        // releaseResources has cleared them.
        if (infoView != null) {
            infoView.setRunStyle(runningType);
            infoView.setGoal(goalType, goalValue);
            infoView.setConnectWatch(isWatchConnected());
        }

        if (watchInfoView != null) {
            // The second argument is false only for indoor runs.
            watchInfoView.applyMode(1, runningType != RunningType.INDOOR);
        }

        if (gradientView != null) {
            gradientView.setVisibility(runningType == RunningType.INDOOR ? View.GONE : View.VISIBLE);
        }

        if(buttonView!=null){
            buttonView.setConnectWatch(watchStatus.getCode());
        }

        // Routes RunManager status updates through runStatusListener to the subclass's
        // onRunStatusChanged.
        RunManager.getInstance().setRunStatusListener(runStatusListener);
    }




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent().getBooleanExtra("force_stop", false)) {
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        // bindViews must come before loadRunParams, which writes the run settings into these
        // views.
        bindViews();
        loadRunParams(savedInstanceState);
        if(TextUtils.isEmpty(runId)) {
            finish();
        } else {
            readyGoView = new ReadyGoView(this);
            // Added as the last child so it covers the whole container; cleanupRun removes it
            // again.
            container.addView(readyGoView, container.getChildCount(), new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            Logger.info("cwx","initReadyGoView "+runId);
            // Loads the stored run asynchronously and hands this activity to both the success and
            // the error action.
            RunDatabase.getInstance().loadRun(runId)
                    .subscribe(new RunLoadSuccessAction(this), new RunLoadErrorAction(this),
                            Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }

        HashMap<String, Long> durationCache = VoiceHelper.durationCache;
        // Clears the shared voice duration cache so timings from an earlier run are not reused.
        if(durationCache != null && !durationCache.isEmpty()) {VoiceHelper.durationCache.clear();}
        WatchManager.getInstance().addListener(this);

        buttonView.setRunType(runningType);
        buttonView.setRunId(runId);
        buttonView.setRunningInfoView(infoView);

        decimalFormat.setRoundingMode(RoundingMode.FLOOR);

        // 注册，监听屏幕状态
        screenReceiver = new ScreenStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, filter, null, null);


    }

    /**
     * Undoes the registrations made in onCreate and onResume, then stops the run through
     * RunManager; it runs from onPause when finishing and again from onDestroy, and the null check
     * means the receiver is unregistered only once.
     */
    public void releaseResources() {
        EventBus.getDefault().unregister(this);
        WatchManager.getInstance().disconnect();
        WatchManager watchManager = WatchManager.getInstance();
        List<WatchManager.HeartRateListener> listeners = watchManager.listeners;
        if (listeners != null && !listeners.isEmpty()) {
            watchManager.listeners.remove(this);
        }

        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }

        if (readyGoView != null) readyGoView.reset();
        buttonView = null;
        infoView = null;
        RunManager.getInstance().stop(this, false, true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            boolean forceStop = intent.getBooleanExtra("force_stop", false);
            if (forceStop) {
                BaseApiData apiData = new BaseApiData();
                apiData.setSuccess(true);
                apiData.setCode(0);
                onRunEndResult(apiData);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    /**
     * Bridges RunManager status updates to the abstract onRunStatusChanged; it is set on
     * RunManager in loadRunParams and again in every onResume.
     */
    public RunStatusListener runStatusListener = new RunStatusListener() {
        @Override
        public void onStatusChanged(LocationData status) {
            BaseRunningActivity.this.onRunStatusChanged(status);
        }
    };

    public abstract void onRunStatusChanged(LocationData status);

    public abstract void onTimeTick(long tick);

    /**
     * Registered with RunManager in onResume and passed to RunManager.start, so every timer tick
     * reaches onTimeTick.
     */
    public TickListener tickListener = new TickListener() {
        @Override
        public void onTick(long tick) {
            BaseRunningActivity.this.onTimeTick(tick);
        }
    };

    /**
     * Indexes 1 to 3 choose numbered clips, 0 chooses a start clip for the run type, and any other
     * index plays nothing; for example, index 2 plays "soundeffect/N02.mp3" at high priority.
     */
    public static void playStartSound(BaseRunningActivity activity, int targetIndex) {
        String key;
        switch (targetIndex) {
            case 1: key = "N01.mp3"; break;
            case 2: key = "N02.mp3"; break;
            case 3: key = "N03.mp3"; break;
            case 0:
                if (activity.runningType == RunningType.WALKING) {
                    key = "Rrun_start_walk.mp3";
                } else if (activity.runningType == RunningType.CYCLING) {
                    key = "Rrun_start_cycle.mp3";
                } else {
                    key = "Rstart_run.mp3";
                }
                break;
            default:
                return;
        }
        SoundManager soundManager = SoundManager.getInstance(activity);
        ArrayList<String> voices = new ArrayList<>();
        voices.add("soundeffect/" + key);
        soundManager.play(voices, RunVoicePriority.PRIORITY_HIGH);
    }



    /**
     * 隐藏按钮区域并显示遮罩
     */
    @Override
    public void showOverlay() {
        if(buttonView != null) buttonView.setVisibility(View.INVISIBLE);
        if(maskView != null) maskView.setVisibility(View.VISIBLE);
    }

    /**
     * Screen off only clears screenOn; screen on also opens RunningMainLockActivity with the
     * current run settings, and the user-present action is registered but does nothing.
     */
    public class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screenOn = false;
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                screenOn = true;
                RunningMainLockActivity.start(context, runId, runningType.getCode(), goalType.getCode(), goalValue, isWatchConnected());
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            }

        }
    }

    public ScreenStateReceiver screenReceiver;




    /**
     * Resets RunningManager and picks the subclass from the type code; a code matching none of the
     * four types leaves the intent without a target class. personDto must not be null, because its
     * toString is called for the log line.
     */
    public static void startRun(Context context, String runId, int runType, int goalType, String goalValue, PersonModel.PersonsDTO personDto, int watchStatus) {
        RunningManager.getInstance().reset();
        Logger.info("cwx","开始跑步---->"+"runId="+runId+", runType="+runType+", goalType="+goalType+", goalValue="+goalValue+ ", personDto="+personDto.toString()+", isConnectWatch="+watchStatus);
        Intent intent = new Intent();
        Class<?> cls = null;
        if (runType == RunningType.INDOOR.getCode()) {
            cls = RunningIndoorActivity.class;
            intent.setClass(context, cls);
        } else if (runType == RunningType.OUTDOOR.getCode()) {
            cls = RunningOutdoorActivity.class;
            intent.setClass(context, cls);
        } else if (runType == RunningType.WALKING.getCode()) {
            cls = RunningWalkActivity.class;
            intent.setClass(context, cls);
        } else if (runType == RunningType.CYCLING.getCode()) {
            cls = RunningCyclingActivity.class;
            intent.setClass(context, cls);
        }
        intent.putExtra("running_id", runId);
        intent.putExtra("running_type", runType);
        intent.putExtra("goal_type", goalType);
        intent.putExtra("goal_value", goalValue);
        intent.putExtra("key_person", personDto);

        intent.putExtra("key_watch_status", watchStatus);
        context.startActivity(intent);
    }

    /**
     * Unlike startRun, it adds no goal or person extras, so with recover true loadRunParams never
     * reads them.
     */
    public static Intent createIntent(Context context, String runId, int runType, int followRelationType, boolean recover) {
        Class<?> cls = null;
        Intent intent = new Intent();

        if (runType == RunningType.INDOOR.getCode()) {
            cls = RunningIndoorActivity.class;
            intent.setClass(context, cls);
        } else if (runType == RunningType.OUTDOOR.getCode()) {
            cls = RunningOutdoorActivity.class;
            intent.setClass(context, cls);
        } else if (runType == RunningType.WALKING.getCode()) {
            cls = RunningWalkActivity.class;
            intent.setClass(context, cls);
        } else if (runType == RunningType.CYCLING.getCode()) {
            cls = RunningCyclingActivity.class;
            intent.setClass(context, cls);
        }

        //跑步ID
        intent.putExtra("running_id", runId);
        //运动类型
        intent.putExtra("running_type", runType);

        intent.putExtra("key_follow_relation_type", followRelationType);

        intent.putExtra("key_recover", recover);
        return intent;
    }



    public static void launchRun(Context context, String runId, int runType, int followRelationType, boolean recover) {
        Intent intent = createIntent(context, runId, runType, followRelationType, recover);
        context.startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("running_id", runId);
        outState.putInt("running_type", runningType.getCode());
        outState.putBoolean("key_recover", true);
        outState.putSerializable("key_person", person);
        outState.putInt("key_watch_status", watchStatus.getCode());
        getIntent().putExtras(outState);

    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            runId = savedInstanceState.getString("running_id");
            runningType = RunningType.valueOfCode(savedInstanceState.getInt("running_type"));
            recovering = savedInstanceState.getBoolean("key_recover");
            person = (PersonModel.PersonsDTO) savedInstanceState.getSerializable("key_person");
            watchStatus = ConnectWatchStatus.valueOfCode(savedInstanceState.getInt("key_watch_status", ConnectWatchStatus.UNKNOWN.getCode()));
            new StringBuilder("onRestoreInstanceState  ").append(runId).append(",").append(runningType).toString();
        }
    }



    /**
     * 判断是否连接手表
     * @return
     */
    public boolean isWatchConnected(){
        return watchStatus == ConnectWatchStatus.CONNECT;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(forceStopped) {
            Intent newIntent = new Intent(BaseRunningActivity.this, getClass());
            newIntent.putExtra("force_stop", true);
            startActivity(newIntent);
            return;
        }
        boolean autoPause = shouldAutoPause();
        if(!autoPause){
            if (buttonView != null && !buttonView.isStartButtonVisible() && watchStatus !=ConnectWatchStatus.UNKNOWN && !isWatchConnected()){
                buttonView.getPauseBtn().performClick();
            }
        }

        WatchManager.getInstance().startListening();
        RunManager.getInstance().addTickListener(tickListener);
        RunManager.getInstance().setRunStatusListener(runStatusListener);
    }

    /**
     * Subclasses can return false to enable the automatic pause in onResume.
     */
    public boolean shouldAutoPause() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isFinishing()) {
            releaseResources();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (buttonView != null && data!=null) {
            boolean showTips =data.getBooleanExtra("key_show_tips",true);
            buttonView.setShowTips(showTips);
        }
    }

    @Override
    public void onHeartRateData(int hr, int battery) {
        if (isWatchConnected()) {
            watchInfoView.updateBattery(battery);
            if (firstReading) {
                watchInfoView.updateHeartRate(hr);
                firstReading = false;
            }

            EventBus.getDefault().post(new WatchVitalsEvent(watchInfoView.getHeartRate(), watchInfoView.getBattery()));
        }
    }

    @Override
    public void sendRunStatus(){
        if(isWatchConnected()) {
            try {
                JSONObject root = new JSONObject();
                root.put("cmd", "run_status");
                WatchManager.getInstance().sendMessage(root.toString());
            } catch (Exception e) {
            }
        }

        if(resumePending && !isFinishing()){
            onPendingResume();
        }
    }

    @Override
    public void onWatchPause() {
        if (RunStatusHolder.getInstance().status != RunningStatus.PAUSE) {
            ArrayList<String> voices = new ArrayList<>();
            voices.add(VoiceHelper.resolvePath("Rpause.mp3"));
            VoiceHelper.play(this,voices, RunVoicePriority.PRIORITY_HIGH, isWatchConnected());
            RunManager.getInstance().pause();
            if(infoView != null && infoView.getLocationData()!=null && infoView.getLocationData().duration > 0) {
                RunDatabase.getInstance().updateDuration(runId, infoView.getLocationData().duration / 1000, RunningStatus.PAUSE.getCode());
            }
            if(person != null) followManager.onPause(runId, person.getPersonId());

        }
    }

    public void onWatchLost() {

    }

    @Override
    public void onWatchResume() {
        pendingFlag = false;
        if (RunStatusHolder.getInstance().status != RunningStatus.RUNNING
                && (RunStatusHolder.getInstance().status != RunningStatus.FINISHED)) {
            ArrayList<String> voices = new ArrayList<>();
            voices.add(VoiceHelper.resolvePath("Rresume.mp3"));
            VoiceHelper.play(this, voices, RunVoicePriority.PRIORITY_HIGH, isWatchConnected());
            boolean started = RunManager.getInstance().timer != null;
            if (started) {
                RunManager.getInstance().resume();
            } else {
                if (recovering) {
                    RunManager.getInstance().start(
                            this,
                            runId,
                            runningType.getCode(),
                            goalType.getCode(),
                            watchStatus.getCode(),
                            tickListener
                    );
                } else {
                    RunManager.getInstance().start(
                            this,
                            runId,
                            runningType.getCode(),
                            goalType.getCode(),
                            watchStatus.getCode(),
                            tickListener
                    );
                }
            }
            if (person != null) followManager.onResume(runId, person.getPersonId());
        }
    }

    /**
     * Empty hook that sendRunStatus calls while resumePending is true.
     */
    public void onPendingResume() {}

    @Override
    public void onConnectSuccess() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWatchStatus(WatchStatus event) {

        if (event == WatchStatus.RESUME) {
            onWatchResume();
        } else if (event == WatchStatus.PAUSE) {
            onWatchPause();
        } else {
            forceStopped = true;
            if(runningType != RunningType.INDOOR) onWatchLost();
            Intent newIntent = new Intent(BaseRunningActivity.this, getClass());
            newIntent.putExtra("force_stop", true);
            startActivity(newIntent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAutoStop(AutoStopEvent autoStopEvent) {
        forceStopped = true;
        Logger.info("cwx", "运动已结束");
        RunManager.getInstance().pause();
        Intent fresh = new Intent(this, this.getClass());
        fresh.putExtra("force_stop", true);
        startActivity(fresh);
    }


    @Subscribe
    public void onEventSocketMsg(SocketMessageEvent event) {
        if ((event == null) || (event.message == null)) {
            followManager.reportLocation(runId, person.getPersonId(), infoView.isGoalReached(),
                    infoView.getLocationData().duration / 1000,
                    infoView.getLocationData().latitude,
                    infoView.getLocationData().longitude,
                    infoView.isQualifiedRun());

        } else {
            AppStatusChecker.updateRunState(runId, pendingFlag);
        }
    }

    @Subscribe
    public void onEventWatchData(WatchDataEvent event) {
        String compressedJson = event.json;
        if (!TextUtils.isEmpty(compressedJson)) {
            try {
                JSONArray array = new JSONArray(compressedJson);
                List<RunningDbModel> array1 =new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    RunningDbModel record = new RunningDbModel();
                    record.setTagStatus(json.getInt("tagStatus"));
                    record.setLatitude(json.getDouble("latitude"));//纬度
                    record.setLongitude(json.getDouble("longitude"));//经度
                    record.setPace(json.getInt("pace"));//配速
                    record.setId(json.getInt("id"));//序号
                    // The record's timestamp is filled from the same "id" value.
                    record.setTimestamp(json.getInt("id"));//数据时间戳，与id相同
                    record.setTagKm(json.getInt("tagKm"));//公里数
                    if (json.has("cadence")) {//步频
                        record.setCadence((float) json.getDouble("cadence"));
                    }
                    record.setDistance((float) json.getDouble("distance"));//距离
                    record.setDuration(json.getInt("timeSpent"));//用时
                    record.setCalories(json.getInt("calories"));//卡路里
                    if (json.has("heartRate")) {
                        record.setHeartRate(json.getInt("heartRate"));//心率
                    }
                    // Optional keys (cadence, heartRate) are set only when present; every other
                    // key is required and a missing one aborts the batch.
                    record.setFlag(1);
                    record.setRunId(runId);//跑步Id
                    record.setRunType(runningType.getCode());//运动类型
                    record.setGoalType(goalType.getCode());//目标类型
                    record.setGoalValue(goalValue);//目标值
                    if(person != null) {
                        record.setpId(person.getPersonId());
                        record.setHeight(person.getHeight());//身高
                        record.setWeight(person.getWeight());//体重
                    }
                    record.setSource(1);
                    array1.add(record);
                }
                // Follow data is synced before the save is scheduled.
                if(person != null) followManager.syncFollow(person.getPersonId(),person.getFollowRelationType(), false);
                SaveRunsOnSubscribe saveSource = new SaveRunsOnSubscribe(RunDatabase.getInstance(), array1);
                Observable observable = new ObservableCreate<>(saveSource);
                Scheduler scheduler = io.reactivex.schedulers.Schedulers.io();
                // The save runs on the io scheduler, and only a true result queries the run's
                // records again and passes them to RecordQueryAction.
                observable.subscribeOn(scheduler)
                        .observeOn(scheduler)
                        .subscribe(
                                new Consumer() {
                                    @Override
                                    public void accept(Object saved) throws Exception {
                                        if ((Boolean) saved) {
                                            RunDatabase.getInstance().queryRunRecords(BaseRunningActivity.this.runId)
                                                    .subscribe(new RecordQueryAction(BaseRunningActivity.this), Throwable::getMessage,
                                                            Functions.EMPTY_ACTION, Functions.emptyConsumer());
                                        }
                                    }
                                },
                                RunSaveHandler.INSTANCE,
                                Functions.EMPTY_ACTION,
                                Functions.emptyConsumer());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            //1s 内 只执行一次
            if (ClickUtils.isFastClick(102, 1000L)) {
                return;
            }
            if (AppStatusChecker.isBrand("OPPO") || AppStatusChecker.isBrand("VIVO")) {
                Intent intent = new Intent(this, BlankActivity.class);
                startActivity(intent);
            }
            onResume();
        }
    }


    /**
     * Refreshes the watch display and follow subscriptions, then removes the ready-go overlay,
     * resetting it first if it is still showing; watchInfoView and container must be bound.
     */
    public void cleanupRun() {
        updateWatchInfo();

        if(person != null && isWatchConnected()) followManager.syncFollow(person.getPersonId(), person.getFollowRelationType(), false);

        if(person != null) {
            followManager.subscribeReminder(person.getPersonId(), person.getFollowRelationType(), "sport_reminder,sport_broadcast");
        }

        watchInfoView.setConnectWatch(isWatchConnected());

        if(readyGoView != null && !readyGoView.hidden){
            readyGoView.reset();
        }
        container.removeView(readyGoView);
    }

    /**
     * Must run before loadRunParams and before onCreate uses buttonView. Margins are scaled for
     * the screen: with a top margin of 20, a status bar of 60 and a scale of 1.5, the watch view's
     * top margin becomes (20 + 60) * 1.5 = 120.
     */
    public void bindViews() {
        infoView = (RunningMainInfoView) findViewById(com.fuyunhealth.guard.R.id.wj);
        buttonView = (RunningMainButtonView) findViewById(com.fuyunhealth.guard.R.id.wg);
        watchInfoView = (WatchInfoView) findViewById(com.fuyunhealth.guard.R.id.wh);
        container = (ViewGroup) findViewById(com.fuyunhealth.guard.R.id.gh);
        maskView = findViewById(com.fuyunhealth.guard.R.id.wi);
        gradientView = (RadialGradientView) findViewById(com.fuyunhealth.guard.R.id.uj);
        slideToggle = (SlideToggleView) findViewById(com.fuyunhealth.guard.R.id.xw);
        buttonView.setOnRunningStatusListener(this);
        // 遮罩拦截所有触摸事件
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        buttonView.setOnPressPopListener(new RunningMainButtonView.OnPressPopListener() {
            @Override
            public void onPressPop(boolean pressed, View view) {
                if (pressed) {
                    // A press shows the long-press-to-end popup and a release dismisses and clears
                    // the shared popup, and both refresh the info-row visibility through
                    // buttonPressed.
                    AppStatusChecker.showPopup(BaseRunningActivity.this, view, "长按结束", runningType != RunningType.INDOOR);
                } else {
                    PopupWindow popup = AppStatusChecker.popupWindow;
                    if (popup != null) {
                        if (popup.isShowing()) {
                            AppStatusChecker.popupWindow.dismiss();
                        }
                        AppStatusChecker.popupWindow = null;
                    }
                }
                buttonPressed = pressed;
                updateInfoVisibility();
            }
        });
        slideToggle.setSlideToggleListener(new SlideToggleView.SlideToggleListener() {
            public void onSlideToggle(SlideToggleView view, int state) {
                // State 1 undoes showOverlay by showing the buttons and hiding the touch-blocking
                // mask.
                if (state == 1) {
                    if (buttonView != null) {
                        buttonView.setVisibility(View.VISIBLE);
                    }
                    if (maskView != null) {
                        maskView.setVisibility(View.GONE);
                    }
                }
            }
        });
        infoView.setTimeOverListener(new RunTimeOverListener(this));
        float scale = ScreenUtils.getScaleRatio(this);
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams watchParams = (ViewGroup.MarginLayoutParams) watchInfoView.getLayoutParams();
        watchParams.topMargin = (int) ((watchParams.topMargin + statusBarHeight) * scale);
        ViewGroup.MarginLayoutParams buttonParams = (ViewGroup.MarginLayoutParams) buttonView.getLayoutParams();
        buttonParams.bottomMargin = (int) (buttonParams.bottomMargin * scale);
        ((ViewGroup.MarginLayoutParams) slideToggle.getLayoutParams()).bottomMargin = (int) (ScreenUtils.dp2px(68.0F) * scale);
    }

    /**
     * Empty hook for subclasses that handle a loaded run record.
     */
    public void onRecordLoaded(RunningDbModel record) {}


    /**
     * Turns auto-resume on both globally and on the button view, and clears resumePending so
     * sendRunStatus stops calling onPendingResume.
     */
    public void enableAutoResume() {
        AutoResumeHelper.enable();
        if (buttonView != null) buttonView.setCanAutoResume(true);
        resumePending = false;
    }

    @Override
    public void onEndClicked() {
        Logger.info("cwx","用户点击结束");

        if(person == null) loadRunParams(null);

        if (buttonView != null) buttonView.setCanAutoResume(false);

        if (infoView != null && !infoView.isQualifiedRun()) {
            //不合格
            CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
            builder.setTitle(R.string.common_dialog_title_def);
            builder.setMessage(com.fuyunhealth.guard.R.string.ku);
            builder.positiveText = "结束运动";
            builder.positiveListener = new EndRunListener(this);
            builder.negativeText = "继续运动";
            builder.negativeListener = new ContinueRunListener(this);
            builder.create().show();
        } else {
            //合格
            finishRun(true);
        }
    }

    /**
     * Empty in this class; subclasses supply the end-of-run handling.
     */
    public void finishRun(boolean withDialog) {

    }
}

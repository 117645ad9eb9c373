/*
 * Drives the run in progress as a singleton. Both start and recover prepare RunningManager (the
 * engine) and then go through begin. begin makes this object the engine's only callback, sets
 * RUNNING in RunStatusHolder, starts and binds MapLocationService and starts the one-second ticker
 * on the main looper. The engine reports samples through onRunData, which fans them out to the
 * status listener, the data listeners and the location listener. The ticker adds to
 * RunStatusHolder.elapsedTime only while the status is RUNNING and reports the new value to the
 * tick and time listeners. pause and resume only flip the shared status; stop undoes begin once
 * and settles the stored rows.
 */
package app.common.feature.running;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dalbevio.smartwear.running.model.PersonModel;
import com.dalbevio.smartwear.running.model.RunningDbModel;
import com.dalbevio.smartwear.running.model.enums.GoalType;
import com.dalbevio.smartwear.running.model.enums.RunningStatus;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.dalbevio.smartwear.running.service.MapLocationService;

import java.util.ArrayList;
import java.util.List;

import app.common.feature.running.control.TickListener;
import app.common.feature.running.db.RunDatabase;
import app.common.feature.running.status.RunStatusHolder;
import app.core.feature.running.model.LocationData;
import app.health.feature.running.RunCallback;
import app.health.feature.running.location.RunningManager;
import com.app.feature.run.RunDataListener;
import com.app.feature.run.timer.TimeListener;

/**
 * The run in progress: starts (or resumes) it with the location service, counts its time while
 * it is RUNNING (a tick each second), pauses, resumes and stops it, and hands each sample and
 * tick to the run screen and the lock screen.
 */
public class RunManager implements RunCallback {
    private static final RunManager INSTANCE = new RunManager();
    /**
     * Both the posting interval and the amount added per tick, so elapsedTime counts milliseconds
     * as 1000 times the number of RUNNING ticks.
     */
    public static final long TICK_MS = 1000L;

    /** The ticker; null until a run is started, and again after it stopped. */
    public Runnable timer;
    /**
     * Set only while bound: null until onServiceConnected and again after stop or a disconnect,
     * and updateTime and reportLocation do nothing then.
     */
    public MapLocationService locationService;
    public RunStatusListener runStatusListener;
    public final List<TickListener> tickListeners = new ArrayList<>();
    public final List<RunDataListener> dataListeners = new ArrayList<>();
    public RunDataListener locationListener;
    public final List<TimeListener> timeListeners = new ArrayList<>();
    /**
     * On the main looper, so the ticker and every tick and time listener run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String runId;
    /**
     * Application context, kept so stop can unbind and stop the service after the screen that
     * started the run is gone.
     */
    public Context context;
    private ServiceConnection connection;

    public static RunManager getInstance() {
        return INSTANCE;
    }

    public void setRunStatusListener(RunStatusListener listener) {
        this.runStatusListener = listener;
    }

    public void addTickListener(TickListener listener) {
        // null and repeated listeners are ignored here; addDataListener and addTimeListener have
        // no such check, so a listener added twice hears each event twice.
        if (listener != null && !tickListeners.contains(listener)) {
            tickListeners.add(listener);
        }
    }

    /** The run screen's listener of the samples; a new screen's takes the place of the last one's. */
    public void setLocationListener(RunDataListener listener) {
        this.locationListener = listener;
    }

    public void addDataListener(RunDataListener listener) {
        dataListeners.add(listener);
    }

    public void removeDataListener(RunDataListener listener) {
        dataListeners.remove(listener);
    }

    public void addTimeListener(TimeListener listener) {
        timeListeners.add(listener);
    }

    public void removeTimeListener(TimeListener listener) {
        timeListeners.remove(listener);
    }

    /** A new run from zero. */
    public void start(Activity activity, long startTime, String runId, RunningType type, GoalType goalType, String goalValue,
                      PersonModel.PersonsDTO person, int watchStatus, TickListener tickListener) {
        // The final null stands where recover passes the last stored row, so the engine starts
        // from no earlier figures.
        RunningManager.getInstance().prepare(runId, type, goalType.getCode(), goalValue, person.getPersonId(),
                person.getHeight(), person.getWeight(), startTime, null);
        // Reset before the ticker starts; without it a new run would count on from the previous
        // run's time.
        RunStatusHolder.getInstance().elapsedTime = 0;
        begin(activity, runId, type.getCode(), goalType.getCode(), watchStatus, person.getFollowRelationType(), tickListener);
    }

    public void startRun(Activity activity, long startTime, String runId, RunningType type, GoalType goalType, String goalValue,
                         PersonModel.PersonsDTO person, int watchStatus, TickListener tickListener) {
        start(activity, startTime, runId, type, goalType, goalValue, person, watchStatus, tickListener);
    }

    /** A run already in the store: its time and figures go on from its last row. */
    public void recover(Activity activity, String runId, int runType, int goalType, int watchStatus, TickListener tickListener) {
        // The first row supplies goal, person and start time, the last row the figures to go on
        // from. With no rows, a blank model and a null last are used and the time starts at 0.
        List<RunningDbModel> rows = RunDatabase.getInstance().queryByRunId(runId);
        RunningDbModel first = rows.isEmpty() ? new RunningDbModel() : rows.get(0);
        RunningDbModel last = rows.isEmpty() ? null : rows.get(rows.size() - 1);
        RunningManager.getInstance().prepare(runId, RunningType.valueOfCode(runType), first.getGoalType(), first.getGoalValue(),
                first.getpId(), first.getHeight(), first.getWeight(), first.getStartTime(), last);
        // The stored duration is multiplied by 1000 into milliseconds: a last row with duration
        // 125 gives 125000, and the next RUNNING tick makes it 126000.
        RunStatusHolder.getInstance().elapsedTime = last == null ? 0 : last.getDuration() * 1000L;
        // The follow relation comes from the launching intent, 0 when it is absent.
        begin(activity, runId, runType, goalType, watchStatus, activity.getIntent().getIntExtra("key_follow_relation_type", 0), tickListener);
        // The stored figures show at once; the next fix goes on from them.
        onRunData((LocationData) RunningManager.getInstance().data.clone());
    }

    public void resumeRun(Activity activity, String runId, int runType, int goalType, int watchStatus, TickListener tickListener) {
        recover(activity, runId, runType, goalType, watchStatus, tickListener);
    }

    /** Started from the resume button before the run was started: it goes on from the store. */
    public void start(Activity activity, String runId, int runType, int goalType, int watchStatus, TickListener tickListener) {
        recover(activity, runId, runType, goalType, watchStatus, tickListener);
    }

    private void begin(Activity activity, String runId, int runType, int goalType, int watchStatus, int followRelationType,
                       TickListener tickListener) {
        this.runId = runId;
        this.context = activity.getApplicationContext();
        addTickListener(tickListener);
        RunningManager engine = RunningManager.getInstance();
        // A fresh list holding only this object, so callbacks of an earlier run are dropped and
        // each sample reaches onRunData once.
        engine.runCallbacks = new ArrayList<>();
        engine.runCallbacks.add(this);
        RunStatusHolder.getInstance().status = RunningStatus.RUNNING;
        // Cleared so the previous run's last sample is not taken for this run's.
        RunStatusHolder.getInstance().lastRunData = null;
        Intent intent = new Intent(context, MapLocationService.class);
        intent.putExtra("running_id", runId);
        intent.putExtra("running_type", runType);
        intent.putExtra("goal_type", goalType);
        intent.putExtra("key_watch_status", watchStatus);
        intent.putExtra("key_follow_relation_type", followRelationType);
        // Started before binding: bindService with flags 0 does not create the service, so the
        // started service lives on with the run and the binding only connects to it.
        context.startService(intent);
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Any other binder type leaves locationService null.
                if (binder instanceof MapLocationService.LocationBinder) {
                    locationService = ((MapLocationService.LocationBinder) binder).getService();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                locationService = null;
            }
        };
        context.bindService(new Intent(context, MapLocationService.class), connection, 0);
        startTimer();
    }

    private void startTimer() {
        // Removes the previous ticker so a second begin cannot leave two tickers each adding 1000
        // per second.
        if (timer != null) {
            handler.removeCallbacks(timer);
        }
        timer = new Runnable() {
            @Override
            public void run() {
                RunStatusHolder holder = RunStatusHolder.getInstance();
                if (holder.status == RunningStatus.RUNNING) {
                    // E.g. three RUNNING ticks from 0 give 3000. Ticks while paused add nothing
                    // but still repost, so resume goes on without restarting the ticker.
                    holder.elapsedTime += TICK_MS;
                    // Keeps the engine's duration equal to the shown time.
                    RunningManager.getInstance().data.duration = holder.elapsedTime;
                    // Copies the list so a listener may add or remove listeners during its
                    // callback.
                    for (TickListener l : new ArrayList<>(tickListeners)) {
                        l.onTick(holder.elapsedTime);
                    }
                    for (TimeListener l : new ArrayList<>(timeListeners)) {
                        l.onTimeChanged(holder.elapsedTime);
                    }
                }
                // Reposts itself after every tick until stop removes it.
                handler.postDelayed(this, TICK_MS);
            }
        };
        handler.postDelayed(timer, TICK_MS);
    }

    public void pause() {
        RunStatusHolder.getInstance().status = RunningStatus.PAUSE;
    }

    public void resume() {
        RunStatusHolder.getInstance().status = RunningStatus.RUNNING;
        // Unlike pause, resume also nulls the engine's last field.
        RunningManager.getInstance().last = null;
    }

    /**
     * Ends the run: the ticker and the location service stop; a discarded run's rows are deleted,
     * another run is marked FINISHED (its rows stay for the result screen).
     */
    public void stop(Activity activity, boolean discard, boolean finished) {
        // timer is null when no run was started or the run was already stopped, so a repeated stop
        // does nothing.
        if (timer == null) {
            return;
        }
        handler.removeCallbacks(timer);
        timer = null;
        RunStatusHolder.getInstance().status = RunningStatus.FINISHED;
        RunningManager.getInstance().stopSport();
        // The engine is detached so samples arriving after the stop do not reach onRunData.
        RunningManager.getInstance().runCallbacks = null;
        // Only the tick listeners are cleared; the data, time, location and status listeners stay
        // registered.
        tickListeners.clear();
        if (connection != null) {
            try {
                // unbindService throws IllegalArgumentException when the connection is not bound;
                // the exception is swallowed so the rest of stop still runs.
                context.unbindService(connection);
            } catch (Exception ignored) {
            }
            connection = null;
        }
        locationService = null;
        // Stopped explicitly because the service was also started with startService and would not
        // end just by being unbound.
        MapLocationService.forceStop(context);
        if (discard) {
            RunDatabase.getInstance().deleteRun(runId);
        } else {
            RunDatabase.getInstance().markStopped(runId);
        }
    }

    public void stopRunning(Activity activity, boolean discard, boolean finished) {
        stop(activity, discard, finished);
    }

    /** Puts the run's time on the ongoing run notification. */
    public void updateTime(String displayTime) {
        if (locationService != null) {
            locationService.updateTime(displayTime);
        }
    }

    /** Refreshes the ongoing run notification with the figures on screen. */
    public void reportLocation(LocationData data, int followRelationType) {
        // With no bound service or no data, nothing is shown.
        if (locationService != null && data != null) {
            locationService.showNotification(data, followRelationType);
        }
    }

    public void updateLocationData(LocationData data, int followRelationType) {
        reportLocation(data, followRelationType);
    }

    @Override
    public void onRunData(LocationData data) {
        // Stored first, so listeners that read RunStatusHolder already see this sample.
        RunStatusHolder.getInstance().lastRunData = data;
        if (runStatusListener != null) {
            runStatusListener.onStatusChanged(data);
        }
        // Copies the list so a listener may remove itself while being called.
        for (RunDataListener l : new ArrayList<>(dataListeners)) {
            l.onDataChanged(data);
        }
        if (locationListener != null) {
            locationListener.onDataChanged(data);
        }
    }
}

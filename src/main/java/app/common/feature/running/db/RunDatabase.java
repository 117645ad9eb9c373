package app.common.feature.running.db;

import android.content.ContentValues;

import com.dalbevio.smartwear.running.model.RunningDbModel;
import com.dalbevio.smartwear.running.model.enums.RunningStatus;

import org.litepal.LitePal;

import java.util.List;

import io.reactivex.Observable;

/**
 * The run store on the phone (LitePal, one RunningDbModel row per sample): a run's first row is
 * written when it starts, then one row per accepted location (or step update); tagKm is set on
 * the row that completes a kilometre, and tagStatus carries the run's status on its last row. A
 * run left in the store that isn't FINISHED is an undone run. Reads and writes hold getLock().
 */
public class RunDatabase {
    private static final RunDatabase INSTANCE = new RunDatabase();
    private static final Object LOCK = new Object();

    public static RunDatabase getInstance() {
        return INSTANCE;
    }

    public static Object getLock() {
        return LOCK;
    }

    public void insert(RunningDbModel model) {
        synchronized (LOCK) {
            model.save();
        }
    }

    public boolean insertAll(List<RunningDbModel> models) {
        synchronized (LOCK) {
            for (RunningDbModel model : models) {
                model.save();
            }
        }
        return true;
    }

    public void clear() {
        synchronized (LOCK) {
            LitePal.deleteAll(RunningDbModel.class);
        }
    }

    public void clearUndone() {
        clear();
    }

    public void deleteRun(String runId) {
        synchronized (LOCK) {
            LitePal.deleteAll(RunningDbModel.class, "runId = ?", runId);
        }
    }

    /** The run's rows in the order they were written. */
    public List<RunningDbModel> queryByRunId(String runId) {
        synchronized (LOCK) {
            return LitePal.where("runId = ?", runId).order("id").find(RunningDbModel.class);
        }
    }

    public List<RunningDbModel> queryRunningRecords(String runId) {
        return queryByRunId(runId);
    }

    /** The run's last row, or null. */
    public RunningDbModel lastRow(String runId) {
        synchronized (LOCK) {
            return runId == null ? LitePal.order("id desc").findFirst(RunningDbModel.class)
                    : LitePal.where("runId = ?", runId).order("id desc").findFirst(RunningDbModel.class);
        }
    }

    /** The run's first row (written when it started); an error when there is none. */
    public Observable<RunningDbModel> loadRun(String runId) {
        return Observable.fromCallable(() -> {
            synchronized (LOCK) {
                RunningDbModel first = LitePal.where("runId = ?", runId).order("id").findFirst(RunningDbModel.class);
                if (first == null) {
                    throw new IllegalStateException("no run " + runId);
                }
                return first;
            }
        });
    }

    public Observable<RunningDbModel> queryRun(String runId) {
        return loadRun(runId);
    }

    public Observable<List<RunningDbModel>> queryRunRecords(String runId) {
        return Observable.fromCallable(() -> queryByRunId(runId));
    }

    public Observable<List<RunningDbModel>> loadRunItems(String runId) {
        return queryRunRecords(runId);
    }

    /** The newest row of any run. */
    public Observable<RunningDbModel> queryLastRunData() {
        return Observable.fromCallable(() -> {
            RunningDbModel last = lastRow(null);
            if (last == null) {
                throw new IllegalStateException("no run");
            }
            return last;
        });
    }

    /** The first row of the run in the store (the one in progress). */
    public Observable<RunningDbModel> loadCurrentRun() {
        return queryLastRunData().flatMap(last -> loadRun(last.getRunId()));
    }

    /** Writes the elapsed seconds and the status onto the run's last row. */
    public void updateDuration(String runId, long seconds, int status) {
        RunningDbModel last = lastRow(runId);
        if (last != null) {
            ContentValues values = new ContentValues();
            values.put("timeSpent", seconds);
            values.put("tagStatus", status);
            synchronized (LOCK) {
                LitePal.updateAll(RunningDbModel.class, values, "id = ?", String.valueOf(last.getId()));
            }
        }
    }

    public void updateRunStatus(String runId, long seconds, int status) {
        updateDuration(runId, seconds, status);
    }

    /** The run ended: its last row becomes FINISHED, so it is no longer undone. */
    public void markStopped(String runId) {
        RunningDbModel last = lastRow(runId);
        if (last != null) {
            updateDuration(runId, last.getDuration(), RunningStatus.FINISHED.getCode());
        }
    }

    public void finishRunOffline(String runId) {
        markStopped(runId);
    }
}

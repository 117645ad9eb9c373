/*
 * Wraps RunDatabase.deleteRun as an Observable source: on subscribe it removes every row stored
 * under runId, then emits true once and completes.
 */
package app.common.feature.running.db;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Deletes a run's rows (its result was shown) and emits true.
 */
public class DeleteRunDataTask implements ObservableOnSubscribe<Boolean> {
    public final RunDatabase database;
    public final String runId;

    public DeleteRunDataTask(RunDatabase database, String runId) {
        this.database = database;
        this.runId = runId;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) {
        // If deleteRun throws, Observable.create routes the error to onError and true is never
        // emitted.
        database.deleteRun(runId);
        emitter.onNext(true);
        emitter.onComplete();
    }
}

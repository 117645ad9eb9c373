/*
 * Observable source that writes a list of rows through RunDatabase.insertAll, under the store's
 * lock, and emits that call's result before completing.
 */
package app.common.feature.running.db;

import com.dalbevio.smartwear.running.model.RunningDbModel;

import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Saves a batch of rows (the watch's samples) and emits true.
 */
public class SaveRunsOnSubscribe implements ObservableOnSubscribe<Boolean> {
    public final RunDatabase database;
    public final List<RunningDbModel> models;

    public SaveRunsOnSubscribe(RunDatabase database, List<RunningDbModel> models) {
        this.database = database;
        this.models = models;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) {
        // insertAll returns true once its loop ends, so an empty list still emits true; an
        // exception from a save ends the stream with onError instead.
        emitter.onNext(database.insertAll(models));
        emitter.onComplete();
    }
}

package lib.kit.app.running.presenter;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.smartwear.running.model.RunningDbModel;
import com.dalbevio.smartwear.running.model.StartRunModel;
import com.dalbevio.smartwear.running.model.UndoneModel;

/**
 * What the sport presenter tells its page. Each answer has a do-nothing default, so a page takes
 * only the ones it shows.
 */
public interface SportView {
    default void onRunRecordSaved(UndoneModel undone, RunningDbModel dbData) {
    }

    default void onEmptyCallback() {
    }

    default void onApiData(BaseApiData data) {
    }

    default void onStartRunModel(StartRunModel model) {
    }
}

package app.core.feature.sport.running;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.smartwear.running.model.RunningDbModel;
import com.dalbevio.smartwear.running.model.UndoneModel;

/**
 * What RunningHelper finds: a run the user didn't finish (the server's record and the one kept on
 * the phone), and the sport settings it asked for.
 */
public interface RunningListener {
    void onUndoneFound(UndoneModel undoneModel, RunningDbModel runningDbModel);

    void onApiDataReceived(BaseApiData apiData);
}

/*
 * Success consumer for the background music request. Only a response with code 200 and data
 * replaces VolumeManager's bgmList; any other answer keeps the previous list, which BgmPopup reads
 * when it is built.
 */
package lib.common.smartwear.sleep.ui;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.sleep.api.entity.GetBackgroundMusicData;

import lib.core.feature.asmr.VolumeManager;
import io.reactivex.functions.Consumer;

/**
 * Keeps the background tracks the server offers for the nap.
 */
public class SchedulerHolder implements Consumer<HttpResponse<GetBackgroundMusicData>> {
    public static final SchedulerHolder INSTANCE = new SchedulerHolder();

    @Override
    public void accept(HttpResponse<GetBackgroundMusicData> response) {
        if (response.getCode() == 200 && response.getData() != null) {
            VolumeManager.getInstance().bgmList = response.getData().getData();
        }
    }
}

package lib.kit.app.running.page;

import com.dalbevio.smartwear.running.activity.BaseSportFragment;
import com.dalbevio.smartwear.running.model.enums.ConnectWatchStatus;
import com.dalbevio.smartwear.running.widget.WatchInfoView;

import app.core.framework.util.PreferenceHelper;

/**
 * A tap on the watch state: a connected watch is released (the run is on the phone) and a
 * released one is connected again; the choice is kept per person.
 */
public class WatchStatusClickListener implements WatchInfoView.StatusClickListener {
    public final BaseSportFragment page;

    public WatchStatusClickListener(BaseSportFragment page) {
        this.page = page;
    }

    @Override
    public void onStatusClick(ConnectWatchStatus status) {
        if (page.currentPerson == null || (status != ConnectWatchStatus.CONNECT && status != ConnectWatchStatus.DISCONNECT)) {
            return;
        }
        boolean connect = status == ConnectWatchStatus.DISCONNECT;
        PreferenceHelper.prepare();
        PreferenceHelper.Holder.INSTANCE.putBoolean(page.currentPerson.getPersonId() + "key_first_connect_watch", false);
        page.updateWatchStatus(connect ? ConnectWatchStatus.CONNECT : ConnectWatchStatus.DISCONNECT);
        page.saveWatchConnect(connect);
    }
}

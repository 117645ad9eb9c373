package app.common.core.player;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalbevio.framework.ijk.FsVideoActivity;

/**
 * Pauses the video when a wired headset is pulled or a Bluetooth headset disconnects, so it
 * does not go on over the speaker. The state already current at registration is ignored.
 */
public class HeadsetReceiver extends BroadcastReceiver {
    public final FsVideoActivity activity;

    public HeadsetReceiver(FsVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast()) {
            return;
        }
        boolean unplugged = Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())
                ? intent.getIntExtra("state", 0) == 0
                : intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1) == BluetoothProfile.STATE_DISCONNECTED;
        if (unplugged) {
            activity.pausePlayback();
        }
    }
}

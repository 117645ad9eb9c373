package lib.core.feature.asmr.alarm;

import com.dalbevio.smartwear.sleep.service.AlarmService;

import java.util.TimerTask;

/**
 * Runs each minute while the nap ring rings; after RING_MINUTES minutes the ring (and its
 * vibration) stops by itself.
 */
public class RingTimerTask extends TimerTask {
    public static final int RING_MINUTES = 10;
    public final AlarmService service;

    public RingTimerTask(AlarmService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (++service.ticks > RING_MINUTES) {
            cancel();
            AlarmService.pauseRing(service);
        }
    }
}

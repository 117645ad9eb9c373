package shared.core.app;

import android.app.Application;

/**
 * The start-up step for services. Steps are counted by the watch, and the phone's services
 * (keep-alive heartbeat, run tracking, sleep sounds) start when their screens need them, so this
 * step has nothing to start.
 */
public class StepServiceTask implements Runnable {
    public final Application application;

    public StepServiceTask(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
    }
}

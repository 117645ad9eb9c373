package shared.core.app.startup;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds back the start-up work that touches the network, the user's data or devices until the
 * user agreed to the privacy terms; then runs it in the order it was posted. Once the agreement
 * is saved, later starts run each task as it is posted.
 */
public class StartupGate {
    public SharedPreferences preferences;
    public boolean initialized;
    public boolean ready;
    private final List<Runnable> pending = new ArrayList<>();

    public static class Holder {
        public static final StartupGate INSTANCE = new StartupGate();
    }

    /** The saved privacy agreement (its time), or "". */
    public String getSavedValue() {
        return preferences == null ? "" : preferences.getString("confirmed", "");
    }

    public void post(Runnable task) {
        synchronized (this) {
            if (!ready) {
                pending.add(task);
                return;
            }
        }
        task.run();
    }

    /** The user agreed: the held tasks run now. */
    public void open() {
        List<Runnable> tasks;
        synchronized (this) {
            ready = true;
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}

/*
 * Opens the run screen for the stored run it receives. It passes the run's id and type and the
 * follow-relation type from the broadcast's intent, which is 0 when that extra is absent.
 */
package app.health.feature.running.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalbevio.smartwear.running.activity.BaseRunningActivity;
import com.dalbevio.smartwear.running.model.RunningDbModel;

import io.reactivex.functions.Consumer;

/**
 * A tap on the run notification: the run screen of the run in progress comes back.
 */
public class NotificationClickConsumer implements Consumer<RunningDbModel> {
    public final BroadcastReceiver receiver;
    public final Context context;
    public final Intent intent;

    public NotificationClickConsumer(BroadcastReceiver receiver, Context context, Intent intent) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void accept(RunningDbModel run) {
        Intent open = BaseRunningActivity.createIntent(context, run.getRunId(), run.getRunType(),
                intent.getIntExtra("key_follow_relation_type", 0), false);
        // NEW_TASK lets a non-activity context start the screen; SINGLE_TOP reuses the run screen
        // if it is already on top instead of stacking a second one.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(open);
    }
}

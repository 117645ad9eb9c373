/*
 * Runs after a successful save. It posts the event on the default EventBus, shows a success toast,
 * and finishes the activity.
 */
package core.app.module.running.listener;

import android.widget.Toast;

import com.dalbevio.smartwear.running.activity.EditRunningInfoActivity;

import app.core.base.util.ScreenUtils;
import io.reactivex.functions.Consumer;
import lib.kit.app.running.bus.event.SaveInfoEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * Saved: the sport page takes the new values, and this page closes.
 */
public class SubmitSuccessListener implements Consumer<SaveInfoEvent> {
    public final EditRunningInfoActivity activity;

    public SubmitSuccessListener(EditRunningInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(SaveInfoEvent event) {
        // Posted before finish, so subscribers of SaveInfoEvent are given the values before this
        // page closes.
        EventBus.getDefault().post(event);
        ScreenUtils.showToast(activity, "保存成功", Toast.LENGTH_SHORT);
        activity.finish();
    }
}

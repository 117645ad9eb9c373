package core.app.module.running.listener;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.activity.EditRunningInfoActivity;

import io.reactivex.functions.Function;
import lib.kit.app.running.bus.event.SaveInfoEvent;

/**
 * The save answer: on success the values that were sent (without their units), else the
 * server's message as an error.
 */
public class SubmitMapper implements Function<HttpResponse<?>, SaveInfoEvent> {
    public final EditRunningInfoActivity activity;

    public SubmitMapper(EditRunningInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public SaveInfoEvent apply(HttpResponse<?> response) throws Exception {
        if (response.getCode() != 200) {
            throw new Exception(response.getMsg());
        }
        return new SaveInfoEvent(activity.birthdayText.getText().toString(),
                activity.heightText.getText().toString().replace("cm", ""),
                activity.weightText.getText().toString().replace("kg", ""));
    }
}

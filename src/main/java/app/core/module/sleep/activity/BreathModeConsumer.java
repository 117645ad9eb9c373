/*
 * Takes the breath modes emitted by an RxJava stream and passes the list straight to the mode
 * activity's list view.
 */
package app.core.module.sleep.activity;

import com.dalbevio.smartwear.sleep.activity.AsmrBreathModeActivity;
import com.dalbevio.smartwear.sleep.model.BreathMode;

import java.util.List;

import io.reactivex.functions.Consumer;

public class BreathModeConsumer implements Consumer<List<BreathMode>> {
    public final AsmrBreathModeActivity activity;

    public BreathModeConsumer(AsmrBreathModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<BreathMode> modes) {
        activity.modeList.setAdapter(modes);
    }
}

package shared.kit.app.widget.click;

import android.view.View;

import com.dalbevio.smartwear.diagnosis.widget.EnsureInfoLayout;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * A click on the first action of an info card goes to the listener given with the action, if any.
 */
public class FirstActionClickConsumer implements Consumer<Object> {
    public final EnsureInfoLayout layout;
    public final View.OnClickListener listener;

    public FirstActionClickConsumer(EnsureInfoLayout layout, View.OnClickListener listener) {
        this.layout = layout;
        this.listener = listener;
    }

    @Override
    public void accept(Object click) {
        if (listener != null) {
            listener.onClick(layout.firstActionText);
        }
    }
}

package app.core.main.diagnosis.widget;

import com.dalbevio.smartwear.activity.WebViewActivity;
import com.dalbevio.smartwear.diagnosis.model.IMBtnMessage;
import com.dalbevio.smartwear.diagnosis.widget.IMMessageRecyclerView;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * A click on a write-info card opens the card's page (callbackUrl), where the user writes the
 * information asked for.
 */
public class ClickConsumer implements Consumer<Object> {
    public final IMMessageRecyclerView recyclerView;
    public final IMBtnMessage btnMessage;

    public ClickConsumer(IMMessageRecyclerView recyclerView, IMBtnMessage btnMessage) {
        this.recyclerView = recyclerView;
        this.btnMessage = btnMessage;
    }

    @Override
    public void accept(Object click) {
        WebViewActivity.start(recyclerView.getContext(), btnMessage.getCallbackUrl());
    }
}

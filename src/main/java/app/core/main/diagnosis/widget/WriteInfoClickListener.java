package app.core.main.diagnosis.widget;

import android.view.View;

import com.dalbevio.smartwear.activity.WebViewActivity;
import com.dalbevio.smartwear.diagnosis.model.IMBtnMessage;
import com.dalbevio.smartwear.diagnosis.model.IMMessage;
import com.dalbevio.smartwear.diagnosis.widget.IMMessageRecyclerView;

/**
 * The change action of an info card: opens the card's page (callbackUrl), where the user writes
 * the information again.
 */
public class WriteInfoClickListener implements View.OnClickListener {
    public final IMMessageRecyclerView recyclerView;
    public final IMMessage message;
    public final IMBtnMessage btnMessage;

    public WriteInfoClickListener(IMMessageRecyclerView recyclerView, IMMessage message, IMBtnMessage btnMessage) {
        this.recyclerView = recyclerView;
        this.message = message;
        this.btnMessage = btnMessage;
    }

    @Override
    public void onClick(View v) {
        WebViewActivity.start(recyclerView.getContext(), btnMessage.getCallbackUrl());
    }
}

package app.core.main.diagnosis.widget;

import android.view.View;

import com.dalbevio.smartwear.activity.WebViewActivity;
import com.dalbevio.smartwear.diagnosis.model.IMTopMessage;
import com.dalbevio.smartwear.diagnosis.widget.IMMessageRecyclerView;

/**
 * A link in the agreement text opens its page.
 */
public class UrlClickListener implements View.OnClickListener {
    public final IMMessageRecyclerView recyclerView;
    public final IMTopMessage.UrlData urlData;

    public UrlClickListener(IMMessageRecyclerView recyclerView, IMTopMessage.UrlData urlData) {
        this.recyclerView = recyclerView;
        this.urlData = urlData;
    }

    @Override
    public void onClick(View v) {
        WebViewActivity.start(recyclerView.getContext(), urlData.getUrl());
    }
}

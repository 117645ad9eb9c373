package app.client.main.page;

import android.view.View;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.web.FsWebView;

/**
 * A back button (or a control that closes its screen): the same as the back key.
 */
public class BackClickListener implements View.OnClickListener {
    public final BaseActivity activity;

    public BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public BackClickListener(FsWebView webView) {
        this(webView.activity);
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed(null);
    }
}

/*
 * Click handler that closes its TitleBarWebViewActivity through close(), unlike BackClickListener,
 * which goes through the back-key handling.
 */
package app.client.main.page;

import android.view.View;

import com.dalbevio.smartwear.activity.TitleBarWebViewActivity;

public class CloseClickListener implements View.OnClickListener {
    public final TitleBarWebViewActivity activity;

    public CloseClickListener(TitleBarWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.close();
    }
}

/*
 * Copies the binding link to the clipboard and confirms it with a toast that includes the copied
 * text.
 */
package app.core.wear.monitor.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.fuyunhealth.guard.R;

import app.core.base.util.ScreenUtils;
import com.dalbevio.smartwear.monitor.activity.MonitorFragment;

/**
 * The link of the binding dialog: copied for the user to open.
 */
public class OnLinkClick implements View.OnClickListener {
    public final MonitorFragment fragment;

    public OnLinkClick(MonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The clipboard service comes from the fragment's activity.
        ClipboardManager clipboard = (ClipboardManager) fragment.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries the label "link" and the text of fragment.linkText. That text is ""
        // when the memo had no part after a plus sign.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", fragment.linkText));
        ScreenUtils.showToast(fragment.activity, fragment.getString(R.string.watch_link_copied, fragment.linkText), Toast.LENGTH_SHORT);
    }
}

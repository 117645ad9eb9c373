/*
 * Shows a full-width popup at the bottom of the screen with three stacked text items: copy link,
 * share and cancel. The caller sets shareParams before calling show, which refuses to open without
 * a "webpageUrl" entry. The copy and share items are reachable only from the open popup, so both
 * can assume shareParams passed that check. Both read the "title", "webpageUrl" and "description"
 * entries, and both dismiss the popup afterwards.
 */
package core.modules.wear.share.popup;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import app.core.base.util.ScreenUtils;

/**
 * The share popup of a web page: copies its link, or hands title, description and link to
 * Android's share sheet. Without page params it tells that there is nothing to share.
 */
public class SharePopup extends PopupWindow {
    public final Activity activity;
    /**
     * Page params keyed "title", "description" and "webpageUrl"; null, or a map without
     * "webpageUrl", makes show only toast.
     */
    public HashMap<String, String> shareParams;

    public SharePopup(Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        menu.addView(item("复制链接", v -> copyLink()));
        menu.addView(item("分享", v -> share()));
        menu.addView(item("取消", v -> dismiss()));
        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With a background drawable set, even a transparent one, outside touch lets a tap beside
        // the menu close it; focusable lets the popup take key presses such as back.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private TextView item(String text, View.OnClickListener listener) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.parseColor("#333333"));
        view.setGravity(Gravity.CENTER);
        // Pads each item 14 dp above and below, converted to pixels and truncated to int.
        view.setPadding(0, (int) ScreenUtils.dp2px(14), 0, (int) ScreenUtils.dp2px(14));
        view.setOnClickListener(listener);
        return view;
    }

    public void show(View anchor) {
        // The only gate before the menu appears, so the copy and share actions rely on it having
        // passed.
        if (shareParams == null || shareParams.get("webpageUrl") == null) {
            ScreenUtils.showToast(activity, "暂无可分享的内容", Toast.LENGTH_SHORT);
            return;
        }
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void copyLink() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The title is the clip's label and the link is its text.
        clipboard.setPrimaryClip(ClipData.newPlainText(shareParams.get("title"), shareParams.get("webpageUrl")));
        ScreenUtils.showToast(activity, "链接已复制", Toast.LENGTH_SHORT);
        dismiss();
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareParams.get("title"));
        // Sends the description and the link as one text, joined by a single space.
        intent.putExtra(Intent.EXTRA_TEXT, shareParams.get("description") + " " + shareParams.get("webpageUrl"));
        // The chooser lets the user pick the target app on every share.
        activity.startActivity(Intent.createChooser(intent, "分享到"));
        dismiss();
    }
}

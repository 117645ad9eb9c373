package app.core.sport.running.activity;

import android.view.Gravity;
import android.view.ViewGroup;

import shared.core.base.dialog.MenuPopupWindow;
import com.dalbevio.smartwear.running.activity.ShareShortRecordActivity;
import com.fuyunhealth.guard.R;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The share button of the cards: a menu to save the shown card, share it to a chat or to the
 * moments, or cancel.
 */
public class ShareButtonConsumer implements Consumer<Object> {
    public final ShareShortRecordActivity activity;

    public ShareButtonConsumer(ShareShortRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        MenuPopupWindow menu = new MenuPopupWindow(activity, R.layout.ga, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        menu.contentView.findViewById(R.id.a4v).setOnClickListener(v -> menu.dismiss());
        for (int id : new int[]{R.id.qb, R.id.r8, R.id.r9}) {
            menu.contentView.findViewById(id).setOnClickListener(v -> {
                menu.dismiss();
                activity.shareByType(id);
            });
        }
        menu.showAtLocation(Gravity.BOTTOM, 0, 0);
    }
}

/*
 * A bottom popup built in code: a ScrollPickerView fed by a DurationPickerAdapter over 1 to
 * MAX_MINUTES, with a confirm text below it. Confirm turns the wheel's selected position back into
 * minutes through the adapter, hands them to the listener if one is set, and dismisses the popup
 * either way.
 */
package lib.common.smartwear.sleep.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fuyunhealth.guard.R;

import app.core.base.util.ScreenUtils;
import app.core.module.sleep.adapter.DurationPickerAdapter;
import cn.simonlee.widget.scrollpicker.ScrollPickerView;

/**
 * A wheel of nap lengths in minutes; its button hands the chosen one to the listener.
 */
public class DurationPopup extends PopupWindow {
    public interface DurationSelectListener {
        void applyDuration(int minutes);
    }

    /**
     * Upper end of the wheel; DurationClickListener also caps its one-minute step at this value.
     */
    public static final int MAX_MINUTES = 120;

    public final Activity activity;
    public final ScrollPickerView wheelView;
    /**
     * Set by the caller after construction; while it is null, confirm only closes the popup.
     */
    public DurationSelectListener listener;

    public DurationPopup(Activity activity) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        // 16 dp in pixels, so at density 3 the confirm text gets 48 px of padding on each side.
        int pad = (int) (16 * ScreenUtils.getDensity());
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xff1c2340);
        DurationPickerAdapter adapter = new DurationPickerAdapter(1, MAX_MINUTES);
        wheelView = new ScrollPickerView(activity, null);
        wheelView.setAdapter(adapter);
        root.addView(wheelView);
        TextView confirm = new TextView(activity);
        confirm.setText(R.string.asmr_ok);
        confirm.setTextColor(Color.WHITE);
        confirm.setGravity(Gravity.CENTER);
        confirm.setPadding(pad, pad, pad, pad);
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.applyDuration(adapter.getMinutes(wheelView.getSelectedPosition()));
            }
            dismiss();
        });
        root.addView(confirm);
        setContentView(root);
        setFocusable(true);
        // A transparent drawable (colour 0), so only the root's own background colour shows.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void show() {
        // Anchored to the bottom of the activity's decor view, spanning the full width set by
        // MATCH_PARENT in the constructor.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}

package lib.kit.app.running.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fuyunhealth.guard.R;

import lib.kit.app.running.page.LowBatteryListener;

/**
 * Warns that the phone (or the watch, when linked) has less than 20% battery; "继续运动" starts
 * anyway through the listener, "取消" closes it, and the check box turns the warning off.
 */
public class LowBatteryDialog extends Dialog {
    public LowBatteryListener listener;
    public boolean watchConnected;

    public LowBatteryDialog(Context context) {
        super(context, com.dalbevio.smarthealth.R.style.common_dialog);
        setContentView(R.layout.dialog_low_battery);
        findViewById(R.id.btn_low_battery_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_low_battery_go).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onContinue(((CheckBox) findViewById(R.id.cb_low_battery)).isChecked());
            }
        });
    }

    public void refreshView() {
        ((TextView) findViewById(R.id.tv_low_battery)).setText(watchConnected
                ? "手表电量低于20%，可能无法完整记录本次运动，是否继续？"
                : "手机电量低于20%，可能无法完整记录本次运动，是否继续？");
        findViewById(R.id.cb_low_battery).setVisibility(View.VISIBLE);
    }
}

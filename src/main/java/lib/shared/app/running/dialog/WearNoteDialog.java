package lib.shared.app.running.dialog;

import android.content.Context;

import app.core.framework.dialog.CustomDialog;
import lib.shared.app.running.ui.WearNoteListener;

/**
 * The note before the first indoor run: indoor runs count steps with the phone on the body.
 */
public class WearNoteDialog extends CustomDialog {
    public WearNoteDialog(Context context, WearNoteListener listener) {
        super(builder(context, listener));
    }

    private static CustomDialog.Builder builder(Context context, WearNoteListener listener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.title = "温馨提示";
        builder.message = "室内跑通过手机计步记录运动，请将手机随身携带（如放在口袋或臂包中），以便准确记录步数和距离。";
        builder.positiveText = "知道了";
        builder.positiveListener = (dialog, which) -> listener.onConfirm();
        return builder;
    }
}

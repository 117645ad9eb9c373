package app.shared.wear.ui.login.code;

import com.dalbevio.framework.widget.FsVCode;
import com.dalbevio.smartwear.activity.login.view.VerifyCodeActivity;

/**
 * Ties the code input to its screen: FsVCode enables and presses the screen's submit button once
 * all the digits are typed.
 */
public class VerifyCodeInputListener implements FsVCode.OnCodeChangedListener {
    public final VerifyCodeActivity activity;

    public VerifyCodeInputListener(VerifyCodeActivity activity) {
        this.activity = activity;
    }
}

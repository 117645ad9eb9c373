package lib.core.framework.dialog;

import java.text.DecimalFormat;

/**
 * Confirm dialogs of the run screens.
 */
public class ConfirmDialogs {
    /** A screen that shows goal figures: distances with two decimals. */
    public interface OnConfirmListener {
        DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.00");
    }
}

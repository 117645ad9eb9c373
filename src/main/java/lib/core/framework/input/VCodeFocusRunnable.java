package lib.core.framework.input;

import com.dalbevio.framework.widget.FsVCode;

/**
 * Puts the focus in the code input and brings up the keyboard.
 */
public class VCodeFocusRunnable implements Runnable {
    public final FsVCode vCode;

    public VCodeFocusRunnable(FsVCode vCode) {
        this.vCode = vCode;
    }

    @Override
    public void run() {
        KeyboardHelper.showSoftInput(vCode.codeInput);
    }
}

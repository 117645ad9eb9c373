package app.shared.framework.widget;

import android.view.View;

import com.dalbevio.framework.widget.FsVCode;

/**
 * Blinks a code cell's cursor every 500 ms while it is shown.
 */
public class CursorBlinkTask implements Runnable {
    public final FsVCode.CodeCell cell;

    public CursorBlinkTask(FsVCode.CodeCell cell) {
        this.cell = cell;
    }

    @Override
    public void run() {
        cell.cursor.setVisibility(cell.cursor.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        cell.handler.postDelayed(this, 500);
    }
}

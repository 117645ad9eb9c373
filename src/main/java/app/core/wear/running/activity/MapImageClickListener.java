package app.core.wear.running.activity;

import android.view.View;

/**
 * Taps on the share map card's picture do nothing (the card is not a link).
 */
public class MapImageClickListener implements View.OnClickListener {
    public static final MapImageClickListener INSTANCE = new MapImageClickListener();

    @Override
    public void onClick(View v) {
    }
}

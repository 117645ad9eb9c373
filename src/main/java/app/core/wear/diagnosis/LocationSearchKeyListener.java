/*
 * Handles key presses in the location page's search box: an enter key with non-blank text hides
 * the soft keyboard and passes the trimmed text to the page's searchCity.
 */
package app.core.wear.diagnosis;

import android.view.KeyEvent;
import android.view.View;

import com.dalbevio.smartwear.diagnosis.LocationActivity;

import app.core.base.util.ScreenUtils;

/**
 * The enter key of the search box searches the typed words in the city shown.
 */
public class LocationSearchKeyListener implements View.OnKeyListener {
    public final LocationActivity activity;

    public LocationSearchKeyListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Other keys return false so the box still handles typing and deleting itself.
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        String words = activity.searchInput.getText().toString().trim();
        // Enter is consumed on both press and release, but only the release searches, so one
        // stroke runs one search; blank text does nothing.
        if (event.getAction() == KeyEvent.ACTION_UP && !words.isEmpty()) {
            ScreenUtils.hideSoftInput(activity, v);
            activity.searchCity(words);
        }
        return true;
    }
}

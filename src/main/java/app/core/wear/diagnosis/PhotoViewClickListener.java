package app.core.wear.diagnosis;

import android.view.View;

import com.dalbevio.smartwear.diagnosis.PhotoViewActivity;

/**
 * A tap on the photo closes the viewer.
 */
public class PhotoViewClickListener implements View.OnClickListener {
    public final PhotoViewActivity activity;

    public PhotoViewClickListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed(null);
    }
}

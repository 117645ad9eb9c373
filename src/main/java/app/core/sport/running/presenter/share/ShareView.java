/*
 * Declares the share screen's callbacks for totals and background photos. The default updatePhotos
 * stores the photos on the ShareShortRecordActivity it casts itself to.
 */
package app.core.sport.running.presenter.share;

import android.view.View;

import com.dalbevio.smartwear.running.activity.ShareShortRecordActivity;
import com.dalbevio.smartwear.running.model.PhotoModel;
import com.dalbevio.smartwear.running.model.SummaryModel;

/**
 * The share cards screen: the person's totals, and the background photos to choose from.
 */
public interface ShareView {
    void updateSummary(SummaryModel summaryModel);

    default void updatePhotos(PhotoModel photos) {
        ShareShortRecordActivity screen = (ShareShortRecordActivity) this;
        screen.photoModel = photos;
        // With more than 2 photos the change-background text is shown. It is never hidden here;
        // SharePageChangeListener does that per page.
        if (screen.shareText != null && photos != null && photos.getContent() != null && photos.getContent().size() > 2) {
            screen.shareText.setVisibility(View.VISIBLE);
        }
    }
}

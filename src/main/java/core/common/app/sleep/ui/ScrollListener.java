/*
 * Asks the activity for the next white-noise page as the user nears the end of the list, using
 * pageNo and maxPageNo, which the activity shares with SuccessConsumer.
 */
package core.common.app.sleep.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevio.smartwear.sleep.activity.AsmrWhiteNoiseActivity;

/**
 * Near the end of the loaded scenes, asks once for the next page until the last page came.
 */
public class ScrollListener extends RecyclerView.OnScrollListener {
    public final AsmrWhiteNoiseActivity activity;
    /**
     * Starts at 1, so page 1 is never requested from here.
     */
    public int requestedPage = 1;

    public ScrollListener(AsmrWhiteNoiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Example: with 12 items, reaching position 10 triggers a load once per pageNo; after
        // SuccessConsumer makes pageNo exceed maxPageNo, loading stops.
        if (manager.findLastVisibleItemPosition() >= activity.musicList.size() - 2
                && activity.pageNo <= activity.maxPageNo && activity.pageNo != requestedPage) {
            requestedPage = activity.pageNo;
            activity.loadPremiumWhiteNoise();
        }
    }
}

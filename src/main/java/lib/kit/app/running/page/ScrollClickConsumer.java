/*
 * On each click it clears the page's scrollReset flag, then smoothly scrolls the page's scroll
 * view to the top edge of the history list.
 */
package lib.kit.app.running.page;

import com.dalbevio.smartwear.running.activity.BaseSportFragment;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The records title: scrolls the page down to today's runs.
 */
public class ScrollClickConsumer implements Consumer<Object> {
    public final BaseSportFragment page;

    public ScrollClickConsumer(BaseSportFragment page) {
        this.page = page;
    }

    @Override
    public void accept(Object o) {
        page.scrollReset = false;
        // getTop is measured from the list's parent, so this lands exactly on the list when the
        // list sits directly in the scroll content.
        page.scrollView.smoothScrollTo(0, page.historyList.getTop());
    }
}

package app.core.feature.sport.running.presenter;

import com.dalbevio.smartwear.activity.HomeActivity;

/**
 * Home's requests for the sport tab.
 */
public class HomePresenter {
    public final HomeActivity context;

    public HomePresenter(HomeActivity context) {
        this.context = context;
    }
}

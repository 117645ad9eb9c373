package g.k.c.c0.g;

import com.dalbevio.smartwear.running.activity.BaseSportFragment;
import com.dalbevio.smartwear.running.widget.GpsView;

/**
 * Told by the GPS badge of each state; the page's watch panel hides its tip while the GPS tip
 * shows.
 */
public class GpsTipsController implements GpsView.OnGpsStateUpdateListener {
    public final BaseSportFragment page;

    public GpsTipsController(BaseSportFragment page) {
        this.page = page;
    }
}

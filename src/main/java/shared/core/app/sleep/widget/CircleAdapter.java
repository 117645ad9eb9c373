package shared.core.app.sleep.widget;

import android.view.View;

import com.dalbevio.smartwear.sleep.widget.CircleListView;

/**
 * Makes the views that a CircleListView places on its circle; none unless getCount says so.
 */
public abstract class CircleAdapter {
    public final CircleListView listView;

    public CircleAdapter(CircleListView listView) {
        this.listView = listView;
    }

    public abstract View createView(int index);

    public int getCount() {
        return 0;
    }
}

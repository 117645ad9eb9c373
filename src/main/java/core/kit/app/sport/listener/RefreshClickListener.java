package core.kit.app.sport.listener;

import android.view.View;

import com.dalbevio.smartwear.running.activity.TaiChiFragment;

/**
 * "刷新" in the tai chi page's empty state: loads the configs again.
 */
public class RefreshClickListener implements View.OnClickListener {
    public final TaiChiFragment fragment;

    public RefreshClickListener(TaiChiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.loadConfig();
    }
}

/*
 * Finishes the sport fragment's host activity on click; the null check covers a fragment that is
 * no longer attached, where getActivity returns null.
 */
package core.kit.app.sport.listener;

import android.view.View;

import com.dalbevio.smartwear.running.activity.SportFragment;

/**
 * The close button of the stand-alone sport screen: closes it.
 */
public class CloseClickListener implements View.OnClickListener {
    public final SportFragment fragment;

    public CloseClickListener(SportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}

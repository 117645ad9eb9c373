/*
 * The back button of the sleep scene hands the tap to the hosting activity's handleBackPressed
 * with null, rather than finishing the activity as the close button does.
 */
package shared.core.wear.sleep.listener;

import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrFragment;

public class BackClickListener implements View.OnClickListener {
    public final AsmrFragment fragment;

    public BackClickListener(AsmrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.handleBackPressed(null);
    }
}

/*
 * Carries one profile row's enable click to the action listener of the list holding that row, with
 * the tag "esim_on" and the profile the listener was built for.
 */
package shared.app.wear.esim.widget;

import android.view.View;
import com.dalbevio.noblelpa.model.Profile;
import com.dalbevio.smartwear.esim.widget.ESimServiceRecyclerView;

/**
 * Enable on a profile row: the list's page confirms it first.
 */
public class ProfileEnableListener implements View.OnClickListener {
    public final ESimServiceRecyclerView recyclerView;
    public final Profile profile;

    public ProfileEnableListener(ESimServiceRecyclerView recyclerView, Profile profile) {
        this.recyclerView = recyclerView;
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        // With no action listener set on the list, the click is dropped and nothing happens.
        if (recyclerView.actionListener != null) {
            recyclerView.actionListener.showConfirmDialog("esim_on", profile);
        }
    }
}

/*
 * Opens AsmrBreathActivity for a tapped breathing exercise. The row's data object goes in as the
 * "breathMode" extra, and the activity starts through AppSettingsNavigator with the list's
 * context.
 */
package base.kit.app.feature.widget;

import android.content.Intent;
import android.view.View;

import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.smartwear.sleep.activity.AsmrBreathActivity;
import com.dalbevio.smartwear.sleep.widget.AsmrBreathModeRecyclerView;

import app.core.framework.AppSettingsNavigator;

/**
 * Opens the practice of the tapped breathing exercise.
 */
public class BreathModeItemClickListener implements BaseRecyclerView.OnItemClickListener {
    public final AsmrBreathModeRecyclerView recyclerView;

    public BreathModeItemClickListener(AsmrBreathModeRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        Intent intent = new Intent(recyclerView.getContext(), AsmrBreathActivity.class);
        // The cast requires each row's data to be Serializable; a row that isn't makes the tap
        // throw ClassCastException.
        intent.putExtra("breathMode", (java.io.Serializable) data);
        AppSettingsNavigator.startActivity(recyclerView.getContext(), intent, 2);
    }
}

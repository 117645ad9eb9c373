package base.kit.app.feature.widget;

import androidx.recyclerview.widget.RecyclerView;

import shared.core.app.sleep.widget.SpacingItemDecoration;

/**
 * A 12 dp gap between the rows of the nap presets.
 */
public class AlarmModeItemDecoration extends SpacingItemDecoration {
    public AlarmModeItemDecoration(RecyclerView recyclerView, float density) {
        super(recyclerView, 12 * density);
    }
}

package base.kit.app.feature.widget;

import androidx.recyclerview.widget.RecyclerView;

import shared.core.app.sleep.widget.SpacingItemDecoration;

/**
 * A 12 dp gap between the rows of the breathing exercises.
 */
public class BreathModeItemDecoration extends SpacingItemDecoration {
    public BreathModeItemDecoration(RecyclerView recyclerView, float density) {
        super(recyclerView, 12 * density);
    }
}

package base.kit.app.feature.widget;

import androidx.recyclerview.widget.RecyclerView;

import shared.core.app.sleep.widget.SpacingItemDecoration;

/**
 * A 8 dp gap between the rows of the nap's background tracks.
 */
public class AlarmMusicItemDecoration extends SpacingItemDecoration {
    public AlarmMusicItemDecoration(RecyclerView recyclerView, float density) {
        super(recyclerView, 8 * density);
    }
}

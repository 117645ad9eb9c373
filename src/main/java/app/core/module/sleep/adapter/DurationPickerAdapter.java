package app.core.module.sleep.adapter;

import cn.simonlee.widget.scrollpicker.ScrollPickerView;

/**
 * Whole minutes from min to max for a picker wheel; position 0 is min.
 */
public class DurationPickerAdapter implements ScrollPickerView.Adapter {
    public final int min;
    public final int max;

    public DurationPickerAdapter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public int getCount() {
        return max - min + 1;
    }

    @Override
    public String getItem(int position) {
        return String.valueOf(getMinutes(position));
    }

    public int getMinutes(int position) {
        return min + position;
    }
}

/*
 * Shows each AlarmMode as a text view on a CircleListView, fully opaque when checked and half
 * transparent when not. The constructor checks the preset whose duration equals the activity's
 * current minutes. select() moves the check, the opacity and the circle position to the tapped
 * preset, then applies its duration, or opens the duration wheel when the duration is 0 or less.
 */
package lib.common.smartwear.sleep.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dalbevio.smartwear.sleep.activity.AsmrAlarmActivity;
import com.dalbevio.smartwear.sleep.model.AlarmMode;
import com.dalbevio.smartwear.sleep.widget.CircleListView;

import java.util.ArrayList;

import shared.core.app.sleep.widget.CircleAdapter;

/**
 * The nap presets around the circle: a tap turns the circle to it and takes its length, or
 * opens the wheel for the custom one. The preset of the current length starts on top.
 */
public class AlarmModeAdapter extends CircleAdapter {
    public final AsmrAlarmActivity activity;
    public final ArrayList<AlarmMode> modes;

    public AlarmModeAdapter(AsmrAlarmActivity activity, CircleListView listView, ArrayList<AlarmMode> modes) {
        super(listView);
        this.activity = activity;
        this.modes = modes;
        // Seconds are floored to whole minutes: 1,500 s gives 25, which checks a 25-minute preset
        // if there is one.
        int minutes = activity.durationSeconds / 60;
        // Falls back to the last preset when no duration matches; if several match, the last one
        // wins. modes must hold at least one preset, or get(-1) throws.
        int selected = modes.size() - 1;
        for (int i = 0; i < modes.size(); i++) {
            if (modes.get(i).getDuration() == minutes) {
                selected = i;
            }
        }
        modes.get(selected).setChecked(true);
        listView.setPosition(selected);
    }

    @Override
    public int getCount() {
        return modes.size();
    }

    @Override
    public View createView(int index) {
        AlarmMode mode = modes.get(index);
        TextView view = new TextView(activity);
        view.setText(mode.getName());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setAlpha(mode.isChecked() ? 1f : 0.5f);
        view.setOnClickListener(v -> select(index));
        return view;
    }

    public final void select(int index) {
        for (int i = 0; i < modes.size(); i++) {
            modes.get(i).setChecked(i == index);
            // Expects the list view to hold one child per preset, in the same order as modes.
            listView.getChildAt(i).setAlpha(i == index ? 1f : 0.5f);
        }
        listView.setPosition(index);
        listView.requestLayout();
        int minutes = modes.get(index).getDuration();
        if (minutes > 0) {
            activity.applyDuration(minutes);
        } else {
            AsmrAlarmActivity.showDurationPopup(activity);
        }
    }
}

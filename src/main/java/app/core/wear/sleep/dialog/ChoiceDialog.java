/*
 * A bottom-anchored dialog built in code: a grey title row above one row per string in the choices
 * array. Subclasses get the tapped row's index through onChosen, and the dialog then closes.
 */
package app.core.wear.sleep.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.base.util.ScreenUtils;

/**
 * A bottom sheet of one title and a row per choice; a tap on a row chooses it and closes.
 */
public abstract class ChoiceDialog extends Dialog {
    /**
     * Holds the title as its first child and the choice rows after it. It must be set before row
     * is called, because row adds to it.
     */
    public final LinearLayout rows;

    public ChoiceDialog(Activity activity, int titleId, int choicesId) {
        super(activity);
        // Must run before setContentView, because a window feature cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, as padding on all sides of every row.
        int pad = (int) (16 * ScreenUtils.getDensity());
        rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(Color.WHITE);
        // The title has no click listener, so tapping it chooses nothing.
        TextView title = row(activity, activity.getString(titleId), pad);
        title.setTextColor(Color.GRAY);
        String[] choices = activity.getResources().getStringArray(choicesId);
        for (int i = 0; i < choices.length; i++) {
            // The index is 0-based over the choices array only, not counting the title row.
            final int index = i;
            row(activity, choices[i], pad).setOnClickListener(v -> {
                // The choice is passed on before the dialog closes.
                onChosen(index);
                dismiss();
            });
        }
        setContentView(rows, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A transparent window background lets only the white rows show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Gravity and a full-width layout after setContentView pin the sheet to the bottom edge
        // across the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView row(Activity activity, String text, int pad) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        rows.addView(view);
        return view;
    }

    public abstract void onChosen(int index);
}

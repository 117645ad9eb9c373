/*
 * Joins the entries chosen on the three wheels, in the order kilograms, separator, decimal, and
 * writes the result with kg into the activity's weight field.
 */
package core.app.module.running.listener;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.dalbevio.smartwear.running.activity.EditRunningInfoActivity;

import java.util.List;

/**
 * The chosen weight: whole kilograms, the separator and one decimal, shown in kg.
 */
public class WeightOptionsProvider implements OnOptionsSelectListener {
    public final EditRunningInfoActivity activity;
    public final List<String> kilograms;
    public final List<String> separators;
    public final List<String> decimals;

    public WeightOptionsProvider(EditRunningInfoActivity activity, List<String> kilograms, List<String> separators, List<String> decimals) {
        this.activity = activity;
        this.kilograms = kilograms;
        this.separators = separators;
        this.decimals = decimals;
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        // For example, if kilograms holds "60" at index 10, separators "." at 0 and decimals "5"
        // at 5, options 10, 0 and 5 show "60.5kg". SubmitMapper later strips the kg again.
        activity.weightText.setText(kilograms.get(options1) + separators.get(options2) + decimals.get(options3) + "kg");
    }
}

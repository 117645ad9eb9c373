/*
 * Formats the date chosen in the picker and writes it into the activity's birthday field.
 */
package core.app.module.running.listener;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.dalbevio.smartwear.running.activity.EditRunningInfoActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The chosen birthday, shown as yyyy-MM-dd (the form the server stores).
 */
public class BirthdayTimeListener implements OnTimeSelectListener {
    public final EditRunningInfoActivity activity;

    public BirthdayTimeListener(EditRunningInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        // The fixed locale keeps the output the same on every device; for example, 5 March 1990
        // shows as 1990-03-05.
        activity.birthdayText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date));
    }
}

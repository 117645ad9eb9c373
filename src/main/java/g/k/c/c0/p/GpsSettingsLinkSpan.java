package g.k.c.c0.p;

import android.content.Intent;
import android.provider.Settings;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dalbevio.smartwear.running.widget.GpsView;

/**
 * The "去开启" link in the GPS badge's tip: opens the system location settings (or asks for the
 * location permission first through the badge's listener).
 */
public class GpsSettingsLinkSpan extends ClickableSpan {
    public final GpsView view;

    public GpsSettingsLinkSpan(GpsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View widget) {
        if (view.listener != null) {
            view.listener.onAction();
        } else {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        }
    }
}

/*
 * A bottom popup whose vertical root holds a title, a vibration check box and a SeekBar over
 * VolumeManager's volume range. The check box writes straight to VolumeManager's config. The
 * SeekBar passes only user drags to onVolumeChanged, which sets the live volume; subclasses
 * override it to also save their own volume after calling super. Subclasses insert their own rows
 * into root by index.
 */
package lib.common.smartwear.sleep.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fuyunhealth.guard.R;

import app.core.base.util.ScreenUtils;
import lib.core.feature.asmr.VolumeManager;

/**
 * The nap's sound settings at the bottom of the screen: a title, what a subclass adds, vibration
 * on or off and the media volume.
 */
public class VolumePopup extends PopupWindow {
    public final Activity activity;
    /**
     * The title is child 0, so a subclass adding a row at index 1 places it right under the title.
     */
    public final LinearLayout root;
    public final SeekBar volumeBar;
    /**
     * 16 dp in pixels, computed in the field initializer, before the constructor body runs.
     */
    public final int padding = (int) (16 * ScreenUtils.getDensity());

    public VolumePopup(Activity activity, int titleId) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xff1c2340);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(activity);
        title.setText(titleId);
        title.setTextColor(Color.WHITE);
        root.addView(title);
        CheckBox vibrate = new CheckBox(activity);
        vibrate.setText(R.string.asmr_vibrate);
        vibrate.setTextColor(Color.WHITE);
        // Starts from the stored setting; each toggle is saved at once, with no confirm step.
        vibrate.setChecked(VolumeManager.getInstance().isVibrateEnabled());
        vibrate.setOnCheckedChangeListener((v, checked) -> VolumeManager.getInstance().config.setVibrate(checked));
        root.addView(vibrate);
        volumeBar = new SeekBar(activity);
        volumeBar.setMax(VolumeManager.getInstance().getMaxVolume());
        volumeBar.setProgress(VolumeManager.getInstance().getVolume());
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made from code, such as setting the initial progress, are not passed on,
                // so only a drag changes the volume.
                if (fromUser) {
                    onVolumeChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.addView(volumeBar);
        setContentView(root);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void onVolumeChanged(int volume) {
        VolumeManager.getInstance().setVolume(volume);
    }

    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}

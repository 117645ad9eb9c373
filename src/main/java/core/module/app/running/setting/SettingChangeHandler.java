package core.module.app.running.setting;

import com.dalbevio.smartwear.running.model.SportSettingConfig;

import app.common.base.widget.AutoResumeHelper;

/**
 * Told by SportSettingConfig when an update leaves auto-pause ("suspend") on: a paused run may
 * then resume by itself.
 */
public class SettingChangeHandler implements SportSettingConfig.SettingChangeListener {
    public void onSuspendEnabled() {
        AutoResumeHelper.enable();
    }
}

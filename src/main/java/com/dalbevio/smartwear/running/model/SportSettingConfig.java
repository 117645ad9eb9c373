/*
 * Keeps five run settings in one shared object: speed broadcast, stride alarm, supply reminder,
 * voice control and pause control. Each is an on/off flag, and the first three also have a text
 * value. The constructor loads them from the JSON saved under key_sport_setting or falls back to
 * setDefault. update merges a JSON string into the current settings, writes the full state back
 * under that key, and may then tell the listener that pausing is enabled. getInstance hands out
 * one lazily created instance, but the public constructor can still build others that read and
 * overwrite the same key.
 */
package com.dalbevio.smartwear.running.model;

import android.text.TextUtils;

import core.module.app.running.setting.SettingChangeHandler;
import app.core.framework.util.PreferenceHelper;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SportSettingConfig implements Serializable {

    private SportSetting speed; //运动播报

    private SportSetting stride; //步幅报警

    private SportSetting supply; //补给提醒

    private SportSetting voice; //语音控制

    private SportSetting suspend; //暂停控制


    /**
     * Holds at most one listener, null until set; setOnSettingChangeListener replaces it.
     */
    private SettingChangeListener mSettingChangeListener;

    public static SportSettingConfig instance;


    public SportSettingConfig() {
        PreferenceHelper.getInstance();
        String localSetting = PreferenceHelper.Holder.INSTANCE.preferences.getString("key_sport_setting", "");
        // With nothing saved, defaults are set in memory only, and nothing is written until update
        // is called.
        if (TextUtils.isEmpty(localSetting)){
            setDefault();
        }else{
            // Parses and then rewrites the saved settings. The listener is still null during
            // construction, so update never reaches its getInstance call from here.
            update(localSetting);
        }

    }

    /**
     * 更新设置
     */
    public void update(String update) {

        // A null or empty string skips parsing but still falls through to saving and notifying, so
        // update("") just persists the current state.
        if (!TextUtils.isEmpty(update)) {
            try {
                JSONObject values = new JSONObject(update);

                if (values.has("speed")) {
                    JSONObject speedObj = values.getJSONObject("speed");
                    String speedStr = "";
                    // When value is absent or empty, the earlier value is kept.
                    if (speedObj.has("value")) {
                        speedStr = speedObj.getString("value");
                    }
                    // onOFF is required. getBoolean throws JSONException when it is missing, which
                    // ends parsing for this and every later key. For
                    // {"speed":{"value":"300","onOFF":true},"stride":{"value":"170"}}, speed
                    // becomes 300 and on, stride is unchanged, and supply, voice and suspend are
                    // not read, yet the state is still saved below.
                    boolean speedOnOff = speedObj.getBoolean("onOFF");

                    // The setting object is created only on first use, so a setting absent from
                    // the JSON stays null and its getters return the built-in fallbacks.
                    if (speed == null) {
                        speed = new SportSetting();
                    }
                    if (!TextUtils.isEmpty(speedStr)) {
                        speed.setValue(speedStr);
                    }
                    speed.setOnOFF(speedOnOff);
                }
                if (values.has("stride")) {
                    JSONObject strideObj = values.getJSONObject("stride");
                    String strideStr = "";
                    if (strideObj.has("value")) {
                        strideStr = strideObj.getString("value");
                    }
                    boolean strideOnOff = strideObj.getBoolean("onOFF");

                    if (stride == null) {
                        stride = new SportSetting();
                    }
                    if (!TextUtils.isEmpty(strideStr)) {
                        stride.setValue(strideStr);
                    }
                    stride.setOnOFF(strideOnOff);
                }

                if (values.has("supply")) {
                    JSONObject supplyObj = values.getJSONObject("supply");
                    String supplyStr = "";
                    if (supplyObj.has("value")) {
                        supplyStr = supplyObj.getString("value");
                    }
                    boolean supplyOnOff = supplyObj.getBoolean("onOFF");

                    if (supply == null) {
                        supply = new SportSetting();
                    }
                    if (!TextUtils.isEmpty(supplyStr)) {
                        supply.setValue(supplyStr);
                    }
                    supply.setOnOFF(supplyOnOff);

                }
                // voice and suspend carry only onOFF, and any value in their objects is ignored.
                if (values.has("voice")) {
                    JSONObject voiceObj = values.getJSONObject("voice");

                    boolean voiceOnOff = voiceObj.getBoolean("onOFF");
                    if (voice == null) {
                        voice = new SportSetting();
                    }
                    voice.setOnOFF(voiceOnOff);


                }

                if (values.has("suspend")) {
                    JSONObject suspendObj = values.getJSONObject("suspend");

                    boolean suspendOnOff = suspendObj.getBoolean("onOFF");
                    if (suspend == null) {
                        suspend = new SportSetting();
                    }
                    suspend.setOnOFF(suspendOnOff);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //存入本地
        PreferenceHelper.getInstance();
        // Builds the saved JSON from the getters rather than the fields, so null settings are
        // written with their fallbacks and the stride value without 步. Each section has its own
        // try block, so one failure does not stop the others.
        PreferenceHelper preferenceHelper = PreferenceHelper.Holder.INSTANCE;
        JSONObject jsonObjectS = new JSONObject();
        JSONObject speedJson = new JSONObject();
        try {
            speedJson.put("value", getSpeedValue());
            speedJson.put("onOFF", isSpeedOn());
            jsonObjectS.put("speed", speedJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject strideJson = new JSONObject();
        try {
            strideJson.put("value", getStrideValue());
            strideJson.put("onOFF", isStrideOn());
            jsonObjectS.put("stride", strideJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject supplyJson = new JSONObject();
        try {
            supplyJson.put("value", getSupplyValue());
            supplyJson.put("onOFF", isSupplyOn());
            jsonObjectS.put("supply", supplyJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject voiceJson = new JSONObject();
        try {
            voiceJson.put("onOFF", isVoiceOn());
            jsonObjectS.put("voice", voiceJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject suspendJson = new JSONObject();
        try {
            suspendJson.put("onOFF", isSuspendOn());
            jsonObjectS.put("suspend", suspendJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String sportSetting = jsonObjectS.toString();
        // Replaces the whole saved entry each time, so anything another instance wrote earlier is
        // overwritten by this object's state.
        preferenceHelper.editor.putString("key_sport_setting", sportSetting).apply();

        SettingChangeListener listener = this.mSettingChangeListener;
        if (listener != null) {
            // The listener must be a SettingChangeHandler; any other SettingChangeListener makes
            // this cast throw ClassCastException.
            SettingChangeHandler handler = (SettingChangeHandler) listener;
            Objects.requireNonNull(handler);
            // Checks the shared instance from getInstance, not this object. Only a pause setting
            // that is on triggers a call, and turning it off sends nothing.
            if (getInstance().isSuspendOn()) {
                handler.onSuspendEnabled();
            }
        }
    }

    public static SportSettingConfig getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (SportSettingConfig.class) {
                if (instance == null) {
                    instance = new SportSettingConfig();
                }
            }
        }
        return instance;
    }

    public String getSpeedValue() {
        // Fallbacks apply only when the setting object is null; a setting that exists returns its
        // stored value as is.
        if (speed != null) {
            return speed.getValue();
        } else {
            return "270";
        }
    }

    public String getStrideValue() {
        if (stride != null) {
            String str = stride.getValue();
            // Removes every 步 from the stored value, so "180步" is returned as "180". The in-memory
            // value keeps the character until a saved copy is reloaded.
            return str.replace("步", "");
        } else {
            return "180";
        }
    }

    public String getSupplyValue() {
        if (supply != null) {
            return supply.getValue();
        } else {
            return "30";
        }
    }

    public boolean isSpeedOn() {
        if (speed != null) {
            return speed.isOnOFF();
        } else {
            return false;
        }
    }

    public boolean isStrideOn() {
        if (stride != null) {
            return stride.isOnOFF();
        } else {
            return false;
        }
    }

    public boolean isSupplyOn() {
        if (supply != null) {
            return supply.isOnOFF();
        } else {
            return false;
        }

    }

    public boolean isSuspendOn() {
        if (suspend != null) {
            return suspend.isOnOFF();
        } else {
            // Pause control and voice control count as on when unset, whereas the other three
            // count as off.
            return true;
        }

    }

    public boolean isVoiceOn() {
        if (voice != null) {
            return voice.isOnOFF();
        } else {
            return true;
        }
    }

    /**
     * Sets the same values the getters use as fallbacks, but only in memory; nothing is saved
     * here.
     */
    public void setDefault() {
        speed = new SportSetting();
        speed.setOnOFF(false);
        speed.setValue("270");

        stride = new SportSetting();
        stride.setOnOFF(false);
        stride.setValue("180");

        supply = new SportSetting();
        supply.setOnOFF(false);
        supply.setValue("30");

        voice = new SportSetting();
        voice.setOnOFF(true);

        suspend = new SportSetting();
        suspend.setOnOFF(true);
    }


    public void setOnSettingChangeListener(SettingChangeListener listener) {
        mSettingChangeListener = listener;
    }

    /**
     * Declares no methods, so notification works only through the cast to SettingChangeHandler in
     * update.
     */
    public interface SettingChangeListener {
    }

    public static class SportSetting implements Serializable {

        private String value;
        private boolean onOFF;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isOnOFF() {
            return onOFF;
        }

        public void setOnOFF(boolean onOFF) {
            this.onOFF = onOFF;
        }
    }
}

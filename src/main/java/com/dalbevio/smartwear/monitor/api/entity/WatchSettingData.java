/*
 * Response entity for watch settings. resultData maps each setting name to a map whose params
 * entry is that setting's JSON text. Each getter looks up its section and parses params on demand,
 * falling back to a default when something is missing or parsing fails. Only keepScreen and
 * vibrate cache their results.
 */
package com.dalbevio.smartwear.monitor.api.entity;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.smartwear.monitor.model.H5Alarm;
import com.dalbevio.smartwear.monitor.model.H5AlarmData;
import com.dalbevio.smartwear.monitor.model.SleepWakeUpAlarm;
import com.google.gson.internal.LinkedTreeMap;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类名：智能手表设置数据
 *
 */
public class WatchSettingData extends BaseApiData {

    /**
     * For example, resultData.get("cloudMsgSetting").get("params") holds JSON text such as
     * {"keepScreen":30,"vibrate":5}.
     */
    private LinkedTreeMap<String, LinkedTreeMap<String, Object>> resultData;

    /**
     * 闹钟设置，无数据为空
     */
    public List<H5Alarm> getClockReminder() {
        if (resultData != null) {
            LinkedTreeMap<String, Object> hm = resultData.get("clockReminder");
            if (hm != null) {
                // params must be a String; the cast runs outside the try, so any other type
                // propagates a ClassCastException instead of reaching the fallback.
                String params = (String) hm.get("params");
                if (params != null) {
                    try {
                        Gson jsonHelper = new Gson();
                        H5AlarmData h5AlarmData = jsonHelper.fromJson(params, H5AlarmData.class);
                        return h5AlarmData.getClockList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Returns a new empty list, not null, when the section or params is missing or parsing
        // throws.
        return new ArrayList<>();
    }

    /**
     * 屏幕待机时间
     */
    private int keepScreen = -1;

    public int getKeepScreenTime() {
        if (keepScreen > 0) {
            return keepScreen;
        }
        if (resultData != null) {
            LinkedTreeMap<String, Object> hm = resultData.get("cloudMsgSetting");
            if (hm != null) {
                String params = (String) hm.get("params");
                if (params != null) {
                    try {
                        JSONObject j = new JSONObject(params);
                        // With params {"keepScreen":30} this returns 30 and stores it, so later
                        // calls return 30 without parsing; a missing key makes getInt throw, and
                        // the method returns -1.
                        return keepScreen = j.getInt("keepScreen");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 震动时间
     */
    private int vibrate = -1;

    /**
     * Parses the same cloudMsgSetting params as getKeepScreenTime, separately, and caches vibrate
     * under the same rule of positive values only.
     */
    public int getVibrateTime() {
        if (vibrate > 0) {
            return vibrate;
        }
        if (resultData != null) {
            LinkedTreeMap<String, Object> hm = resultData.get("cloudMsgSetting");
            if (hm != null) {
                String params = (String) hm.get("params");
                if (params != null) {
                    try {
                        JSONObject j = new JSONObject(params);
                        return vibrate = j.getInt("vibrate");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return -1;
    }

    public SleepWakeUpAlarm getSleepWakeupTime() {
        if (resultData != null) {
            LinkedTreeMap<String, Object> hm = resultData.get("sleepWakeupTime");
            if (hm != null) {
                String params = (String) hm.get("params");
                if (params != null) {
                    try {
                        Gson jsonHelper = new Gson();
                        return jsonHelper.fromJson(params, SleepWakeUpAlarm.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Fallback used when the section or params is missing or parsing fails: sleep at 22:00 and
        // wake at 07:00, with the on/off and clock-before fields at 0 and repeat at 1. A new
        // object is built on each call.
        SleepWakeUpAlarm d = new SleepWakeUpAlarm();
        d.setSleepHour(22);
        d.setSleepMin(0);
        d.setSleepClockBefore(0);
        d.setSleepOnOff(0);
        d.setSleepRepeat(1);
        d.setWakeupHour(7);
        d.setWakeupMin(0);
        d.setWakeupClockBefore(0);
        d.setWakeupOnOff(0);
        d.setWakeupRepeat(1);

        return d;
    }
}

/*
 * Holds one nap-alarm preset (a display label, a duration and a selection flag) and supplies the
 * fixed preset list used to tell built-in durations from user-entered ones. getModeList builds a
 * new list of seven fresh presets on each call, so checked flags set on one list never appear in
 * another, and isCustom scans such a list for a matching duration.
 */
package com.dalbevio.smartwear.sleep.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlarmMode implements Serializable {
    /**
     * 名称
     */
    private String name;

    /**
     * 持续时间
     */
    private int duration;

    /**
     * 是否被选中
     */
    private boolean checked = false;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * 获取推荐的模式列表
     */
    public ArrayList<AlarmMode> getModeList() {
        // Labels contain a newline so each shows on two lines; durations run 6, 10, 20, 40, 60 and
        // 90 in list order.
        AlarmMode alarmMode2 = new AlarmMode();
        alarmMode2.setName("超短睡眠\n6'");
        alarmMode2.setDuration(6);

        AlarmMode alarmMode3 = new AlarmMode();
        alarmMode3.setName("消除疲劳\n10'");
        alarmMode3.setDuration(10);

        AlarmMode alarmMode4 = new AlarmMode();
        alarmMode4.setName("科学小盹\n20'");
        alarmMode4.setDuration(20);

        AlarmMode alarmMode5 = new AlarmMode();
        alarmMode5.setName("NASA睡眠\n40'");
        alarmMode5.setDuration(40);

        AlarmMode alarmMode6 = new AlarmMode();
        alarmMode6.setName("午睡休息\n60'");
        alarmMode6.setDuration(60);

        AlarmMode alarmMode7 = new AlarmMode();
        alarmMode7.setName("深度睡眠\n90'");
        alarmMode7.setDuration(90);

        // The last entry has duration 0 and stands for a user-set time rather than a preset
        // length.
        AlarmMode alarmMode8 = new AlarmMode();
        alarmMode8.setName("自定义\n时间");
        alarmMode8.setDuration(0);
        ArrayList<AlarmMode> modelList = new ArrayList<>();

        modelList.add(alarmMode2);
        modelList.add(alarmMode3);
        modelList.add(alarmMode4);
        modelList.add(alarmMode5);
        modelList.add(alarmMode6);
        modelList.add(alarmMode7);
        modelList.add(alarmMode8);

        return modelList;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Returns true only when no preset has this duration: isCustom(30) is true, isCustom(20) is
     * false, and isCustom(0) is false because it matches the duration-0 entry. The preset list is
     * rebuilt on every call.
     */
    public boolean isCustom(int duration) {
        List<AlarmMode> modeList = getModeList();

        for (int i = 0; i < modeList.size(); i++) {
            if (modeList.get(i).getDuration() == duration) {
                return false;
            }
        }

        return true;
    }
}

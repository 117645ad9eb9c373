/*
 * Serializable holder for one setting entry's title, description, button text and two action
 * strings, with plain getters and setters and no checks, so every field starts null until set.
 * Implementing Serializable lets instances be put into a Bundle or Intent extra whole.
 */
package com.dalbevio.smartwear.activity.model;

import java.io.Serializable;

public class KeepAliveSettingModel implements Serializable {
    private String setupMethod;  // 指令;
    private String setupPath;  // 跳转;
    /**
     * The annotation only causes compile-time warnings; the getter and setter below still read and
     * write this field as before.
     */
    @Deprecated
    private String btnTxt;  // 按钮名称;
    private String desc;
    private String title;

    public String getBtnTxt() {
        return btnTxt;
    }

    public String getDesc() {
        return desc;
    }

    public String getSetupMethod() {
        return setupMethod;
    }

    public String getSetupPath() {
        return setupPath;
    }

    public String getTitle() {
        return title;
    }

    public void setBtnTxt(String btnTxt) {
        this.btnTxt = btnTxt;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSetupMethod(String setupMethod) {
        this.setupMethod = setupMethod;
    }

    public void setSetupPath(String setupPath) {
        this.setupPath = setupPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

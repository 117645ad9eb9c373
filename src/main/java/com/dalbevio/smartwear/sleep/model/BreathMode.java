/*
 * Describes one breathing exercise: display strings (name, background, icon, description, detail),
 * a star count, a recommended flag and three phases (inhale, hold, exhale), each an int paired
 * with its own text. Identity rests on name alone. equals and hashCode both use only name, so two
 * modes with the same name count as equal in sets and maps whatever their other fields hold. Being
 * Serializable lets instances be written through Java serialization.
 */
package com.dalbevio.smartwear.sleep.model;

import java.io.Serializable;
import java.util.Objects;

public class BreathMode implements Serializable {
    private String name;
    private String bg;
    private String icon;
    private String desc;
    private String detail;
    private int star;

    /**
     * Phase values are plain ints with no range check here; each sits beside a text field for the
     * same phase.
     */
    private int inhale;
    private String inhaleText;

    private int hold;
    private String holdText;

    private int exhale;
    private String exhaleText;

    private boolean recommend;

    /**
     * Equal only to another object of exactly this class (a subclass instance fails the getClass
     * test) with the same name; every other field is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        BreathMode mode2 = (BreathMode) obj;
        return name.equals(mode2.name);
    }

    public String getBg() {
        return bg;
    }

    public String getDesc() {
        return desc;
    }

    public String getDetail() {
        return detail;
    }

    public int getExhale() {
        return exhale;
    }

    public String getExhaleText() {
        return exhaleText;
    }

    public int getHold() {
        return hold;
    }

    public String getHoldText() {
        return holdText;
    }

    public String getIcon() {
        return icon;
    }

    public int getInhale() {
        return inhale;
    }

    public String getInhaleText() {
        return inhaleText;
    }

    public String getName() {
        return name;
    }

    public int getStar() {
        return star;
    }

    /**
     * Hashes name only, matching equals, so modes that compare equal also hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setExhale(int exhale) {
        this.exhale = exhale;
    }

    public void setExhaleText(String exhaleText) {
        this.exhaleText = exhaleText;
    }

    public void setHold(int hold) {
        this.hold = hold;
    }

    public void setHoldText(String holdText) {
        this.holdText = holdText;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInhale(int inhale) {
        this.inhale = inhale;
    }

    public void setInhaleText(String inhaleText) {
        this.inhaleText = inhaleText;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setStar(int star) {
        this.star = star;
    }
}

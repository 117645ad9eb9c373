/*
 * Serializable holder of an ICCID and an int state, where DISABLED is 0 and ENABLED is 1; setState
 * accepts any int.
 */
package com.dalbevio.noblelpa.model;

import java.io.Serializable;

public class Profile implements Serializable{

    public static int DISABLED = 0;
    public static int ENABLED = 1;

    private String ICCID;
    private int state;

    public String getICCID() {
        return ICCID;
    }

    public int getState() {
        return state;
    }

    public void setICCID(String ICCID) {
        this.ICCID = ICCID;
    }

    public void setState(int state) {
        this.state = state;
    }
}

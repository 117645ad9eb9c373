package com.dalbevio.noblelpa.bean;

import com.dalbevio.noblelpa.model.Profile;

/**
 * A profile as LPATe lists it, under the names the China Mobile service reads.
 */
public class EsimProfile extends Profile {
    public String getIccid() {
        return getICCID();
    }

    /** "1" enabled, "0" disabled. */
    public String getStateStr() {
        return String.valueOf(getState());
    }
}

/*
 * Parcelable record of one profile, written as ICCID, active flag and IMSI, in that order.
 */
package com.evlevio.multisimservice.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One profile of the watch as the China Telecom app gets it.
 */
public class SimInfo implements Parcelable {
    private String ICCID;
    private boolean active;
    private String IMSI;

    public void setICCID(String ICCID) {
        this.ICCID = ICCID;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setIMSI(String IMSI) {
        this.IMSI = IMSI;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ICCID);
        // The flag takes a whole int, 1 or 0, so the reader must read an int at this position and
        // not a byte.
        dest.writeInt(active ? 1 : 0);
        dest.writeString(IMSI);
    }
}

/*
 * Parcelable holder of one profile's iccid, imsi and classify strings, set through setters and
 * written as three strings in that order, which the reading side must follow.
 */
package com.cmcc.server.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One profile of the watch as the China Mobile app gets it.
 */
public class CmccInfo implements Parcelable {
    private String iccid;
    private String imsi;
    private String classify;

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iccid);
        dest.writeString(imsi);
        dest.writeString(classify);
    }
}

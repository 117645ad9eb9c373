/*
 * Parcelable result of the device eSIM query, filled through setters and written field by field.
 */
package com.cmcc.server.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * The watch's eSIM info for the China Mobile app: result 1 ok, 0 incomplete, -1 no consent, -2 not connected.
 */
public class MultiSimDeviceInfo implements Parcelable {
    private int resultCode;
    private long time;
    private String epas;
    private String mDeviceModel;
    private List<CmccInfo> mCmccInfo;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setEpas(String epas) {
        this.epas = epas;
    }

    public void setMDeviceModel(String mDeviceModel) {
        this.mDeviceModel = mDeviceModel;
    }

    public void setMCmccInfo(List<CmccInfo> mCmccInfo) {
        this.mCmccInfo = mCmccInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order int, long, string, string, list is the wire format the reader must follow;
     * writeTypedList writes -1 for a null list, otherwise the count followed by each CmccInfo.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        dest.writeLong(time);
        dest.writeString(epas);
        dest.writeString(mDeviceModel);
        dest.writeTypedList(mCmccInfo);
    }
}

/*
 * Parcelable record of the watch's eSIM state, sent to another process inside the callback's
 * parcel. writeToParcel writes the result code, IMEI, serial number, EID, product name, device
 * type and the list of SimInfo, in that order. A reader must consume the fields in exactly this
 * order and with the same types, or every later field is misread.
 */
package com.evlevio.multisimservice.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * The watch's eSIM info for the China Telecom app: result 1 ok, 0 incomplete, -1 no consent, -2 not connected.
 */
public class MultiSimDeviceInfo implements Parcelable {
    private int resultCode;
    private String deviceIMEI;
    private String deviceSerialNumber;
    private String EID;
    private String productName;
    private int deviceType;
    /**
     * The list may be null or empty: writeTypedList writes -1 for null, 0 for empty, and otherwise
     * the count and then each element with its own writeToParcel.
     */
    private ArrayList<SimInfo> simInfoList;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setDeviceIMEI(String deviceIMEI) {
        this.deviceIMEI = deviceIMEI;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public void setEID(String EID) {
        this.EID = EID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public ArrayList<SimInfo> getSimInfoList() {
        return simInfoList;
    }

    public void setSimInfoList(ArrayList<SimInfo> simInfoList) {
        this.simInfoList = simInfoList;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        dest.writeString(deviceIMEI);
        dest.writeString(deviceSerialNumber);
        dest.writeString(EID);
        dest.writeString(productName);
        dest.writeInt(deviceType);
        // A null element inside the list is written as a 0 marker with no fields.
        dest.writeTypedList(simInfoList);
    }
}

/*
 * Holds device and profile details that cross Binder as a Parcelable, with a plain getter and
 * setter per field. writeToParcel flattens the fields in a fixed order, ending with the list of
 * EUICCInfo profiles. The receiving side has to read them back in exactly that order.
 */
package com.welrania.server.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * The watch's eUICC info for the China Unicom app: result 1 ok, 0 incomplete, -1 no consent, -2 not connected.
 */
public class EUICCDeviceInfo implements Parcelable {
    private int ResultCode;
    private String DeviceIMEI;
    private String DeviceSerialNumber;
    private String EID;
    private String ProductName;
    private int DeviceType;
    private String mOsVersion;
    private String mAidlVersion;
    /**
     * Written with writeLong, so it takes eight bytes in the parcel, against four for each int
     * field.
     */
    private long TimeTemp;
    /**
     * May be null; writeTypedList then writes -1 as the count and no entries. Each present entry
     * is written through EUICCInfo.writeToParcel.
     */
    private ArrayList<EUICCInfo> simInfoList;

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }

    public String getDeviceIMEI() {
        return DeviceIMEI;
    }

    public void setDeviceIMEI(String DeviceIMEI) {
        this.DeviceIMEI = DeviceIMEI;
    }

    public String getDeviceSerialNumber() {
        return DeviceSerialNumber;
    }

    public void setDeviceSerialNumber(String DeviceSerialNumber) {
        this.DeviceSerialNumber = DeviceSerialNumber;
    }

    public String getEID() {
        return EID;
    }

    public void setEID(String EID) {
        this.EID = EID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public int getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(int DeviceType) {
        this.DeviceType = DeviceType;
    }

    public String getmOsVersion() {
        return mOsVersion;
    }

    public void setmOsVersion(String mOsVersion) {
        this.mOsVersion = mOsVersion;
    }

    public String getmAidlVersion() {
        return mAidlVersion;
    }

    public void setmAidlVersion(String mAidlVersion) {
        this.mAidlVersion = mAidlVersion;
    }

    public long getTimeTemp() {
        return TimeTemp;
    }

    public void setTimeTemp(long TimeTemp) {
        this.TimeTemp = TimeTemp;
    }

    public ArrayList<EUICCInfo> getSimInfoList() {
        return simInfoList;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list appear in the next
     * writeToParcel.
     */
    public void setSimInfoList(ArrayList<EUICCInfo> simInfoList) {
        this.simInfoList = simInfoList;
    }

    @Override
    public int describeContents() {
        // 0 means none of the flattened fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: result code, IMEI, serial, EID, product name, device
        // type, OS version, AIDL version, TimeTemp, then profiles. Reordering or inserting a field
        // shifts everything after it for the reader.
        dest.writeInt(ResultCode);
        // writeString has its own marker for null, so a field that was never set arrives as null
        // rather than as an empty string.
        dest.writeString(DeviceIMEI);
        dest.writeString(DeviceSerialNumber);
        dest.writeString(EID);
        dest.writeString(ProductName);
        dest.writeInt(DeviceType);
        dest.writeString(mOsVersion);
        dest.writeString(mAidlVersion);
        dest.writeLong(TimeTemp);
        dest.writeTypedList(simInfoList);
    }
}

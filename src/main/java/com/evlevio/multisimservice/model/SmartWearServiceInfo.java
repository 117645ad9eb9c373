/*
 * Parcelable holder for a package name and a version string passed between processes.
 * writeToParcel and the Parcel constructor must keep the same field order, packageName then
 * versionCode, or the two values come back swapped.
 */
package com.evlevio.multisimservice.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SmartWearServiceInfo implements Parcelable {
    private String packageName; // 应用包名
    private String versionCode; // 应用版本号

    public SmartWearServiceInfo() {
    }

    public SmartWearServiceInfo(Parcel in) {
        packageName = in.readString();
        versionCode = in.readString();
    }


    /**
     * The platform looks up CREATOR to rebuild instances, and arrays of them, from a parcel.
     */
    public static final Creator<SmartWearServiceInfo> CREATOR = new Creator<SmartWearServiceInfo>() {
        @Override
        public SmartWearServiceInfo createFromParcel(Parcel in) {
            return new SmartWearServiceInfo(in);
        }

        @Override
        public SmartWearServiceInfo[] newArray(int size) {
            return new SmartWearServiceInfo[size];
        }
    };

    public String getPackageName() {
        return packageName;
    }

    /**
     * The version accessors read and write the versionCode field, even though they are named for a
     * version name.
     */
    public String getVersionName() {
        return versionCode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(versionCode);
    }
}

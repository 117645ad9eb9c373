/*
 * Login response payload with the same three string fields as OneKeyLoginData: last login time,
 * mobile number and open user id. It is a separate type, not a subclass, so the two cannot stand
 * in for each other.
 */
package com.dalbevio.smartwear.api.entity;

import com.dalbevio.framework.network.response.BaseApiData;

/**
 * OTP登录
 *
 */
public class OtpLoginData extends BaseApiData {


    private String lastLoginTime;
    private String mobileNo;
    private String openUserId;


    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getOpenUserId() {
        return openUserId;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setOpenUserId(String openUserId) {
        this.openUserId = openUserId;
    }
}

/*
 * Process-wide holder for one consultation's state: doctor identity, user id and signature, RTC
 * room, IM group and card map, and the consulting user's profile and complaint. Callers reach the
 * shared object through getInstance, which creates it on first use. destroyInstance drops it, so
 * the next getInstance starts again from defaults. Apart from the get/set pairs, hasDoctor is the
 * only derived check. newVersion starts true; every other field starts null or 0.
 */
package com.dalbevio.smartwear.diagnosis;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

public class DiagnosisSession implements Serializable {

    /**
     * Null until the first getInstance call, and null again after destroyInstance.
     */
    public static DiagnosisSession instance = null;
    /**
     * The only field with a non-default starting value.
     */
    private boolean newVersion = true;
    private String businessFlowId;
    private String doctorId;
    private String doctorAvatar;
    private String doctorNick;
    private String userId;
    private String userSign;
    private String rtcRoom;
    private String imGroup;
    /**
     * Raw Map with no key or value types, so readers must cast what they take out.
     */
    private Map imCardMap;

    private String consultUserMedicalPersonId;
    private String consultUserRealName;
    private int consultUserGender;
    private String consultUserAvatar;
    private String consultUserAge;
    private String consultUserSymptomTime;
    private String consultUserComplaint;
    /**
     * Stays 0 until a caller sets a consult type.
     */
    private int consultUserConsultType; //整数类型

    /**
     * 销毁实例
     */
    public static void destroyInstance() {

        // Only clears the static reference; a caller still holding the old object keeps it, while
        // the next getInstance returns a new object with every field reset.
        instance = null;
    }

    /**
     * 获取实例
     */
    public static synchronized DiagnosisSession getInstance() {

        // Creates the object only when none exists, so repeated calls return the same object until
        // destroyInstance runs.
        if (instance == null) {
            synchronized (DiagnosisSession.class) {
                if (instance == null) {
                    instance = new DiagnosisSession();
                }
            }
        }
        return instance;
    }


    public String getBusinessFlowId() {

        return businessFlowId;
    }

    public String getConsultUserAge() {

        return consultUserAge;
    }

    public String getConsultUserAvatar() {

        return consultUserAvatar;
    }

    public String getConsultUserComplaint() {

        return consultUserComplaint;
    }

    public int getConsultUserConsultType() {

        return consultUserConsultType;
    }

    public int getConsultUserGender() {

        return consultUserGender;
    }

    public String getConsultUserMedicalPersonId() {

        return consultUserMedicalPersonId;
    }

    public String getConsultUserRealName() {

        return consultUserRealName;
    }

    public String getConsultUserSymptomTime() {
        return consultUserSymptomTime;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorNick() {
        return doctorNick;
    }

    public Map getImCardMap() {
        return imCardMap;
    }

    public String getImGroup() {

        return imGroup;
    }

    public String getRtcRoom() {
        return rtcRoom;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserSign() {
        return userSign;
    }

    public boolean hasDoctor() {
        // Null and empty both count as having no doctor.
        return !TextUtils.isEmpty(doctorId);
    }

    public boolean isNewVersion() {

        return newVersion;
    }

    public void setBusinessFlowId(String businessFlowId) {

        this.businessFlowId = businessFlowId;
    }

    public void setConsultUserAge(String consultUserAge) {

        this.consultUserAge = consultUserAge;
    }

    public void setConsultUserAvatar(String consultUserAvatar) {

        this.consultUserAvatar = consultUserAvatar;
    }

    public void setConsultUserComplaint(String consultUserComplaint) {

        this.consultUserComplaint = consultUserComplaint;
    }

    public void setConsultUserConsultType(int consultUserConsultType) {

        this.consultUserConsultType = consultUserConsultType;
    }

    public void setConsultUserGender(int consultUserGender) {

        this.consultUserGender = consultUserGender;
    }

    public void setConsultUserMedicalPersonId(String consultUserMedicalPersonId) {

        this.consultUserMedicalPersonId = consultUserMedicalPersonId;
    }

    public void setConsultUserRealName(String consultUserRealName) {

        this.consultUserRealName = consultUserRealName;
    }

    public void setConsultUserSymptomTime(String consultUserSymptomTime) {
        this.consultUserSymptomTime = consultUserSymptomTime;
    }

    public void setDoctorAvatar(String doctorAvatar) {
        this.doctorAvatar = doctorAvatar;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorNick(String doctorNick) {
        this.doctorNick = doctorNick;
    }

    public void setImCardMap(Map imCardMap) {
        this.imCardMap = imCardMap;
    }

    public void setImGroup(String imGroup) {

        this.imGroup = imGroup;
    }

    public void setNewVersion(boolean newVersion) {

        // Callers can turn the flag off; it returns to true only when a new session object is
        // created.
        this.newVersion = newVersion;
    }

    public void setRtcRoom(String rtcRoom) {
        this.rtcRoom = rtcRoom;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }
}

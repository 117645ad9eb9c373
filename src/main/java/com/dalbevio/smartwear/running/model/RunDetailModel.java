/*
 * Holds the summary of one run as a mutable bean. Each private field is read through a getter and
 * replaced through a setter, with no checks and no derived values. It extends BaseApiData, so it
 * also carries whatever that base type adds. Numeric fields stay 0 and text fields stay null until
 * set, so a 0 cannot be told apart from a value that was never filled.
 */
package com.dalbevio.smartwear.running.model;

import com.dalbevio.framework.network.response.BaseApiData;

/**
 * No setter validates its argument. A negative distance, an endTime earlier than startTime, or a
 * timeSpent that disagrees with the two timestamps is kept exactly as given, so any check has to
 * happen in the code that fills or reads the model.
 */
public class RunDetailModel extends BaseApiData {

    private int age;
    private String avatar;
    private float cadence;
    private int calorie;
    private float distance;
    private long endTime;
    private int maxHr;
    private int pace;
    /**
     * personId and userId are kept apart, and nothing here links them or checks that either is
     * non-zero.
     */
    private long personId;
    private String productTypeName;
    private String publicUrl;
    private String realName;
    private String relationNickname;
    private String runDataPath;
    /**
     * runNumber is text, while runType, runStatus and runPreference are ints whose meanings are
     * not defined in this class.
     */
    private String runNumber;
    private int runPreference;
    private int runStatus;
    private int runType;
    private long startTime;
    private int step;
    private float stride;
    private String thumbnail;
    /**
     * This is an int, whereas the per-sample timeSpent in RunningDbModel is a long, so copying a
     * value from there into this field needs a narrowing cast.
     */
    private int timeSpent;
    private long userId;

    public int getAge() {
        return this.age;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public float getCadence() {
        return this.cadence;
    }

    public int getCalorie() {
        return this.calorie;
    }

    public float getDistance() {
        return this.distance;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public int getMaxHr() {
        return this.maxHr;
    }

    public int getPace() {
        return this.pace;
    }

    public long getPersonId() {
        return this.personId;
    }

    public String getProductTypeName() {
        return this.productTypeName;
    }

    public String getPublicUrl() {
        return this.publicUrl;
    }

    public String getRealName() {
        return this.realName;
    }

    public String getRelationNickname() {
        return this.relationNickname;
    }

    public String getRunDataPath() {
        return this.runDataPath;
    }

    public String getRunNumber() {
        return this.runNumber;
    }

    public int getRunPreference() {
        return this.runPreference;
    }

    public int getRunStatus() {
        return this.runStatus;
    }

    public int getRunType() {
        return this.runType;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public int getStep() {
        return this.step;
    }

    public float getStride() {
        return this.stride;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public int getTimeSpent() {
        return this.timeSpent;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCadence(float cadence) {
        this.cadence = cadence;
    }

    /**
     * This writes the calorie field even though it is named setCalories while the getter is
     * getCalorie. There is no setCalorie, so code that pairs accessors by one property name sees
     * these as two different properties.
     */
    public void setCalories(int calorie) {
        this.calorie = calorie;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMaxHr(int maxHr) {
        this.maxHr = maxHr;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRelationNickname(String relationNickname) {
        this.relationNickname = relationNickname;
    }

    public void setRunDataPath(String runDataPath) {
        this.runDataPath = runDataPath;
    }

    public void setRunNumber(String runNumber) {
        this.runNumber = runNumber;
    }

    public void setRunPreference(int runPreference) {
        this.runPreference = runPreference;
    }

    public void setRunStatus(int runStatus) {
        this.runStatus = runStatus;
    }

    public void setRunType(int runType) {
        this.runType = runType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setStride(float stride) {
        this.stride = stride;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTimeSpent(int timeSpent) {
        this.timeSpent = timeSpent;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}

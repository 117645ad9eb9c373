/*
 * Holds one run record as a plain serializable object, built either empty and filled through
 * setters or in one step by the thirteen-argument constructor. It keeps speed in two forms,
 * averageSpeed as an int and avgRealSpeed as a string. Distance is the float curMile, time is the
 * long curTime and the int runTime, and a local map file path is also stored. No field is computed
 * from another; each value is stored as passed.
 */
package com.dalbevio.smartwear.running.model;

import java.io.Serializable;

public class RecordModel implements Serializable {
    private int averageSpeed;
    private String headPath;
    private long curTime;
    private float curMile;
    private String avgRealSpeed;
    private int runTime;
    private String personalName;
    private int consume;
    private String productTypeName;
    private int type;
    private int dataOrigin;
    /**
     * Only a path string is kept; nothing here opens or checks the file.
     */
    private String mapLocalFilePath;
    private String personId;

    /**
     * Leaves the strings null and the numbers 0, so every field must be filled through the
     * setters.
     */
    public RecordModel() {
    }

    /**
     * Argument order is not field order: type comes first, then headPath, personalName, curTime,
     * curMile, averageSpeed, avgRealSpeed, runTime, consume, productTypeName, dataOrigin,
     * mapLocalFilePath and personId. Several neighbours share a type, such as the ints runTime and
     * consume, so a swapped pair compiles and stores the values in the wrong fields.
     */
    public RecordModel(int type, String headPath, String personalName, long curTime, float curMile, int averageSpeed, String avgRealSpeed, int runTime, int consume, String productTypeName, int dataOrigin, String mapLocalFilePath, String personId) {
        this.type = type;
        this.headPath = headPath;
        this.personalName = personalName;
        this.curTime = curTime;
        this.curMile = curMile;
        this.averageSpeed = averageSpeed;
        this.avgRealSpeed = avgRealSpeed;
        this.runTime = runTime;
        this.consume = consume;
        this.productTypeName = productTypeName;
        this.dataOrigin = dataOrigin;
        this.mapLocalFilePath = mapLocalFilePath;
        this.personId = personId;
    }

    public int getAverageSpeed() {
        return averageSpeed;
    }

    public String getAvgRealSpeed() {
        return avgRealSpeed;
    }

    public int getConsume() {
        return consume;
    }

    public float getCurMile() {
        return curMile;
    }

    public long getCurTime() {
        return curTime;
    }

    public int getDataOrigin() {
        return dataOrigin;
    }

    public String getHeadPath() {
        return headPath;
    }

    public String getMapLocalFilePath() {
        return mapLocalFilePath;
    }

    public String getPersonId() {
        return personId;
    }

    public String getPersonalName() {
        return personalName;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public int getRunTime() {
        return runTime;
    }

    public int getType() {
        return type;
    }

    public void setAverageSpeed(int averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public void setAvgRealSpeed(String avgRealSpeed) {
        this.avgRealSpeed = avgRealSpeed;
    }

    public void setConsume(int consume) {
        this.consume = consume;
    }

    public void setCurMile(float curMile) {
        this.curMile = curMile;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public void setDataOrigin(int dataOrigin) {
        this.dataOrigin = dataOrigin;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public void setMapLocalFilePath(String mapLocalFilePath) {
        this.mapLocalFilePath = mapLocalFilePath;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setPersonalName(String personalName) {
        this.personalName = personalName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public void setRunTime(int runTime) {
        this.runTime = runTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Holds a run summary response, with totals (allDistance, distance, calories, target, timeSpent,
 * publicUrl) at the top level and a list of RunDataListDTO entries, each with times, distance,
 * speed, pace, step, calorie and status values. Gson's SerializedName maps the JSON key success
 * onto the field successX. toString prints a short text view of the summary. Accessors only read
 * or write fields.
 */
package com.dalbevio.smartwear.running.model;

import com.dalbevio.framework.network.response.BaseApiData;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RunDataModel extends BaseApiData {
    /**
     * allDistance and distance are separate stored values; neither is derived here from the
     * runDataList entries.
     */
    private double allDistance;
    private int calories;
    private double distance;
    private String publicUrl;
    /**
     * Stays null unless set; toString then prints runDataList=null.
     */
    private List<RunDataListDTO> runDataList;
    private int target;
    private int timeSpent;

    public double getAllDistance() {
        return allDistance;
    }

    public int getCalories() {
        return calories;
    }

    public double getDistance() {
        return distance;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    public List<RunDataListDTO> getRunDataList() {
        return runDataList;
    }

    public int getTarget() {
        return target;
    }

    public int getTimeSpent() {
        return timeSpent;
    }

    public void setAllDistance(double allDistance) {
        this.allDistance = allDistance;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }

    public void setRunDataList(List<RunDataListDTO> runDataList) {
        this.runDataList = runDataList;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setTimeSpent(int timeSpent) {
        this.timeSpent = timeSpent;
    }

    /**
     * Prints calories, distance, runDataList, target and timeSpent, but leaves out allDistance and
     * publicUrl. The list part comes from List.toString, and RunDataListDTO has no toString of its
     * own, so each entry prints as its class name and hash code. For example, calories 120 and
     * distance 3.5 with a null list give RunDataModel{calories=120, distance=3.5,
     * runDataList=null, target=0, timeSpent=0}.
     */
    public String toString() {
        return "RunDataModel{calories=" +
                this.calories +
                ", distance=" +
                this.distance +
                ", runDataList=" +
                this.runDataList +
                ", target=" +
                this.target +
                ", timeSpent=" +
                this.timeSpent +
                '}';
    }

    /**
     * One run entry. startTime and endTime are longs, and timeSpent is kept separately as an int
     * rather than computed from them.
     */
    public static class RunDataListDTO implements Serializable {
        private float aveSpeed;
        private int calorie;
        private double distance;
        private long endTime;
        private int id;
        private int pace;
        private long personId;
        private String runNumber;
        private int runStatus;
        private int runType;
        private long startTime;
        private int step;
        /**
         * Gson reads and writes this field under the JSON name success rather than successX.
         * Renaming the Java field leaves the JSON key unchanged, while removing the annotation
         * would change the key to the field name.
         */
        @SerializedName("success")
        private boolean successX;
        private String thumbnail;
        private int timeSpent;
        private long userId;

        public float getAveSpeed() {
            return aveSpeed;
        }

        public int getCalorie() {
            return calorie;
        }

        public double getDistance() {
            return distance;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getId() {
            return id;
        }

        public int getPace() {
            return pace;
        }

        public long getPersonId() {
            return personId;
        }

        public String getRunNumber() {
            return runNumber;
        }

        public int getRunStatus() {
            return runStatus;
        }

        public int getRunType() {
            return runType;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getStep() {
            return step;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public int getTimeSpent() {
            return timeSpent;
        }

        public long getUserId() {
            return userId;
        }

        /**
         * Getter for the annotated field; its name follows successX while the JSON key stays
         * success.
         */
        public boolean isSuccessX() {
            return successX;
        }

        public void setAveSpeed(float aveSpeed) {
            this.aveSpeed = aveSpeed;
        }

        public void setCalorie(int calorie) {
            this.calorie = calorie;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPace(int pace) {
            this.pace = pace;
        }

        public void setPersonId(long personId) {
            this.personId = personId;
        }

        public void setRunNumber(String runNumber) {
            this.runNumber = runNumber;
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

        public void setSuccessX(boolean successX) {
            this.successX = successX;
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
}

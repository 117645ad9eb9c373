/*
 * Represents one row saved through LitePal while a run is recorded: a snapshot of position, steps,
 * heart rate, distance, speed and goal data plus height and weight, each with a getter and setter.
 * listToJson turns a list of these rows into a JSON array string, writing most fields under their
 * own names, while toString lists every field. Two accessors are named differently from their
 * fields: getTimestamp and setTimestamp use ts, and getDuration and setDuration use timeSpent.
 */
package com.dalbevio.smartwear.running.model;

import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.LitePalSupport;

/**
 * 运动过程中数据
 */
public class RunningDbModel extends LitePalSupport {

    /**
     * 主键ID
     */
    @SerializedName("ID")
    private int id;

    /**
     * pID
     */
    private String pId;

    /**
     * runID
     */
    private String runId;

    /**
     * 运动类型
     */
    private int runType;

    /**
     * 目标类型
     */
    private int goalType;

    /**
     * 目标值
     */
    private String goalValue;

    /**
     * 纬度
     */
    private double latitude;

    /**
     * 经度
     */
    private double longitude;

    /**
     * 步数
     */
    private int step;

    /**
     * 步频
     */
    private float cadence;

    /**
     * 心率
     */
    private int heartRate;

    /**
     * 卡路里
     */
    private int calories;

    /**
     * 距离
     */
    private float distance;

    /**
     * 海拔
     */
    private double altitude;

    /**
     * 配速
     */
    private int pace;

    /**
     * 数据来源
     */
    private int source;

    /**
     * 时间戳
     */
    private long ts;

    /**
     * 已运动时长
     */
    private long timeSpent;

    /**
     * 开始时间
     */
    private long startTime;

    /**
     * 身高
     */
    private int height;

    /**
     * 体重
     */
    private double weight;

    /**
     * 标记公里数
     */
    private int tagKm;

    /**
     * 标记公里数据对应状态
     */
    private int tagStatus;

    /**
     * Has no descriptive comment and is not written by listToJson; it appears only in its
     * accessors and in toString.
     */
    private int flag;
    /**
     * 瞬时速度
     */
    private float realSpeed;

    /**
     * 步幅
     */
    private float stride;

    /**
     * Gson reads and writes id under the name ID because of the field's SerializedName annotation,
     * and listToJson writes the same key explicitly.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getRunId() {
        return runId;
    }

    public void setRunId(String runId) {
        this.runId = runId;
    }

    public int getRunType() {
        return runType;
    }

    public void setRunType(int runType) {
        this.runType = runType;
    }

    public int getGoalType() {
        return goalType;
    }

    public void setGoalType(int goalType) {
        this.goalType = goalType;
    }

    public String getGoalValue() {
        return goalValue;
    }

    public void setGoalValue(String goalValue) {
        this.goalValue = goalValue;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public float getCadence() {
        return cadence;
    }

    public void setCadence(float cadence) {
        this.cadence = cadence;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public int getPace() {
        return pace;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Reads the ts field, and listToJson writes it under the key ts.
     */
    public long getTimestamp() {
        return ts;
    }

    public void setTimestamp(long ts) {
        this.ts = ts;
    }

    /**
     * Returns timeSpent, so duration and timeSpent are the same value, and listToJson writes it
     * under the key timeSpent.
     */
    public long getDuration() {
        return timeSpent;
    }

    public void setDuration(long timeSpent) {
        this.timeSpent = timeSpent;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getTagKm() {
        return tagKm;
    }

    public void setTagKm(int tagKm) {
        this.tagKm = tagKm;
    }

    public int getTagStatus() {
        return tagStatus;
    }

    public void setTagStatus(int tagStatus) {
        this.tagStatus = tagStatus;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public float getRealSpeed() {
        return realSpeed;
    }

    public void setRealSpeed(float realSpeed) {
        this.realSpeed = realSpeed;
    }

    public float getStride() {
        return stride;
    }

    public void setStride(float stride) {
        this.stride = stride;
    }

    @Override
    public String toString() {
        // Prints every field, including height, weight, source and flag, which the JSON output
        // leaves out.
        return "RunningDbModel{" +
                "id=" + id +
                ", pId='" + pId + '\'' +
                ", runId='" + runId + '\'' +
                ", runType=" + runType +
                ", goalType=" + goalType +
                ", goalValue='" + goalValue + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", step=" + step +
                ", cadence=" + cadence +
                ", heartRate=" + heartRate +
                ", calories=" + calories +
                ", distance=" + distance +
                ", altitude=" + altitude +
                ", pace=" + pace +
                ", source=" + source +
                ", ts=" + ts +
                ", timeSpent=" + timeSpent +
                ", startTime=" + startTime +
                ", height=" + height +
                ", weight=" + weight +
                ", tagKm=" + tagKm +
                ", tagStatus=" + tagStatus +
                ", flag=" + flag +
                ", realSpeed=" + realSpeed +
                ", stride=" + stride +
                '}';
    }

    /**
     * 数组转化成json方式
     */
    public static String listToJson(List<RunningDbModel> jsonList) {
        // A null or empty list gives an empty string rather than "[]", so callers see "" when
        // there is nothing to send.
        if (jsonList == null || jsonList.isEmpty()) {
            return "";
        }

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < jsonList.size(); i++) {
            RunningDbModel model = jsonList.get(i);
            // Null entries are skipped, so for a list [a, null, b] the array holds two objects.
            if (model != null) {
                JSONObject object = new JSONObject();
                // Each row is filled inside its own try block and added only after every put
                // succeeds. A row that fails is dropped, while the others still go into the array.
                try {
                    // When the value is null, JSONObject.put removes the key, so a row with a null
                    // runId, pId or goalValue is written without that key.
                    object.put("runId", model.getRunId());
                    object.put("runType", model.getRunType());
                    object.put("pId", model.getpId());
                    object.put("goalType", model.getGoalType());
                    object.put("goalValue", model.getGoalValue());
                    // Double and float values go through put(String, double). A NaN or infinite
                    // value, such as a latitude of NaN, throws JSONException and drops the whole
                    // row. Floats are widened to double first, so 0.1f is written as
                    // 0.10000000149011612.
                    object.put("latitude", model.getLatitude());
                    object.put("longitude", model.getLongitude());
                    object.put("step", model.getStep());
                    object.put("cadence", model.getCadence());
                    object.put("heartRate", model.getHeartRate());
                    object.put("calories", model.getCalories());
                    object.put("distance", model.getDistance());
                    object.put("altitude", model.getAltitude());
                    object.put("pace", model.getPace());
                    object.put("ts", model.getTimestamp());
                    object.put("ID", model.getId());
                    object.put("timeSpent", model.getDuration());
                    object.put("startTime", model.getStartTime());
                    object.put("tagKm", model.getTagKm());
                    object.put("tagStatus", model.getTagStatus());
                    // Unlike the other numbers, realSpeed is written as a string with exactly two
                    // decimals: 2.5f becomes "2.50" and 0 becomes "0.00". DecimalFormat uses the
                    // default locale's symbols, so in a locale with a decimal comma it gives
                    // "2,50".
                    object.put("realSpeed", new DecimalFormat("0.00").format(model.getRealSpeed()));
                    object.put("stride", model.getStride());
                    jsonArray.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Entries keep the list's order, minus any skipped or failed rows.
        return jsonArray.toString();
    }
}

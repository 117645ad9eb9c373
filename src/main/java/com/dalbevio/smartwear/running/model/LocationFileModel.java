/*
 * Holds one location point as eight strings: id, coordinates, pace, km tag, status tag, distance
 * and real speed. Values are stored as given with no parsing or range check, so any numeric use
 * must parse them first.
 */
package com.dalbevio.smartwear.running.model;

import java.io.Serializable;

public class LocationFileModel implements Serializable {
    private String distance;
    private String id;
    private String latitude;
    private String longitude;
    private String pace;
    private String realSpeed;
    private String tagKm;
    private String tagStatus;

    /**
     * Argument order differs from field order: longitude comes before latitude, and distance and
     * realSpeed come last. So new LocationFileModel("1", "120.1", "30.2", ...) stores 120.1 as
     * longitude and 30.2 as latitude. Because both are strings, swapping the two arguments
     * compiles and silently swaps the coordinates.
     */
    public LocationFileModel(String id, String longitude, String latitude, String pace, String tagKm, String tagStatus, String distance, String realSpeed) {
        this.id = id;
        this.longitude = longitude;
        this.latitude = latitude;
        this.pace = pace;
        this.tagKm = tagKm;
        this.tagStatus = tagStatus;
        this.distance = distance;
        this.realSpeed = realSpeed;
    }

    public String getDistance() {
        return distance;
    }

    public String getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPace() {
        return pace;
    }

    public String getRealSpeed() {
        return realSpeed;
    }

    public String getTagKm() {
        return tagKm;
    }

    public String getTagStatus() {
        return tagStatus;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPace(String pace) {
        this.pace = pace;
    }

    public void setRealSpeed(String realSpeed) {
        this.realSpeed = realSpeed;
    }

    public void setTagKm(String tagKm) {
        this.tagKm = tagKm;
    }

    public void setTagStatus(String tagStatus) {
        this.tagStatus = tagStatus;
    }
}

package com.dalbevio.smartwear.diagnosis.model;

import java.io.Serializable;

/**
 * The patient card of a consultation, sent as the JSON content of a CARD message.
 */
public class IMCardMessage implements Serializable {
    private String name;
    /**
     * 0 for male, any other value for female.
     */
    private int gender;
    /**
     * 1 for a first visit, any other value for a follow-up.
     */
    private int personConsultType;
    private String personComplaint;
    private String symptomTime;

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public int getPersonConsultType() {
        return personConsultType;
    }

    public String getPersonComplaint() {
        return personComplaint;
    }

    public String getSymptomTime() {
        return symptomTime;
    }
}

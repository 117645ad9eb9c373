/*
 * Serializable bean of private fields: a business flow id, complaint text, a consult type and its
 * text, an operation status, a symptom time string and a subtitle. Each field has one getter and
 * one setter with no checks, so every value starts null. The consult type and its text are stored
 * independently, and setting one never updates the other.
 */
package com.dalbevio.smartwear.diagnosis.model;

import java.io.Serializable;

public class IMDialogMessage implements Serializable {

    private String businessFlowId;
    private String personComplaint;
    /**
     * Boxed Integer, so it may be null; unboxing it into an int, as in int t =
     * getPersonConsultType(), throws NullPointerException when unset.
     */
    private Integer personConsultType;
    private String personConsultTypeText;
    private Integer personOptStatus;
    /**
     * Kept as raw text; no parsing or format check is done.
     */
    private String symptomTime;
    private String subTitle;

    public String getBusinessFlowId() {
        return businessFlowId;
    }

    public String getPersonComplaint() {
        return personComplaint;
    }

    public Integer getPersonConsultType() {
        return personConsultType;
    }

    public String getPersonConsultTypeText() {
        return personConsultTypeText;
    }

    public Integer getPersonOptStatus() {
        return personOptStatus;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSymptomTime() {
        return symptomTime;
    }

    public void setBusinessFlowId(String businessFlowId) {
        this.businessFlowId = businessFlowId;
    }

    public void setPersonComplaint(String personComplaint) {
        this.personComplaint = personComplaint;
    }

    public void setPersonConsultType(Integer personConsultType) {
        this.personConsultType = personConsultType;
    }

    public void setPersonConsultTypeText(String personConsultTypeText) {
        this.personConsultTypeText = personConsultTypeText;
    }

    public void setPersonOptStatus(Integer personOptStatus) {
        this.personOptStatus = personOptStatus;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSymptomTime(String symptomTime) {
        this.symptomTime = symptomTime;
    }
}

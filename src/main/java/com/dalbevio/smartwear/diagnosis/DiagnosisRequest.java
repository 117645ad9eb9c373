/*
 * Serializable bean that carries a diagnosis request's name, person id, medical flag and two int
 * fields, replay and replayState, through plain getters and setters, with no defaults beyond
 * Java's null and 0.
 */
package com.dalbevio.smartwear.diagnosis;

import java.io.Serializable;

public class DiagnosisRequest implements Serializable {
    private String name;
    private String personId;
    private String medicalFlag;
    /**
     * Starts at 0, like replayState, until set.
     */
    private int replay;
    private int replayState;

    public String getMedicalFlag() {
        return medicalFlag;
    }

    public String getName() {
        return name;
    }

    public String getPersonId() {
        return personId;
    }

    public int getReplay() {
        return replay;
    }

    public int getReplayState() {
        return replayState;
    }

    public void setMedicalFlag(String medicalFlag) {
        this.medicalFlag = medicalFlag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setReplay(int replay) {
        this.replay = replay;
    }

    public void setReplayState(int replayState) {
        this.replayState = replayState;
    }
}

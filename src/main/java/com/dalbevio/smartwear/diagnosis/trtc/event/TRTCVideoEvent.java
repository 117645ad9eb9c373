/*
 * Serializable video event tying a user id to one of four states: start, first frame, local first
 * frame or end. The constructor sets both, and setters can replace them.
 */
package com.dalbevio.smartwear.diagnosis.trtc.event;

import java.io.Serializable;

public class TRTCVideoEvent implements Serializable {

    private String userId;

    private State  state;

    public TRTCVideoEvent(String userId,State state){
        this.userId = userId;
        this.state = state;
    }

    public State getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public static enum State {
        START, FIRST_FRAME, LOCAL_FIRST_FRAME, END
    }
}

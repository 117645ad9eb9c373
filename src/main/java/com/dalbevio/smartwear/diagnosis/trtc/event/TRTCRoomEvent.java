/*
 * Serializable room event carrying a state, a user id and an extra string. The constructor sets
 * all three, and setters can replace them.
 */
package com.dalbevio.smartwear.diagnosis.trtc.event;

import java.io.Serializable;

public class TRTCRoomEvent implements Serializable {
    private State state;

    private String userId;

    private String extra;

    public TRTCRoomEvent(State state,String userId,String extra){
        this.state = state;
        this.userId = userId;
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public State getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Four states pairing ENTER and EXIT with REMOTE_ENTER and REMOTE_EXIT. A State field holds
     * one of these or null.
     */
    public static enum State{
        ENTER, EXIT, REMOTE_ENTER, REMOTE_EXIT
    }

}

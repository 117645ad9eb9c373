/*
 * Group event built from a group id and a quit, dismiss or recycle state.
 */
package com.dalbevio.smartwear.diagnosis.im.event;

public class IMGroupEvent {
    public IMGroupEvent(State state,String groupId){

    }
    public enum State{
        QUIT,DISMISS,RECYCLE;
    }
}

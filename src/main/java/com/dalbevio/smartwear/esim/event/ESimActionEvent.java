/*
 * Value object reporting whether an enable, disable or delete action on a profile succeeded, with
 * a message; the constructor leaves iccid null until it is assigned.
 */
package com.dalbevio.smartwear.esim.event;

public class ESimActionEvent {

    public enum Result {
        ENABLE_SUCCESS,

        ENABLE_FAILED,

        DISABLE_SUCCESS,

        DISABLE_FAILED,

        DELETE_SUCCESS,

        DELETE_FAILED
    }

    public Result result;

    public String message;

    /** The profile acted on. */
    public String iccid;

    public ESimActionEvent(Result result, String message) {
        this.result = result;
        this.message = message;
    }

}

/*
 * Common response fields as a Serializable bean: a success flag, a numeric code and a message,
 * which stay false, 0 and null until setters or deserialization fill them.
 */
package com.dalbevio.framework.network.response;

import java.io.Serializable;

/**
 * Base of every response payload.
 */
public class BaseApiData implements Serializable {
    private boolean success;
    private int code;
    private String msg;

    public BaseApiData() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

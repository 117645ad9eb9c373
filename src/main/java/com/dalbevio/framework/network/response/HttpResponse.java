/*
 * Holds one decoded server answer: a timestamp t, a numeric code, a message, a signature string
 * and a typed payload, each exposed through plain getters and setters. getMsg and getCodeMsg
 * return the same field. toString renders the payload through JsonHelper instead of the payload's
 * own toString.
 */
package com.dalbevio.framework.network.response;

import lib.json.util.JsonHelper;

import java.io.Serializable;

public class HttpResponse<T> implements Serializable {

    private long t;
    private int code;
    private String msg;
    private String sign;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns msg, the same value as getMsg; no separate code message is stored.
     */
    public String getCodeMsg() {
        return msg;
    }

    /**
     * A part of the answer by name: "sign" is the envelope's signature, any other name the payload.
     */
    public Object getData(String key) {
        return "sign".equals(key) ? sign : data;
    }

    public String getSign() {
        return sign;
    }

    public long getT() {
        return t;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setT(long t) {
        this.t = t;
    }

    @Override
    public String toString() {
        // Prints t under the label timestamp, and serializes data as JSON with a new JsonHelper on
        // each call.
        return "HttpResponse{" +
                "timestamp=" + t +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", sign='" + sign + '\'' +
                ", data=" + new JsonHelper().toJson(data) +
                '}';
    }
}

/*
 * Immutable value object for one notification: the constructor stores four strings once in final
 * fields and each getter returns its field unchanged. Nothing checks for null or empty values, and
 * there are no setters.
 */
package com.dalbevio.noblelpa.model;

public class Notification {


    /**
     * operator : 运营商平台
     * notificationValue : 通知的值
     * sequenceNum : 序列号
     * FQDN : 远程通知地址
     */

    private final String operator;
    private final String notificationValue;
    private final String sequenceNum;
    private final String FQDN;

    public Notification(String operator, String notificationValue, String sequenceNum, String FQDN) {
        this.operator = operator;
        this.notificationValue = notificationValue;
        this.sequenceNum = sequenceNum;
        this.FQDN = FQDN;
    }

    public String getFQDN() {
        return FQDN;
    }

    public String getNotificationValue() {
        return notificationValue;
    }

    public String getOperator() {
        return operator;
    }

    public String getSequenceNum() {
        return sequenceNum;
    }

}

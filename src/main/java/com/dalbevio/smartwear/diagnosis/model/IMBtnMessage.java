/*
 * Serializable message model holding a model string, status, subtitle, send time, a callback URL
 * and two lists: ext entries and field/value pairs. Fields are public and mirrored by plain
 * getters and setters with no validation. Unset strings and lists stay null, and msgSendTime stays
 * 0.
 */
package com.dalbevio.smartwear.diagnosis.model;

import java.io.Serializable;
import java.util.List;

public class IMBtnMessage implements Serializable {

    public String model;
    public String status;
    public String subTitle;
    public long   msgSendTime;

    /**
     * Java serialization of this object also serializes both lists, so each list and every element
     * must be serializable or writing fails with NotSerializableException.
     */
    public List<IMTitleAndContentMessage> ext;
    public List<FieldAndValue>            extFieldList;
    public String callbackUrl;

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public List<IMTitleAndContentMessage> getExt() {
        return ext;
    }

    public List<FieldAndValue> getExtFieldList() {
        return extFieldList;
    }

    public String getModel() {
        return model;
    }

    public long getMsgSendTime() {
        return msgSendTime;
    }

    public String getStatus() {
        return status;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setExt(List<IMTitleAndContentMessage> ext) {
        this.ext = ext;
    }

    public void setExtFieldList(List<FieldAndValue> extFieldList) {
        this.extFieldList = extFieldList;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMsgSendTime(long msgSendTime) {
        this.msgSendTime = msgSendTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * A field name paired with its value. It has no no-argument constructor, so it must be built
     * with both values, either of which may be null.
     */
    public static class FieldAndValue implements Serializable {
        public String field;
        public String value;

        public FieldAndValue(String field, String value) {
            this.field = field;
            this.value = value;
        }

        public String getField() {
            return field;
        }

        public String getValue() {
            return value;
        }

        public void setField(String field) {
            this.field = field;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}

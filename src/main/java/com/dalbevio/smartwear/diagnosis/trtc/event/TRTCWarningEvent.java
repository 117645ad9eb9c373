/*
 * Serializable warning event pairing an int warning code with its message. The constructor sets
 * both, setters can replace them, and neither value is checked.
 */
package com.dalbevio.smartwear.diagnosis.trtc.event;

import java.io.Serializable;

public class TRTCWarningEvent implements Serializable {

    private int    warningCode;

    private String warningMsg;

    public TRTCWarningEvent(int warningCode, String warningMsg) {
        this.warningCode = warningCode;
        this.warningMsg = warningMsg;
    }

    public int getWarningCode() {
        return warningCode;
    }

    public String getWarningMsg() {
        return warningMsg;
    }

    public void setWarningCode(int warningCode) {
        this.warningCode = warningCode;
    }

    public void setWarningMsg(String warningMsg) {
        this.warningMsg = warningMsg;
    }
}

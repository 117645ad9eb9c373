/*
 * Serializable log record pairing an id with text joined by Utils.concat from action, ": " and
 * device, plus a counter that bounds retries.
 */
package com.dalbevio.smartwear.logger;

import shared.helper.lang.text.Utils;

import java.io.Serializable;

public class LogTask implements Serializable {

    private String logId;
    private String log;
    private int retryCount = 0;

    public LogTask(String logId, String action, String device) {
        this.logId = logId;
        log = Utils.concat(action, ": ", device);
    }

    /**
     * Each call uses up one attempt: calls one to five return true, the sixth and later return
     * false, and nothing resets the count.
     */
    public boolean canRetry() {
        retryCount++;
        return retryCount <= 5;
    }

    public String getLog() {
        return log;
    }

    public String getLogId() {
        return logId;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }
}

package com.dalbevio.smartwear.running.model;

import com.dalbevio.framework.network.response.BaseApiData;

/**
 * Answer of sport/run/start: the id of the run the server opened.
 */
public class StartRunModel extends BaseApiData {
    private String runId;

    public String getRunId() {
        return runId;
    }

    public void setRunId(String runId) {
        this.runId = runId;
    }
}

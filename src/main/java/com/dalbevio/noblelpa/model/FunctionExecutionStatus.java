package com.dalbevio.noblelpa.model;

/**
 * Status of an ES9+ call: "Executed-Success" or a failure such as "Failed".
 */
public class FunctionExecutionStatus {
    public String status;

    public String getStatus() {
        return status;
    }
}

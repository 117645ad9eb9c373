/*
 * Mutable wrapper around one FunctionExecutionStatus; the field is public, so it can be read or
 * replaced without the getter and setter.
 */
package com.dalbevio.noblelpa.model;

/**
 * Description: header对象
 */

public class Header {
    public FunctionExecutionStatus functionExecutionStatus;

    public FunctionExecutionStatus getFunctionExecutionStatus() {
        return functionExecutionStatus;
    }

    public void setFunctionExecutionStatus(FunctionExecutionStatus functionExecutionStatus) {
        this.functionExecutionStatus = functionExecutionStatus;
    }
}

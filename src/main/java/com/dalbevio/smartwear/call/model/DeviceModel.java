/*
 * Response model for the device-parameter query. The reply's payload is held in resultData as a
 * DeviceParamDTO with a modification time, a raw params string and the source command. Params is a
 * separate serializable holder with one int type field.
 */
package com.dalbevio.smartwear.call.model;

import com.dalbevio.framework.network.response.BaseApiData;

import java.io.Serializable;

public class DeviceModel extends BaseApiData {


    public static class DeviceParamDTO implements Serializable {
        public String gmtModified;
        /**
         * Kept as a raw string; nothing in this class parses it.
         */
        public String params;
        public String sourceCmd;

        public String getGmtModified() {
            return gmtModified;
        }

        public String getParams() {
            return params;
        }

        public String getSourceCmd() {
            return sourceCmd;
        }

        public void setGmtModified(String gmtModified) {
            this.gmtModified = gmtModified;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public void setSourceCmd(String sourceCmd) {
            this.sourceCmd = sourceCmd;
        }
    }

    /**
     * Its toString prints the form Params{type=N}, for example Params{type=2}.
     */
    public static class Params implements Serializable{
        public int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "type=" + type +
                    '}';
        }
    }

    public DeviceParamDTO getResultData() {
        return resultData;
    }

    public void setResultData(DeviceParamDTO resultData) {
        this.resultData = resultData;
    }

    /**
     * Public as well as reachable through the accessors; null until it is set or filled from the
     * response.
     */
    public DeviceParamDTO resultData;
}

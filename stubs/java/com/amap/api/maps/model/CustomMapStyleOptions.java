package com.amap.api.maps.model;

/** Stand-in for AMap's custom style: the style bytes are kept. */
public class CustomMapStyleOptions {
    public boolean enable;
    public byte[] styleData;
    public byte[] styleExtraData;

    public CustomMapStyleOptions setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public CustomMapStyleOptions setStyleData(byte[] data) {
        this.styleData = data;
        return this;
    }

    public CustomMapStyleOptions setStyleExtraData(byte[] data) {
        this.styleExtraData = data;
        return this;
    }
}

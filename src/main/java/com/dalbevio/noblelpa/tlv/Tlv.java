package com.dalbevio.noblelpa.tlv;

/**
 * One BER-TLV item as hex text: tag, length in bytes and value. oriValue and oriBytes keep the
 * whole card reply the item was read from.
 */
public class Tlv {
    private String tag;
    private int length;
    private String value;
    private String oriValue;
    private byte[] oriBytes;

    public Tlv() {
    }

    public Tlv(String tag, int length, String value) {
        this.tag = tag;
        this.length = length;
        this.value = value;
    }

    public String getTag() {
        return tag;
    }

    public int getLength() {
        return length;
    }

    public String getValue() {
        return value;
    }

    public String getOriValue() {
        return oriValue;
    }

    public void setOriValue(String oriValue) {
        this.oriValue = oriValue;
    }

    public byte[] getOriBytes() {
        return oriBytes;
    }

    public void setOriBytes(byte[] oriBytes) {
        this.oriBytes = oriBytes;
    }

    @Override
    public String toString() {
        return "[" + tag + "," + length + "," + value + "]";
    }
}

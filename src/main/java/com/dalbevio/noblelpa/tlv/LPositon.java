/*
 * Holds the outcome of reading a TLV length field: the decoded value length in bytes, read through
 * get_vL, and the hex-string index just past that field.
 */
package com.dalbevio.noblelpa.tlv;

public class LPositon {
    private int length;
    private int _position;
    public LPositon(int length,int position){
        this.length=length;
        this._position=position;
    }

    public int get_position() {
        return _position;
    }

    public int get_vL() {
        return length;
    }

    public void set_position(int _position) {
        this._position = _position;
    }

    public void set_vL(int length) {
        this.length = length;
    }
}

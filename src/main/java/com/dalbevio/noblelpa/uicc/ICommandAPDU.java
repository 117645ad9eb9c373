/*
 * Defines read access to a command APDU: its header bytes, optional Lc, data and Le, and which of
 * four layouts it has. CommandAPDU implements it.
 */
package com.dalbevio.noblelpa.uicc;

public interface ICommandAPDU {

    /**
     * CASE1 is header only, CASE2 adds Le, CASE3 adds Lc with data, and CASE4 adds Lc, data and
     * Le.
     */
    public enum APDUCase { CASE1, CASE2, CASE3, CASE4 }

    public byte[] getBytes() throws InvalidApduFormatException;

    public byte getCLA();

    public APDUCase getCase() throws InvalidApduFormatException;

    public byte[] getData() throws InvalidApduFormatException;

    public byte getINS();

    public byte getLc() throws InvalidApduFormatException;

    public byte getLe() throws InvalidApduFormatException;

    public byte getP1();

    public byte getP2();

}

/*
 * Defines read access to a card response, split into data bytes and a two-byte status word.
 */
package com.dalbevio.noblelpa.uicc;

public interface IResponseAPDU {

    public byte[] getDataBytes();

    public byte[] getFullResponseBytes();

    public int getStatusWord();

    public byte[] getStatusWordBytes();

    public boolean hasData();

}

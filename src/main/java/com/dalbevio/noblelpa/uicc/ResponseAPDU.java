/*
 * Splits a raw card response into the trailing two status bytes and any data before them. It keeps
 * the raw array for toString.
 */
package com.dalbevio.noblelpa.uicc;

import com.dalbevio.noblelpa.utils.ByteUtils;
import com.dalbevio.noblelpa.utils.L;

import java.util.Arrays;

public class ResponseAPDU implements IResponseAPDU {

    public byte[] mDataBytes;
    public byte[] mStatusBytes;

    public ResponseAPDU(byte[] response) throws InvalidApduFormatException {
        this.response= response;
        if (response.length < 2) {
            throw new InvalidApduFormatException(
                    "Invalid CommandAPDU response length: minimum length is two bytes");
        } else if (response.length == 2) {
            // With exactly two bytes, mDataBytes stays null, so hasData is false, and the status
            // array is the caller's own array.
            mStatusBytes = response;
        } else {
            mDataBytes = Arrays.copyOfRange(response, 0, response.length - 2);
            // For a 5-byte response, data is bytes 0 to 2 and status is bytes 3 and 4.
            mStatusBytes = Arrays.copyOfRange(response, response.length - 2, response.length);
        }
    }
    public byte[] response;
    @Override
    public byte[] getDataBytes() {
        return mDataBytes;
    }

    @Override
    public byte[] getFullResponseBytes() {
        return ByteUtils.concatTwoByteArrays(mDataBytes, mStatusBytes);
    }

    @Override
    public int getStatusWord() {
        // Built from the two status bytes by ByteUtils and returned as an int.
        return ByteUtils.shortBytesToInteger(mStatusBytes);
    }

    @Override
    public byte[] getStatusWordBytes() {
        return mStatusBytes;
    }

    @Override
    public boolean hasData() {
        return mDataBytes != null && mDataBytes.length > 0;
    }
    public String respStr;
    @Override
    public String toString() {
        // Every call appends to the shared L.log, so even string concatenation or logging of a
        // response grows that log.
        L.log.append("\nresponse:" + ByteUtils.bytesToHexString(response));
        return ByteUtils.bytesToHexString(response) ;
    }
}

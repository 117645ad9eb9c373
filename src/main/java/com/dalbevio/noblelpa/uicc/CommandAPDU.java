/*
 * Holds one command APDU in an array-backed ByteBuffer laid out as CLA, INS, P1, P2, then optional
 * Lc, data and Le. The constructors write the bytes in that order. The getters read fixed offsets,
 * except that getCase infers the layout from the total length alone. getLc, getLe and getData all
 * depend on that case, so a buffer whose length fits no case makes them throw.
 */
package com.dalbevio.noblelpa.uicc;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class CommandAPDU implements ICommandAPDU {

    public static final String INVALID_APDU_BUFFER =
            "Invalid CommandAPDU buffer: at least 4 bytes required";
    public ByteBuffer mAPDUBuffer;

    public CommandAPDU(byte[] header, byte[] data) throws InvalidApduFormatException {
        if ((header.length < 4)) {
            throw new InvalidApduFormatException(INVALID_APDU_BUFFER);
        }

        // The header is copied whole, so one longer than four bytes shifts where Lc and data sit.
        // Lc is data.length cast to byte, which keeps only the low eight bits.
        mAPDUBuffer = ByteBuffer.allocate(header.length + 1 + data.length);
        mAPDUBuffer.put(header).put((byte) data.length).put(data);
    }

    public CommandAPDU(byte[] header, byte[] data, int offset, int length) throws
            InvalidApduFormatException {
        if ((header.length < 4)) {
            throw new InvalidApduFormatException(INVALID_APDU_BUFFER);
        }

        mAPDUBuffer = ByteBuffer.allocate(header.length + 1 + length);
        // Only data[offset, offset + length) is copied, and Lc records that length.
        mAPDUBuffer.put(header).put((byte) length).put(data, offset, length);
    }

    public CommandAPDU(byte[] apdu) throws InvalidApduFormatException {
        if (apdu.length < 4) {
            throw new InvalidApduFormatException(INVALID_APDU_BUFFER);
        } else {
            // The raw bytes are kept as given. Their case is decided later from the length.
            mAPDUBuffer = ByteBuffer.allocate(apdu.length);
            mAPDUBuffer.put(apdu);
        }
    }

    public CommandAPDU(byte cla, byte ins, byte p1, byte p2) {
        mAPDUBuffer = ByteBuffer.allocate(4);
        mAPDUBuffer.put(cla).put(ins).put(p1).put(p2);
    }

    public CommandAPDU(byte cla, byte ins, byte p1, byte p2, byte le) {
        mAPDUBuffer = ByteBuffer.allocate(5);
        mAPDUBuffer.put(cla).put(ins).put(p1).put(p2).put(le);
    }

    public CommandAPDU(byte cla, byte ins, byte p1, byte p2, byte[] data) {
        // A null data array is caught and printed, which leaves mAPDUBuffer null, so the getters
        // then throw NullPointerException.
        try {
            mAPDUBuffer = ByteBuffer.allocate(data.length + 5);
            mAPDUBuffer.put(cla).put(ins).put(p1).put(p2).put((byte) data.length).put(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public CommandAPDU(byte cla, byte ins, byte p1, byte p2, byte[] data, byte le) {
        mAPDUBuffer = ByteBuffer.allocate(data.length + 6);
        mAPDUBuffer.put(cla).put(ins).put(p1).put(p2).put((byte) data.length).put(data).put(le);
    }

    @Override
    public byte[] getBytes() throws InvalidApduFormatException {
        // ByteBuffer.allocate always gives an array-backed buffer. The array returned is the
        // backing store itself, so changes made by the caller alter this command.
        if (!mAPDUBuffer.hasArray()) {
            throw new InvalidApduFormatException("CommandAPDU has no content");
        }
        return mAPDUBuffer.array();
    }

    @Override
    public byte getCLA() {
        return mAPDUBuffer.get(0);
    }

    @Override
    public APDUCase getCase() throws InvalidApduFormatException {
        // Four bytes is header only and five is header plus Le. Otherwise byte 4 is read as Lc: 8
        // bytes with Lc 3 (3 + 5) is CASE3, and 8 bytes with Lc 2 (2 + 6) is CASE4.
        int length = mAPDUBuffer.array().length;

        if (length == 4) {
            return APDUCase.CASE1;
        } else if (length == 5) {
            return APDUCase.CASE2;
        } else {
            int Lc = mAPDUBuffer.get(4) & 0xFF;
            // header + Lc + data
            if (length == Lc + 5) {
                return APDUCase.CASE3;
            }
            // header + Lc + data + Le
            if (length == Lc + 6) {
                return APDUCase.CASE4;
            } else {
                throw new InvalidApduFormatException("Bad CommandAPDU case");
            }
        }
    }

    @Override
    public byte[] getData() throws InvalidApduFormatException {
        // Going through getLc means CASE1 and CASE2 throw "no Lc byte" before the zero check. The
        // mask turns the signed Lc into 0..255.
        int Lc = getLc() & 0xFF;

        if (Lc == 0 || !mAPDUBuffer.hasArray()) {
            throw new InvalidApduFormatException("CommandAPDU has no data");
        } else {
            byte[] apdu = mAPDUBuffer.array();
            if (apdu.length < Lc + 5) {
                throw new InvalidApduFormatException("Malformed CommandAPDU Lc byte");
            } else {
                // Data occupies bytes 5 through 5 + Lc - 1, and a trailing Le is excluded.
                return Arrays.copyOfRange(apdu, 5, 5 + Lc);
            }
        }
    }

    @Override
    public byte getINS() {
        return mAPDUBuffer.get(1);
    }

    @Override
    public byte getLc() throws InvalidApduFormatException {
        APDUCase casee = getCase();
        if (casee == APDUCase.CASE3 || casee == APDUCase.CASE4) {
            // Returned signed, so callers must mask with 0xFF for counts above 127.
            return mAPDUBuffer.get(4);
        } else {
            throw new InvalidApduFormatException("CommandAPDU has no Lc byte");
        }
    }

    @Override
    public byte getLe() throws InvalidApduFormatException {
        APDUCase casee = getCase();
        if (casee == APDUCase.CASE2 || casee == APDUCase.CASE4) {
            // Le is always the final byte, in both case 2 and case 4.
            return mAPDUBuffer.get(mAPDUBuffer.array().length - 1);
        } else {
            throw new InvalidApduFormatException("CommandAPDU has no Le byte");
        }
    }

    @Override
    public byte getP1() {
        return mAPDUBuffer.get(2);
    }

    @Override
    public byte getP2() {
        return mAPDUBuffer.get(3);
    }

}

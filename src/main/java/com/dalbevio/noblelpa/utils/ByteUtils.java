/*
 * Converts between bytes, integers and hex strings, and builds BER-style length fields. Hex text
 * comes from bytesToHexString and its multiline variants and goes back through hexStringToBytes.
 * integerToBytes turns an int into minimal big-endian bytes, and toLengthOctets and
 * integerToTwoBytesArray build on it. getLc and toLengthOctets use the short length form below 128
 * and the 81/82-prefixed long form above it. Every method is static and the class keeps only
 * constants.
 */
package com.dalbevio.noblelpa.utils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ByteUtils {
    private static final String NUMBERS = "0123456789ABCDEF";
    private static final int DEFAULT_BYTES_PER_LINE = 32;

    /**
     * Maps a signed byte to 0..255: -1 becomes 255, and 0x7F stays 127.
     */
    public static int byteToUINT(byte b) {
        int unsigned = b;
        if (unsigned < 0) {
            unsigned += 256;
        }
        return unsigned;
    }

    /**
     * Writes two uppercase digits per byte with no separator, so {0x0A, (byte) 0xFF} gives "0AFF".
     * The & 0xFF stops a negative byte from widening to a negative int. bytes must not be null.
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < bytes.length; i++) {
            String hex = String.format("%02X", bytes[i] & 0xFF);
            sb.append(hex);
        }

        return sb.toString();
    }

    public static String bytesToHexStringMultiline(byte[] bytes) {
        return bytesToHexStringMultiline(bytes, DEFAULT_BYTES_PER_LINE);
    }

    public static String bytesToHexStringMultiline(byte[] bytes, int linenumber) {
        return bytesToHexStringMultiline(bytes, linenumber, ' ');
    }

    /**
     * Ends every linenumber-th byte with a newline and every other byte with splitchar, then drops
     * the single trailing separator. With linenumber 2 and bytes 01 02 03, "01 02\n03 " becomes
     * "01 02\n03". linenumber must be positive, because zero makes the modulo throw
     * ArithmeticException. Null input gives "".
     */
    public static String bytesToHexStringMultiline(byte[] bytes, int linenumber, char splitchar) {
        if (null == bytes) return "";

        StringBuilder sb = new StringBuilder();
        int counter = 0;
        for (int i = 0; i < bytes.length; i++) {
            counter++;
            sb.append(counter % linenumber == 0 ? String.format("%02X\n", bytes[i]) : String.format("%02X%c", bytes[i], splitchar));
        }

        if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);

        return sb.toString();
    }

    /**
     * Produces the same output as bytesToHexString.
     */
    public static String bytesToHexStringNoSpaces(byte[] bytes) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < bytes.length; i++) {
            String hex = String.format("%02X", bytes[i] & 0xFF);
            sb.append(hex);
        }

        return sb.toString();
    }

    /**
     * Big-endian, with byte1 as the high byte. (0x12, 0x34) gives 0x1234, and (0xFF, 0x80) gives
     * (-1 << 8) + 128 = -128, which is 0xFF80.
     */
    public static short bytesToShort(byte byte1, byte byte2) {
        return (short) ((byte1 << 8) + (byte2 & 0xFF));
    }

    /**
     * When one side is null or empty, the other array itself is returned rather than a copy, so
     * two nulls give null. Otherwise a new array holds the first array followed by the second.
     */
    public static byte[] concatTwoByteArrays(byte[] firstByteArray, byte[] secondByteArray) {
        if (null == firstByteArray || 0 == firstByteArray.length) return secondByteArray;
        if (null == secondByteArray || 0 == secondByteArray.length) return firstByteArray;

        byte[] finalByteArray = Arrays.copyOf(firstByteArray, firstByteArray.length + secondByteArray.length);
        System.arraycopy(secondByteArray, 0, finalByteArray, firstByteArray.length, secondByteArray.length);

        return finalByteArray;
    }

    /**
     * Splits text into linesize-character pieces, with a shorter last piece for any remainder:
     * "ABCDE" with 2 gives "AB", "CD", "E". Integer division already floors, so Math.floor changes
     * nothing. linesize must be positive.
     */
    public static List<String> getDivLines(String text, int linesize) {
        List<String> list = new ArrayList<String>();
        int remainder = text.length() % linesize;
        int linenumber = (int) Math.floor(text.length() / linesize);
        for (int i = 0; i < linenumber; i++) {
            list.add(text.substring(i * linesize, linesize * (i + 1)));
        }
        if (remainder > 0)
            list.add(text.substring(linenumber * linesize));
        return list;
    }

    /**
     * Gives the exception's toString, then one tab-indented line per stack frame; causes are not
     * included.
     */
    public static String getExceptionDetail(Exception ex) {
        StringBuffer str = new StringBuffer(ex.toString() + "\n");
        StackTraceElement[] trace = ex.getStackTrace();
        for (StackTraceElement s : trace) {
            str.append("\t" + s + "\n");
        }
        return str.toString();
    }

    /**
     * Hex of conetentLen padded to even length, with a long-form prefix of 81 for 128..255 and 82
     * above 255. 100 gives "64" and 200 gives "81C8". 300 gives "12c", which is padded to "012c"
     * and becomes "82012C".
     */
    public static String getLc(int conetentLen) {
        String lc;
        lc = Integer.toHexString(conetentLen);
        if (lc.length() % 2 != 0) {
            lc = "0" + lc;
        }
        if (conetentLen >= 128 && conetentLen <= 255) {

            lc = "81" + lc;
        } else if (conetentLen > 255) {
            lc = "82" + lc;

        }
        return lc.toUpperCase();
    }

    /**
     * Uses the same hex padding as getLc but adds no 81/82 prefix: 5 gives "05" and 300 gives
     * "012C".
     */
    public static String getLcNoBer(int conetentLen) {
        String lc;
        lc = Integer.toHexString(conetentLen);
        if (lc.length() % 2 != 0) {
            lc = "0" + lc;
        }
        return lc.toUpperCase();
    }

    /**
     * Reads the decimal digits of length as hex, then prints that value in decimal padded to even
     * length. 12 becomes 0x12 = 18, giving "18"; 5 gives "05".
     */
    public static String getLen(int length) {
        String A = "";
        A = "" + length;
        String len = Integer.parseInt(A + "", 16) + "";
        if (len.length() % 2 != 0) {
            len = "0" + len;
        }
        L.d("length:" + len);
        return len;
    }

    /**
     * Returns null for null, empty, odd-length or non-hex input instead of throwing. Spaces are
     * removed and letters uppercased first, so "0a 1B" gives {0x0A, 0x1B}.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (null == hexString) return null;
        hexString = hexString.replaceAll(" ", "");
        hexString = hexString.toUpperCase();
        if (hexString.isEmpty() || hexString.length() % 2 != 0) return null;

        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length(); i += 2) {
            char c1 = hexString.charAt(i);
            if (-1 == "0123456789ABCDEF".indexOf(c1)) return null;
            char c2 = hexString.charAt(i + 1);
            if (-1 == "0123456789ABCDEF".indexOf(c2)) return null;
            byte upperdig = (byte) "0123456789ABCDEF".indexOf(c1);
            byte lowerdig = (byte) "0123456789ABCDEF".indexOf(c2);
            // The high digit goes into the top nibble: "A5" gives (10 << 4) | 5 = 0xA5.
            bytes[i / 2] = (byte) ((upperdig << 4) | lowerdig);
        }
        return bytes;
    }

    /**
     * Sizes the result from the hex digit count to give minimal big-endian bytes. 0x123 has 3
     * digits, so (3 + 1) / 2 = 2 bytes, {0x01, 0x23}. 0 gives one zero byte, and any negative
     * value gives 4 bytes.
     */
    public static byte[] integerToBytes(int intvalue) {
        int hexlen = Integer.toHexString(intvalue).length();

        byte[] byteArray = new byte[(hexlen + 1) / 2];//2개의 hex char가 1개의 바이트이므로 2로 나눈다. +1은 홀수개에 대한 방어
        for (int i = 0; i < byteArray.length; i++) {
            // The offset counts down so that byteArray[0] holds the most significant byte.
            int offset = (byteArray.length - 1 - i) * 8;
            byteArray[i] = (byte) (((intvalue >>> offset) & 0xFF));
        }

        return byteArray;
    }

    /**
     * Left-pads the output of integerToBytes to exactly two bytes, so 5 gives {0x00, 0x05}. Values
     * above 65535 return null. The value must not be negative, since integerToBytes then yields 4
     * bytes and the copy offset 2 - 4 becomes negative.
     */
    public static byte[] integerToTwoBytesArray(int intvalue) {
        if (intvalue > 65535) return null;
        byte[] bytesArray = integerToBytes(intvalue);
        byte[] two = new byte[2];
        System.arraycopy(bytesArray, 0, two, 2 - bytesArray.length, bytesArray.length);
        return two;
    }

    /**
     * Returns 8 bytes, most significant first, since ByteBuffer defaults to big-endian.
     */
    public static byte[] longToBytes(long x) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        buffer.putLong(x);
        return buffer.array();
    }

    /**
     * Reads byteArray[0..1] big-endian as a signed short, so {0xFF, 0xFE} gives -2, not 65534. The
     * array needs at least two bytes.
     */
    public static int shortBytesToInteger(byte[] byteArray) {
        ByteBuffer wrapped = ByteBuffer.wrap(byteArray, 0, 2);
        return wrapped.getShort();
    }

    /**
     * Big-endian: 0x1234 gives {0x12, 0x34}.
     */
    public static byte[] shortToBytes(short s) {
        byte[] shortBuf = new byte[2];
        shortBuf[1] = (byte) (s & 0xff);
        shortBuf[0] = (byte) ((s & 0xff00) >> 8);
        return shortBuf;
    }

    /**
     * Keeps only the low 8 bits of each char, then hex-encodes them: "AB" gives "4142". Null or
     * empty input gives "".
     */
    public static String stringToAscii(String value) {
        if (null == value || value.equals("")) return "";
        int length = value.length();
        byte[] chars = new byte[length];
        for (int j = 0; j < length; j++) {
            chars[j] = (byte) value.charAt(j);
        }
        return bytesToHexString(chars);
    }

    /**
     * Builds length octets. Below 128 the result is one byte. Otherwise the first byte is 0x80
     * ORed with the number of bytes that follow, then comes the minimal big-endian length. 300
     * gives {0x82, 0x01, 0x2C}.
     */
    public static byte[] toLengthOctets(int length) {
        byte[] lengthHexStringArray;
        if (length < 128) {
            byte byteArray = (byte) length;
            lengthHexStringArray = new byte[1];
            lengthHexStringArray[0] = byteArray;
        } else {
            byte[] byteArray = ByteUtils.integerToBytes(length);
            int byteslen = byteArray.length;
            lengthHexStringArray = new byte[1 + byteslen];
            System.arraycopy(byteArray, 0, lengthHexStringArray, 1, byteslen);
            lengthHexStringArray[0] = (byte) (0x80 | byteslen);
        }
        return lengthHexStringArray;
    }
}

package com.dalbevio.smartwear.monitor.ble;

import com.dalbevio.noblelpa.utils.ByteUtils;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A phone notification for the watch: its package, title and content as UTF-8 hex, each cut to
 * the 255 bytes a frame's one-byte length can count, without splitting a character.
 */
public class BleMsg implements Serializable {
    public static final int MAX_BYTES = 255;

    private final String packageName;
    private final String title;
    private final String content;

    public BleMsg(String packageName, String title, String content) {
        this.packageName = toHex(packageName);
        this.title = toHex(title);
        this.content = toHex(content);
    }

    /** The value as upper-case hex of the given number of bytes, zero-padded: (10, 2) gives "000A". */
    public static String toHexString(int value, int bytes) {
        return String.format("%0" + (2 * bytes) + "X", value);
    }

    public static String toHex(String text) {
        byte[] data = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        if (data.length > MAX_BYTES) {
            // Cut before the character that would not fit whole (continuation bytes are 10xxxxxx).
            int end = MAX_BYTES;
            while ((data[end] & 0xC0) == 0x80) {
                end--;
            }
            data = Arrays.copyOf(data, end);
        }
        return ByteUtils.bytesToHexString(data);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

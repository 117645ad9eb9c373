package com.dalbevio.smartwear.monitor.ble;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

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
        String s = text == null ? "" : text;
        byte[] data = s.getBytes(StandardCharsets.UTF_8);
        while (data.length > MAX_BYTES) {
            s = s.substring(0, s.offsetByCodePoints(s.length(), -1));
            data = s.getBytes(StandardCharsets.UTF_8);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(toHexString(b & 0xff, 1));
        }
        return sb.toString();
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

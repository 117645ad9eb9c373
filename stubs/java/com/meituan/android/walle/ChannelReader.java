package com.meituan.android.walle;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Walle's channel reader (the Walle library is not served): reads the JSON map that
 * a packaging step writes into the APK Signing Block under the id 0x71777777. An APK without such
 * a block (like the one Robolectric builds) gives null.
 */
public final class ChannelReader {
    static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String MAGIC = "APK Sig Block 42";

    private ChannelReader() {
    }

    public static Map<String, String> getMap(File apk) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            String json = readBlock(file);
            if (json == null) {
                return null;
            }
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    private static String readBlock(RandomAccessFile file) throws Exception {
        // The end-of-central-directory record (22 bytes plus a comment of at most 64 KiB) gives
        // the central directory offset; the signing block ends right before it.
        long length = file.length();
        for (long eocd = length - 22; eocd >= Math.max(0, length - 22 - 0xffff); eocd--) {
            if (readInt(file, eocd, 4) != 0x06054b50L) {
                continue;
            }
            long centralDir = readInt(file, eocd + 16, 4);
            if (centralDir < 32) {
                return null;
            }
            byte[] magic = new byte[16];
            file.seek(centralDir - 16);
            file.readFully(magic);
            if (!MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = readInt(file, centralDir - 24, 8);
            long pairs = centralDir - blockSize;
            long end = centralDir - 24;
            while (pairs + 12 <= end) {
                long pairLength = readInt(file, pairs, 8);
                long id = readInt(file, pairs + 8, 4);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[(int) (pairLength - 4)];
                    file.seek(pairs + 12);
                    file.readFully(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                pairs += 8 + pairLength;
            }
            return null;
        }
        return null;
    }

    private static long readInt(RandomAccessFile file, long offset, int size) throws Exception {
        byte[] bytes = new byte[8];
        file.seek(offset);
        file.readFully(bytes, 0, size);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getLong();
    }
}

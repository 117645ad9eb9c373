package stub;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * BER-TLV encoding and reading shared by the stand-ins of the watch's eUICC and of the SM-DP+
 * (the ASN.1 of GSMA SGP.22 that the eSIM code speaks). Tags are written as ints, 0x80 or 0xBF2E.
 */
public final class Ber {
    /** One item: its tag, its value and where it ends in the data read. */
    public static final class Item {
        public final int tag;
        public final byte[] value;
        /** Declared value length; more than value.length when the data held only the header. */
        public final int length;

        Item(int tag, byte[] value, int length) {
            this.tag = tag;
            this.value = value;
            this.length = length;
        }
    }

    private Ber() {
    }

    public static byte[] tlv(int tag, byte[]... parts) {
        byte[] value = cat(parts);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (tag > 0xFF) {
            out.write(tag >> 8);
        }
        out.write(tag & 0xFF);
        int n = value.length;
        if (n > 0xFF) {
            out.write(0x82);
            out.write(n >> 8);
        } else if (n > 0x7F) {
            out.write(0x81);
        }
        out.write(n & 0xFF);
        out.write(value, 0, n);
        return out.toByteArray();
    }

    public static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            if (part != null) {
                out.write(part, 0, part.length);
            }
        }
        return out.toByteArray();
    }

    /** The items side by side in data; a last item cut short keeps the bytes there are. */
    public static List<Item> items(byte[] data) {
        List<Item> items = new ArrayList<>();
        int i = 0;
        while (i < data.length) {
            int tag = data[i++] & 0xFF;
            if ((tag & 0x1F) == 0x1F) {
                tag = tag << 8 | data[i++] & 0xFF;
            }
            int length = data[i++] & 0xFF;
            if (length > 0x80) {
                int count = length & 0x7F;
                length = 0;
                while (count-- > 0) {
                    length = length << 8 | data[i++] & 0xFF;
                }
            }
            int end = Math.min(data.length, i + length);
            byte[] value = new byte[end - i];
            System.arraycopy(data, i, value, 0, value.length);
            items.add(new Item(tag, value, length));
            i = end;
        }
        return items;
    }

    /** The value of the first item with the tag, or null. */
    public static byte[] get(byte[] data, int tag) {
        for (Item item : items(data)) {
            if (item.tag == tag) {
                return item.value;
            }
        }
        return null;
    }

    /** The first item with the tag as it was encoded, or null. */
    public static byte[] whole(byte[] data, int tag) {
        byte[] value = get(data, tag);
        return value == null ? null : tlv(tag, value);
    }

    public static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}

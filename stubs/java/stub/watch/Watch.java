package stub.watch;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.Ber;

/**
 * Stand-in for the smartwatch, a device that can't be had here (not rebuilt). It has the watch's
 * two radios (a classic one that acts as the call headset, a BLE one for the data link, both
 * under one name), the watch's GATT service, and takes the command frames the app writes:
 * FF BE | command (2 bytes) | body length (2 bytes) | body. It keeps what it was sent and shows
 * forwarded notifications (command 000A: body type 00 package, 01 title, 03 content, then the
 * message id, a length byte and the UTF-8 text).
 *
 * The phone's Bluetooth stack (Robolectric's shadows, driven by the host) asks it whether it is
 * in range and accepts pairing, and hands it every write. Writes that are no FFBE frame of the
 * watch's own, such as the eUICC's APDU packets, go to the handlers added to {@link #handlers};
 * the first to answer non-null wins, and its answer is notified back to the phone.
 */
public class Watch {
    public static final UUID SERVICE = UUID.fromString("000038c2-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("000038d2-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("000038e2-0000-1000-8000-00805f9b34fb");

    /** Another protocol spoken over the same characteristics. */
    public interface FrameHandler {
        /** The answer to notify back, or null when the bytes are not this handler's. */
        byte[] onWrite(Watch watch, byte[] data);
    }

    private static Watch current = new Watch("XWS WATCH0001", "00:11:22:33:44:01", "00:11:22:33:44:02");

    public final String name;
    public final String classicAddress;
    public final String bleAddress;
    /** Found by the phone's scans and reachable for links. */
    public boolean inRange = true;
    /** Confirms pairing requests. */
    public boolean acceptsPairing = true;
    /** Every FFBE frame received, as upper-case hex. */
    public final List<String> frames = new CopyOnWriteArrayList<>();
    /** Notifications shown on the screen: package, title, content. */
    public final List<String[]> notifications = new CopyOnWriteArrayList<>();
    public final List<FrameHandler> handlers = new CopyOnWriteArrayList<>();
    private final Map<String, String[]> parts = new LinkedHashMap<>();

    public Watch(String name, String classicAddress, String bleAddress) {
        this.name = name;
        this.classicAddress = classicAddress;
        this.bleAddress = bleAddress;
    }

    /** The watch the phone's stack talks to. */
    public static Watch get() {
        return current;
    }

    public static void set(Watch watch) {
        current = watch;
    }

    public boolean isOwn(String address) {
        return classicAddress.equals(address) || bleAddress.equals(address);
    }

    /** A write on the watch's write characteristic; returns the bytes to notify back, or null. */
    public byte[] onWrite(byte[] data) {
        String hex = Ber.hex(data);
        if (hex.startsWith("FFBE") && data.length >= 6) {
            int command = ((data[2] & 0xff) << 8) | (data[3] & 0xff);
            int length = ((data[4] & 0xff) << 8) | (data[5] & 0xff);
            if (command != 0 && length == data.length - 6) {
                frames.add(hex);
                if (command == 0x000A) {
                    onMessagePart(data);
                }
                return null;
            }
        }
        for (FrameHandler handler : handlers) {
            byte[] answer = handler.onWrite(this, data);
            if (answer != null) {
                return answer;
            }
        }
        return null;
    }

    /** Body: type, message id, text length, text. The content completes a notification. */
    private void onMessagePart(byte[] data) {
        if (data.length < 9) {
            return;
        }
        int type = data[6] & 0xff;
        String id = String.valueOf(data[7] & 0xff);
        int length = Math.min(data[8] & 0xff, data.length - 9);
        String text = new String(data, 9, length, StandardCharsets.UTF_8);
        String[] message = parts.get(id);
        if (message == null || type == 0) {
            message = new String[3];
            parts.put(id, message);
        }
        message[type == 0 ? 0 : type == 1 ? 1 : 2] = text;
        if (type == 3) {
            parts.remove(id);
            notifications.add(message);
        }
    }

    @Override
    public String toString() {
        return name + " " + new ArrayList<>(frames);
    }
}

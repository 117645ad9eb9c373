package g.k.c.p.m;

/**
 * Switches of the BLE engine.
 */
public class BleFlags {
    /** Logs every step of the BLE engine. */
    public static boolean logEnabled = false;
}

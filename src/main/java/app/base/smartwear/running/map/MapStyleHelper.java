/*
 * Loads the map style bytes from the assets folder, choosing the day or night file by a flag.
 */
package app.base.smartwear.running.map;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The result map's custom style, from the app's assets (mapstyle/style.data and
 * style_extra.data; the night variants when dark is false).
 */
public class MapStyleHelper {
    public final Context context;

    public MapStyleHelper(Context context) {
        this.context = context;
    }

    /**
     * light=true reads mapstyle/style.data; false reads mapstyle/style_night.data.
     */
    public byte[] getStyleData(boolean light) {
        return read(light ? "mapstyle/style.data" : "mapstyle/style_night.data");
    }

    public byte[] getStyleExtraData(boolean light) {
        return read(light ? "mapstyle/style_extra.data" : "mapstyle/style_extra_night.data");
    }

    /**
     * Reads the whole asset in 4096-byte chunks into memory.
     */
    private byte[] read(String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            // A missing or unreadable asset gives an empty array instead of an exception, so
            // callers must check the length.
            return new byte[0];
        }
    }
}

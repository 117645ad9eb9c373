/*
 * Copies the bundled city database out of the assets into the app's data folder, then opens that
 * copy read-only. copyDatabase has to have run before openDatabase can find the file.
 */
package shared.common.feature.diagnosis.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.core.base.util.ScreenUtils;

/**
 * The city database that ships with the app (assets/cities.db, table city: id, name, pinyin). It
 * is copied into the app's data folder and read from there.
 */
public class CityDbHelper {
    public static final String NAME = "cities.db";

    public final Context context;
    /**
     * Null until openDatabase runs.
     */
    public SQLiteDatabase database;

    public CityDbHelper(Context context) {
        // Keeps the application context, so the helper does not hold on to the screen it was made
        // from.
        this.context = context.getApplicationContext();
    }

    public File getFile() {
        return new File(ScreenUtils.getDataDir(context), NAME);
    }

    public void copyDatabase() throws IOException {
        File file = getFile();
        // Data goes to a ".part" file and is renamed to cities.db only after the whole asset has
        // been written, so a copy that fails partway leaves nothing under the real name.
        File part = new File(file.getPath() + ".part");
        try (InputStream in = context.getAssets().open(NAME); OutputStream out = new FileOutputStream(part)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        if (!part.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
    }

    public void openDatabase() {
        database = SQLiteDatabase.openDatabase(getFile().getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }
}

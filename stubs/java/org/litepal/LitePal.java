/*
 * Creates tables from assets/litepal.xml and reads and writes rows by reflection, as LitePal does,
 * but only through the static calls and query steps shown; associations between models are never
 * loaded or saved here, unlike LitePal.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LitePal ORM (not served by any registry): the members this app calls, over
 * android.database.sqlite. assets/litepal.xml names the database, its version and the mapped
 * classes; each class gets one table named after it, one column per field of a plain type, and
 * the field "id" as its auto-increment key.
 */
public class LitePal {
    private static Context context;
    private static SQLiteOpenHelper helper;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        helper = null;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            String name = "litepal";
            int version = 1;
            final List<String> classes = new ArrayList<>();
            try {
                XmlPullParser parser = android.util.Xml.newPullParser();
                parser.setInput(context.getAssets().open("litepal.xml"), "UTF-8");
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    String value = parser.getAttributeValue(null, parser.getName().equals("mapping") ? "class" : "value");
                    if (parser.getName().equals("dbname")) name = value;
                    else if (parser.getName().equals("version")) version = Integer.parseInt(value);
                    else if (parser.getName().equals("mapping")) classes.add(value);
                }
            } catch (Exception e) {
                throw new IllegalStateException("assets/litepal.xml", e);
            }
            // ".db" is always appended here, so a dbname that already ends in .db gets it twice;
            // LitePal appends it only when it is missing.
            helper = new SQLiteOpenHelper(context, name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (String cls : classes) {
                        try {
                            db.execSQL(createSql(Class.forName(cls)));
                        } catch (ClassNotFoundException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    for (String cls : classes) {
                        db.execSQL("drop table if exists " + tableName(cls));
                    }
                    onCreate(db);
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static String tableName(String className) {
        return className.substring(className.lastIndexOf('.') + 1).toLowerCase();
    }

    /** The persisted fields of a class: non-static, non-transient fields of plain types. */
    public static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                Class<?> t = f.getType();
                if (Modifier.isStatic(m) || Modifier.isTransient(m)) continue;
                // Date and byte[] fields are skipped, so they are neither stored nor read here;
                // LitePal persists both.
                if (t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    static String createSql(Class<?> cls) {
        StringBuilder sb = new StringBuilder("create table if not exists ").append(tableName(cls.getName()))
                .append(" (id integer primary key autoincrement");
        for (Field f : columns(cls)) {
            if (f.getName().equalsIgnoreCase("id")) continue;
            Class<?> t = f.getType();
            String type = t == String.class ? "text" : (t == float.class || t == double.class || t == Float.class || t == Double.class) ? "real" : "integer";
            sb.append(", ").append(f.getName()).append(' ').append(type);
        }
        return sb.append(')').toString();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static int deleteAll(Class<?> cls, String... conditions) {
        return getDatabase().delete(tableName(cls.getName()), conditions.length > 0 ? conditions[0] : null, args(conditions));
    }

    public static int updateAll(Class<?> cls, ContentValues values, String... conditions) {
        return getDatabase().update(tableName(cls.getName()), values, conditions.length > 0 ? conditions[0] : null, args(conditions));
    }

    static String[] args(String[] conditions) {
        if (conditions.length < 2) return null;
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    /** A query under construction: where clause with ? arguments, order and limit. */
    public static class FluentQuery {
        String[] conditions = new String[0];
        String order;
        String limit;

        public FluentQuery where(String... conditions) {
            this.conditions = conditions;
            return this;
        }

        public FluentQuery order(String column) {
            this.order = column;
            return this;
        }

        public <T> T findFirst(Class<T> cls) {
            limit = "1";
            List<T> list = find(cls);
            return list.isEmpty() ? null : list.get(0);
        }

        public <T> List<T> find(Class<T> cls) {
            List<T> result = new ArrayList<>();
            List<Field> fields = columns(cls);
            try (Cursor cursor = getDatabase().query(tableName(cls.getName()), null,
                    conditions.length > 0 ? conditions[0] : null, args(conditions), null, null, order, limit)) {
                while (cursor.moveToNext()) {
                    T item = cls.getDeclaredConstructor().newInstance();
                    for (Field f : fields) {
                        int i = cursor.getColumnIndex(f.getName());
                        if (i >= 0 && !cursor.isNull(i)) {
                            f.set(item, read(cursor, i, f.getType()));
                        }
                    }
                    if (item instanceof LitePalSupport) {
                        ((LitePalSupport) item).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                    }
                    result.add(item);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return result;
        }
    }

    static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == short.class || t == Short.class) return c.getShort(i);
        return null;
    }
}

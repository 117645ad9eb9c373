package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;

/**
 * Stand-in for LitePal's model base class: save() inserts a new row (or updates the row it was
 * read from) with every persisted field; the row id lands in the model's "id" field.
 */
public class LitePalSupport {
    public transient long baseObjId;

    public boolean save() {
        try {
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field f : LitePal.columns(getClass())) {
                if (f.getName().equalsIgnoreCase("id")) {
                    idField = f;
                    continue;
                }
                Object v = f.get(this);
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof Float || v instanceof Double) values.put(f.getName(), ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(f.getName(), ((Number) v).longValue());
                else values.put(f.getName(), v.toString());
            }
            String table = LitePal.tableName(getClass().getName());
            if (baseObjId > 0) {
                LitePal.getDatabase().update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                baseObjId = LitePal.getDatabase().insert(table, null, values);
            }
            if (idField != null && baseObjId > 0) {
                if (idField.getType() == long.class) idField.set(this, baseObjId);
                else idField.set(this, (int) baseObjId);
            }
            return baseObjId > 0;
        } catch (IllegalAccessException e) {
            // A field that cannot be read throws here, while LitePal's own save() catches failures
            // and returns false.
            throw new IllegalStateException(e);
        }
    }
}

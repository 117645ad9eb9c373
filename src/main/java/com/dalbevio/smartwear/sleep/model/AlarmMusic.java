package com.dalbevio.smartwear.sleep.model;

import java.io.Serializable;

/**
 * A background track or ring of the nap alarm. The same choice when the ids match; checked marks
 * the one chosen in a list.
 */
public class AlarmMusic implements Serializable {
    private String id;
    private String title;
    private String path;
    private transient boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AlarmMusic && id != null && id.equals(((AlarmMusic) obj).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}

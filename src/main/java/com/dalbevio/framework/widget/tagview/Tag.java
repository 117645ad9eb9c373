package com.dalbevio.framework.widget.tagview;

import java.io.Serializable;

/**
 * One tag of a TagView: its text and whether it can be deleted.
 */
public class Tag implements Serializable {
    public final String text;
    public final boolean deletable;

    public Tag(String text, boolean deletable) {
        this.text = text;
        this.deletable = deletable;
    }
}

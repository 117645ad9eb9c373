package com.dalbevio.smartwear.diagnosis.model;

import java.io.Serializable;

/**
 * A title and its text: the JSON content of a STATEMENT message, and one row of an info card.
 */
public class IMTitleAndContentMessage implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

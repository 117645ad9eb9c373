package com.dalbevio.smartwear.diagnosis.model;

import java.io.Serializable;
import java.util.List;

/**
 * The agreement shown at the top of a consultation, sent as the JSON content of an AGREEMENT
 * message: its text, and the parts of the text that open a page.
 */
public class IMTopMessage implements Serializable {
    private String content;
    private List<UrlData> urlMap;

    public String getContent() {
        return content;
    }

    public List<UrlData> getUrlMap() {
        return urlMap;
    }

    /**
     * A part of the text and the page it opens.
     */
    public static class UrlData implements Serializable {
        private String text;
        private String url;

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }
    }
}

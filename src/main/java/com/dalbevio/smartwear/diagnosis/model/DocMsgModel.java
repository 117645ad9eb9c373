/*
 * Serializable model for a titled message with a subtitle, a list of title/content pairs, a close
 * flag and three button labels. Every field is public and also has an accessor, so direct field
 * writes and setters change the same value. Nothing is checked or defaulted beyond Java defaults:
 * null strings and list, and a false flag.
 */
package com.dalbevio.smartwear.diagnosis.model;

import java.io.Serializable;
import java.util.List;

public class DocMsgModel implements Serializable {
    public String title;
    public String subTitle;
    public List<TitleAndContent> contents;
    /**
     * Read through isClose() and written through setClose(), the bean-style pair for a boolean;
     * false until set.
     */
    public boolean isClose;
    public String yesBtn;
    public String noBtn;
    public String submitBtn;

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }

    public List<TitleAndContent> getContents() {
        return contents;
    }

    public String getNoBtn() {
        return noBtn;
    }

    public String getSubmitBtn() {
        return submitBtn;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getYesBtn() {
        return yesBtn;
    }

    public void setContents(List<TitleAndContent> contents) {
        this.contents = contents;
    }

    public void setNoBtn(String noBtn) {
        this.noBtn = noBtn;
    }

    public void setSubmitBtn(String submitBtn) {
        this.submitBtn = submitBtn;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYesBtn(String yesBtn) {
        this.yesBtn = yesBtn;
    }


    /**
     * One title/content pair. Java serialization of contents succeeds only if the list and each
     * element are serializable, and this class provides that for its part.
     */
    public static class TitleAndContent implements Serializable{
        public String title;
        public String content;

        public TitleAndContent(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

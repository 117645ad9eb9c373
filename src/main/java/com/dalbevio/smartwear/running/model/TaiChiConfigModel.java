/*
 * Models a configuration response that carries a list of courses. Each course holds a name,
 * picture, public URL, time and video, all as strings, plus a list of title and content text
 * sections. The types nest three levels deep: the response holds course beans, and each course
 * bean holds TextBean entries. The nested beans implement Serializable, so a single course, with
 * its text list, can be passed through Java serialization apart from the outer response.
 */
package com.dalbevio.smartwear.running.model;

import com.dalbevio.framework.network.response.BaseApiData;

import java.io.Serializable;
import java.util.List;

public class TaiChiConfigModel extends BaseApiData {

  /**
   * Stays null until set, so callers must null-check it before iterating.
   */
  private List<XingTaiChiDTOListBean> xingTaiChiDTOList;

  public List<XingTaiChiDTOListBean> getXingTaiChiDTOList() {
    return xingTaiChiDTOList;
  }

  public void setXingTaiChiDTOList(List<XingTaiChiDTOListBean> xingTaiChiDTOList) {
    this.xingTaiChiDTOList = xingTaiChiDTOList;
  }

  public static class XingTaiChiDTOListBean implements Serializable {

    private String courseName;
    private String picture;
    private String publicUrl;
    /**
     * An ordered list of text sections shown for this course; it may be null when no sections were
     * supplied.
     */
    private List<TextBean> text;
    private String time;
    private String video;

    public String getCourseName() {
      return courseName;
    }

    public String getPicture() {
      return picture;
    }

    public String getPublicUrl() {
      return publicUrl;
    }

    public List<TextBean> getText() {
      return text;
    }

    public String getTime() {
      return time;
    }

    public String getVideo() {
      return video;
    }

    public void setCourseName(String courseName) {
      this.courseName = courseName;
    }

    public void setPicture(String picture) {
      this.picture = picture;
    }

    public void setPublicUrl(String publicUrl) {
      this.publicUrl = publicUrl;
    }

    public void setText(List<TextBean> text) {
      this.text = text;
    }

    public void setTime(String time) {
      this.time = time;
    }

    public void setVideo(String video) {
      this.video = video;
    }

    /**
     * A single titled block of text. Its only constructor requires both values, so no no-arg
     * instance exists.
     */
    public static class TextBean implements Serializable {

      private String content;
      private String title;

      /**
       * The argument order is content first, then title, which is the reverse of how the pair is
       * usually displayed.
       */
      public TextBean(String content, String title) {
        this.content = content;
        this.title = title;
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
}

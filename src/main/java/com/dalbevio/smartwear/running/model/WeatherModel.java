/*
 * Mutable bean built on BaseApiData that carries weather display data: animation, background
 * color, content, a show flag, a public URL and transparency. Every field is a String, including
 * values that look numeric or boolean, so callers must parse them themselves.
 */
package com.dalbevio.smartwear.running.model;

import com.dalbevio.framework.network.response.BaseApiData;

public class WeatherModel extends BaseApiData {
  private String animation;
  private String backgroundColor;
  private String content;
  /**
   * A String, not a boolean, so checks must compare its text rather than test it directly.
   */
  private String isShow;
  private String publicUrl;
  /**
   * Kept as raw text; any numeric use requires parsing, and parsing can fail on null or malformed
   * input.
   */
  private String transparency;

  public String getAnimation() {
    return animation;
  }

  public String getBackgroundColor() {
    return backgroundColor;
  }

  public String getContent() {
    return content;
  }

  public String getIsShow() {
    return isShow;
  }

  public String getPublicUrl() {

    return publicUrl;
  }

  public String getTransparency() {
    return transparency;
  }

  public void setAnimation(String animation) {
    this.animation = animation;
  }

  public void setBackgroundColor(String backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setIsShow(String isShow) {
    this.isShow = isShow;
  }

  public void setPublicUrl(String publicUrl) {
    this.publicUrl = publicUrl;
  }

  public void setTransparency(String transparency) {
    this.transparency = transparency;
  }

  @Override
  public String toString() {
    // isShow is the only String field printed without quotes, so a null isShow shows as null while
    // other null fields show as 'null'.
    return "WeatherModel{" +
        "animation='" + animation + '\'' +
        ", backgroundColor='" + backgroundColor + '\'' +
        ", content='" + content + '\'' +
        ", isShow=" + isShow +
        ", publicUrl='" + publicUrl + '\'' +
        ", transparency='" + transparency + '\'' +
        '}';
  }
}

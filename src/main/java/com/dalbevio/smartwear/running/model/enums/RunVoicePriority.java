/*
 * Maps integer codes to voice prompt priority levels. Codes ascend from PRIORITY_HIGH at 0 to
 * PRIORITY_LOW at 9999, and this enum has no accessor for its labels.
 */
package com.dalbevio.smartwear.running.model.enums;

public enum RunVoicePriority {
  PRIORITY_HIGH(0, "高"),
  PRIORITY_NORMAL(1, "中"),
  PRIORITY_TARGET(2, "目标提醒"),
  PRIORITY_HEART(3, "心率提醒"),
  PRIORITY_SUPPLY(4, "补给提醒"),
  PRIORITY_PACE(5, "配速提醒"),
  PRIORITY_CADENCE(6, "步频提醒"),
  PRIORITY_MILE(7, "每公里提醒"),
  PRIORITY_GPS(8, "gps信号弱提醒"),
  PRIORITY_LOW(9999, "低");//这个是为了防止匹配不到

  private int code;

  private String desc;

  RunVoicePriority(int code, String desc) {
    this.code = code;
    this.desc = desc;
  }

  /**
   * Returns the first constant whose code matches. An unmatched code such as 42 falls back to
   * PRIORITY_LOW instead of an UNKNOWN constant.
   */
  public static RunVoicePriority valueOfCode(int code) {

    for (RunVoicePriority status : values()) {

      if (status.isEquals(code)) {

        return status;
      }
    }

    return PRIORITY_LOW;
  }

  public int getCode() {
    return code;
  }

  public boolean isEquals(int code) {
    return code == getCode();
  }
}

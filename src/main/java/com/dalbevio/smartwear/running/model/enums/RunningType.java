/*
 * Maps integer activity-type codes to constants with labels. Codes 0 to 3 sit at the low end,
 * while TAICHI, COURSE and UNKNOWN use 9997, 9998 and 9999.
 */
package com.dalbevio.smartwear.running.model.enums;

/**
 * 跑步类型
 */
public enum RunningType {
  OUTDOOR(0, "户外跑"),
  INDOOR(1, "室内跑"),
  CYCLING(2, "骑行"),
  WALKING(3, "健走"),
  TAICHI(9997, "星太极"),
  COURSE(9998, "课程"),//课程
  UNKNOWN(9999, "未知");//这个是为了防止匹配不到


  private int code;

  private String desc;

  RunningType(int code, String desc) {
    this.code = code;
    this.desc = desc;
  }

  /**
   * valueOfCode(9997) returns TAICHI and valueOfCode(4) returns UNKNOWN. Each code is unique, so
   * the first match is the only match.
   */
  public static RunningType valueOfCode(int code) {

    for (RunningType status : values()) {

      if (status.isEquals(code)) {

        return status;
      }
    }

    return UNKNOWN;
  }

  public int getCode() {
    return code;
  }

  public String getDesc() {
    return desc;
  }

  public boolean isEquals(int code) {
    return code == getCode();
  }

  public boolean isEquals(RunningType type) {
    return type != null && type.getCode() == getCode();
  }
}

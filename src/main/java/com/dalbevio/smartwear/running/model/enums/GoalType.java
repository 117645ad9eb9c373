/*
 * Maps integer goal-type codes for a run to constants with labels. Codes 0 to 3 match a constant;
 * any other code resolves to UNKNOWN.
 */
package com.dalbevio.smartwear.running.model.enums;

/**
 * 跑步设置的目标类型
 */
public enum GoalType {
  NONE(0, "未定目标"),
  DISTANCE(1, "按距离"),
  TIME(2, "按时间"),
  CALORIES(3, "按卡路里"),
  UNKNOWN(999999, "未知");//这个是为了防止匹配不到

  private int code;

  private String desc;

  GoalType(int code, String desc) {
    this.code = code;
    this.desc = desc;
  }

  /**
   * Linear scan over values(); valueOfCode(3) returns CALORIES, while valueOfCode(-1) matches
   * nothing and returns UNKNOWN.
   */
  public static GoalType valueOfCode(int code) {

    for (GoalType status : values()) {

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

  public boolean isEquals(GoalType type) {
    return type != null && type.getCode() == getCode();
  }
}

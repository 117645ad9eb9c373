/*
 * Maps integer run-state codes to constants with labels, with UNKNOWN as the fallback. Declaration
 * order differs from code order because AUTO_PAUSE (5) comes before RESUME (3), so ordinal() must
 * never stand in for getCode().
 */
package com.dalbevio.smartwear.running.model.enums;

/**
 * 跑步状态
 */
public enum RunningStatus {
  RUNNING(1, "进行中"),
  PAUSE(2, "暂停"),
  AUTO_PAUSE(5, "自动暂停"),
  RESUME(3, "恢复"),
  FINISHED(4, "结束"),
  UNKNOWN(999999, "未知");//这个是为了防止匹配不到

  private int code;

  private String desc;

  RunningStatus(int code, String desc) {
    this.code = code;
    this.desc = desc;
  }

  /**
   * Matches on code, not ordinal: valueOfCode(3) returns RESUME even though RESUME is the fourth
   * constant, and valueOfCode(6) returns UNKNOWN.
   */
  public static RunningStatus valueOfCode(int code) {

    for (RunningStatus status : values()) {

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

  /**
   * A null argument yields false instead of throwing.
   */
  public boolean isEquals(RunningStatus status) {
    return status != null && this.getCode() == status.getCode();
  }
}

/*
 * Maps integer watch-state codes 1 to 3 to constants with labels and resolves any other code to
 * UNKNOWN.
 */
package com.dalbevio.smartwear.running.model.enums;

/**
 * 手表状态
 */
public enum WatchStatus {
  RESUME(1, "恢复"),
  PAUSE(2, "暂停"),
  FINISHED(3, "结束"),
  UNKNOWN(999999, "未知");//这个是为了防止匹配不到

  private int code;

  private String desc;

  WatchStatus(int code, String desc) {
    this.code = code;
    this.desc = desc;
  }

  /**
   * Linear scan in declaration order; valueOfCode(3) returns FINISHED, and valueOfCode(0) matches
   * nothing and returns UNKNOWN.
   */
  public static WatchStatus valueOfCode(int code) {

    for (WatchStatus status : values()) {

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

  public boolean isEquals(RunningStatus status) {
    return status != null && this.getCode() == status.getCode();
  }
}

/*
 * Maps integer watch-connection codes to constants, each carrying a label, and falls back to
 * UNKNOWN when no code matches.
 */
package com.dalbevio.smartwear.running.model.enums;

/**
 * 连接手表状态
 */
public enum ConnectWatchStatus {
  BUY(0, "去购买"),
  UNBIND(1, "未绑定"),
  CONNECT(2, "已连接"),
  DISCONNECT(3, "未启用"),
  UNKNOWN(999999, "未知");//这个是为了防止匹配不到

  private int code;

  private String desc;

  ConnectWatchStatus(int code, String desc) {
    this.code = code;
    this.desc = desc;
  }

  /**
   * Scans values() in declaration order and returns the first constant whose code equals the
   * argument, so valueOfCode(2) gives CONNECT and valueOfCode(7) gives UNKNOWN.
   */
  public static ConnectWatchStatus valueOfCode(int code) {

    for (ConnectWatchStatus status : values()) {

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

package com.chuanglan.shanyan_sdk.tool;

/**
 * Stand-in (one-key login SDK): its log level.
 */
public class LogConfig {
    public static int level;
}

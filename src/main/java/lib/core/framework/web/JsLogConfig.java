package lib.core.framework.web;

/**
 * How much of the script run in pages is logged: 0 nothing, 1 and up every script.
 */
public class JsLogConfig {
    public static int level = 0;
}

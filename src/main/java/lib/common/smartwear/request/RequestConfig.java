package lib.common.smartwear.request;

/**
 * Request settings the sleep pages read before they send: the type of request, its mode and the
 * code of a plain answer.
 */
public class RequestConfig {
    public static int type = 0;
    public static int mode = 0;
    public static int defaultCode = 200;
}

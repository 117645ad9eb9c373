package app.shared.watch.net;

/**
 * How the call page's requests are sent: 0, the app's common request path.
 */
public class RequestConfig {
    public static int type = 0;
}

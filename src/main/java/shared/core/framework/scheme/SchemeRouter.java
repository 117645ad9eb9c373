package shared.core.framework.scheme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands a link to the handler registered for its scheme (the application registers "fosunwear").
 */
public class SchemeRouter {
    private static final SchemeRouter INSTANCE = new SchemeRouter();

    /** Opens what a link of one scheme names. */
    public interface Handler {
        boolean handle(Context context, Uri uri);
    }

    public final Map<String, Handler> handlers = new HashMap<>();

    public static SchemeRouter getInstance() {
        return INSTANCE;
    }

    /**
     * Returns false when the link is empty or no handler takes its scheme.
     */
    public boolean route(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Handler handler = uri.getScheme() == null ? null : handlers.get(uri.getScheme().toLowerCase());
        return handler != null && handler.handle(context, uri);
    }
}

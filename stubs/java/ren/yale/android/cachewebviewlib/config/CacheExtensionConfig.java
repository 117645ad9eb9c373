package ren.yale.android.cachewebviewlib.config;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for CacheWebView's set of file extensions that are cached.
 */
public class CacheExtensionConfig {
    public final Set<String> extensions = new HashSet<>();

    public CacheExtensionConfig() {
        for (String e : new String[]{"html", "htm", "js", "css", "png", "jpg", "jpeg", "gif", "webp", "svg", "ico", "woff", "ttf"}) {
            extensions.add(e);
        }
    }

    public CacheExtensionConfig removeExtension(String extension) {
        extensions.remove(extension);
        return this;
    }
}

/*
 * Keeps OkHttp cookies in a map keyed by domain, path and name, mirrored into one preference
 * string set in which each cookie is serialized as an OkHttpCookie and Base64-encoded. The
 * constructor decodes the saved set, saveFromResponse and clear rewrite it, and loadForRequest
 * drops expired cookies before returning those that match the URL. Every public method except the
 * constructor synchronizes on the jar.
 */
package com.dalbevio.framework.network.cookie;

import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The cookies the backend sets (the login session among them), kept in the app's preferences as
 * serialized OkHttpCookies so that a sign-in survives a restart.
 */
public class PersistentCookieJar implements CookieJar {
    static final String KEY = "http_cookies";

    public final SharedPreferences preferences;
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public PersistentCookieJar(SharedPreferences preferences) {
        this.preferences = preferences;
        for (String encoded : preferences.getStringSet(KEY, new HashSet<>())) {
            Cookie cookie = decode(encoded);
            // Entries that fail to decode are skipped.
            if (cookie != null) {
                cookies.put(keyOf(cookie), cookie);
            }
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        for (Cookie cookie : list) {
            // A cookie with an existing key replaces the old one in place, keeping the old one's
            // position in the map's order.
            cookies.put(keyOf(cookie), cookie);
        }
        persist();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        boolean expired = false;
        // Iterating a copy lets expired entries be removed from the map inside the loop.
        for (Cookie cookie : new ArrayList<>(cookies.values())) {
            // A cookie expiring exactly now is still sent, which matches the check in get.
            if (cookie.expiresAt() < now) {
                cookies.remove(keyOf(cookie));
                expired = true;
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        // Preferences are rewritten only when a cookie was dropped.
        if (expired) {
            persist();
        }
        return result;
    }

    /** The value of the named cookie, or null. */
    public synchronized String get(String name) {
        for (Cookie cookie : cookies.values()) {
            if (cookie.name().equals(name) && cookie.expiresAt() >= System.currentTimeMillis()) {
                return cookie.value();
            }
        }
        return null;
    }

    public synchronized void clear() {
        cookies.clear();
        persist();
    }

    /**
     * A cookie with domain a.b, path / and name sid gets the key a.b/|sid.
     */
    private static String keyOf(Cookie cookie) {
        return cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    /**
     * The whole set is rebuilt each time; a cookie that fails to serialize is left out of the
     * saved set but stays in memory until restart.
     */
    private void persist() {
        Set<String> encoded = new HashSet<>();
        for (Cookie cookie : cookies.values()) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(new OkHttpCookie(cookie));
                out.close();
                encoded.add(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        preferences.edit().putStringSet(KEY, encoded).apply();
    }

    private static Cookie decode(String encoded) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)))) {
            return ((OkHttpCookie) in.readObject()).getCookie();
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Part of the stand-in for the AMap search SDK (see AMapException for why): where the SDK asks
 * AMap's service, this asks the stand-in server, at the app's API host (res/raw/hosts), which
 * searches its own place data.
 */
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import shared.core.app.config.AppConfig;

/** One search call: runs on the SDK's thread and answers on the main thread. */
public class SearchRequest {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Answer {
        /** data is the server's answer, or null when code is an error. */
        void onAnswer(JSONObject data, int code);
    }

    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();

    public SearchRequest(String path) {
        this.path = path;
    }

    public SearchRequest param(String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    public void send(Answer answer) {
        EXECUTOR.execute(() -> {
            JSONObject data = null;
            int code;
            try {
                JSONObject envelope = new JSONObject(get());
                code = envelope.optInt("code") == 200 ? AMapException.CODE_AMAP_SUCCESS : AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR;
                data = envelope.optJSONObject("data");
            } catch (Exception e) {
                code = AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION;
            }
            final JSONObject result = code == AMapException.CODE_AMAP_SUCCESS ? data : null;
            final int resultCode = code;
            MAIN.post(() -> answer.onAnswer(result, resultCode));
        });
    }

    private String get() throws Exception {
        StringBuilder url = new StringBuilder(AppConfig.getInstance().getBaseUrl()).append(path);
        char sep = '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            url.append(sep).append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            sep = '&';
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** The places of an answer: [{id, name, address, city, district, lat, lon}]. */
    public static ArrayList<PoiItem> places(JSONArray array) {
        ArrayList<PoiItem> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            PoiItem item = new PoiItem(o.optString("id"), new LatLonPoint(o.optDouble("lat"), o.optDouble("lon")),
                    o.optString("name"), o.optString("address"));
            item.setCityName(o.optString("city"));
            item.setAdName(o.optString("district"));
            items.add(item);
        }
        return items;
    }
}

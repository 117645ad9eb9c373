package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Stand-in for SVGAPlayer's parser: it reads the file and hands its bytes on as the animation,
 * on the main thread; an unreadable or empty file is an error.
 */
public class SVGAParser {
    public static final Companion Companion = new Companion();
    private static final SVGAParser SHARED = new SVGAParser();
    public Context context;

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public static class Companion {
        public SVGAParser shareParser() {
            return SHARED;
        }
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Unlike SVGAPlayer, which decodes the SVGA format on a worker thread, this reads the stream
     * on the caller's thread and keeps its bytes undecoded.
     */
    public void decodeFromInputStream(InputStream in, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            if (closeInputStream) {
                in.close();
            }
            byte[] data = out.toByteArray();
            main.post(() -> {
                if (data.length == 0) {
                    callback.onError();
                } else {
                    callback.onComplete(new SVGAVideoEntity(data));
                }
            });
        } catch (Exception e) {
            main.post(callback::onError);
        }
    }
}

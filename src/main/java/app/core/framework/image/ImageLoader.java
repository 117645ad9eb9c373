package app.core.framework.image;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads pictures by URL or local file path through Universal Image Loader (set up by the
 * application), with a placeholder drawable shown while loading and when the picture can't be had.
 */
public class ImageLoader {

    public static void loadImage(ImageView view, String url, int placeholder) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            }
            return;
        }
        if (url.startsWith("/")) {
            url = ImageDownloader.Scheme.FILE.wrap(url);
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view, options);
    }

    public static void load(ImageView view, String url, int placeholder) {
        loadImage(view, url, placeholder);
    }

    public static void displayImage(ImageView view, String url, int placeholder) {
        loadImage(view, url, placeholder);
    }

    /**
     * Loads the picture as a bitmap and hands it to the listener.
     */
    public static void loadImage(String url, ImageLoadingListener listener) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url, listener);
    }

    public static void load(String url, ImageLoadingListener listener) {
        loadImage(url, listener);
    }
}

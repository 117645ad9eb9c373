package app.core.sport.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Map;

import app.core.framework.AppSettingsNavigator;

/**
 * Shares a picture to another app. The WeChat SDK isn't part of this app here, so the picture
 * (imageUrl, a file:// uri) is handed to Android's share sheet; scene 0 (chat) or 1 (moments)
 * only names the target in the sheet's title.
 */
public class ShareManager {
    public interface ShareListener {
        void onComplete(String platform);

        void onError(int errCode, String platform);
    }

    public static class Holder {
        public static final ShareManager INSTANCE = new ShareManager();
    }

    public void share(Map<String, Object> args, ShareListener listener) {
        Context context = AppSettingsNavigator.appContext;
        String platform = Integer.valueOf(1).equals(args.get("scene")) ? "moments" : "session";
        try {
            File file = new File(Uri.parse(String.valueOf(args.get("imageUrl"))).getPath());
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".dalbevio.smartwear.fileProvider", file);
            Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(send, "moments".equals(platform) ? "分享到朋友圈" : "分享给好友");
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
            listener.onComplete(platform);
        } catch (Exception e) {
            listener.onError(-1, platform);
        }
    }
}

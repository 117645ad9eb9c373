package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.util.Map;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (the native ffmpeg player is not served by any
 * registry): it hands every call on to android.media.MediaPlayer. Paths under
 * file:///android_asset/ are opened from the app's assets. The native-library statics do nothing,
 * as there is no native library.
 */
public class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final MediaPlayer player = new MediaPlayer();

    public IjkMediaPlayer() {
        player.setOnPreparedListener(mp -> notifyOnPrepared());
        player.setOnCompletionListener(mp -> notifyOnCompletion());
        player.setOnErrorListener((mp, what, extra) -> notifyOnError(what, extra));
        player.setOnSeekCompleteListener(mp -> notifyOnSeekComplete());
        player.setOnInfoListener((mp, what, extra) -> notifyOnInfo(what, extra));
    }

    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws java.io.IOException {
        String path = uri.toString();
        if (path.startsWith(ASSET_PREFIX)) {
            try (AssetFileDescriptor afd = context.getAssets().openFd(path.substring(ASSET_PREFIX.length()))) {
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            }
        } else {
            player.setDataSource(context, uri, headers);
        }
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        player.release();
    }

    public void seekTo(long msec) {
        // The position is cast to int for MediaPlayer.seekTo(int), so a value above
        // Integer.MAX_VALUE ms wraps to a wrong or negative position, unlike ijkplayer's
        // IjkMediaPlayer, whose seekTo takes the full long.
        player.seekTo((int) msec);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }
}

package app.core.framework.player;

import android.content.Context;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.framework.log.Logger;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The app's one pool of audio players, keyed by the full path they play (a URL or a
 * file:///android_asset/ path). play and createPlayer start a path playing as soon as it is
 * prepared; the caller may set its own listeners instead, which then start it.
 */
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();
    private static final Map<String, IjkMediaPlayer> players = new ConcurrentHashMap<>();

    protected PlayerManager() {
    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Releases the path's old player, then prepares a new one and starts it when prepared. Null if
     * the path can't be opened.
     */
    public IjkMediaPlayer createPlayer(Context context, String path, Map<String, String> headers) {
        release(path);
        IjkMediaPlayer player = new IjkMediaPlayer();
        player.setOnPreparedListener(mp -> ((IjkMediaPlayer) mp).start());
        try {
            player.setDataSource(context.getApplicationContext(), Uri.parse(path), headers);
            player.prepareAsync();
        } catch (Exception e) {
            Logger.error("PlayerManager", "can't open " + path + ": " + e);
            player.release();
            return null;
        }
        players.put(path, player);
        return player;
    }

    public IjkMediaPlayer play(Context context, String path, Map<String, String> headers) {
        return createPlayer(context, path, headers);
    }

    public IjkMediaPlayer getPlayer(String path) {
        return path == null ? null : players.get(path);
    }

    public void release(String path) {
        IjkMediaPlayer player = path == null ? null : players.remove(path);
        if (player != null) {
            player.release();
        }
    }

    public void stop(String path) {
        release(path);
    }

    public static void releaseAll() {
        for (String path : players.keySet()) {
            INSTANCE.release(path);
        }
    }
}

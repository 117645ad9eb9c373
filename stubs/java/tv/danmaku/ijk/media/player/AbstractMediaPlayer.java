/*
 * Keeps one listener per event in a field and calls it from a protected notify method; with none
 * set, nothing runs, and error and info report false.
 */
package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's AbstractMediaPlayer: keeps the listeners and tells them.
 */
public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnInfoListener onInfoListener;

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    protected void notifyOnPrepared() {
        if (onPreparedListener != null) onPreparedListener.onPrepared(this);
    }

    protected void notifyOnCompletion() {
        if (onCompletionListener != null) onCompletionListener.onCompletion(this);
    }

    protected boolean notifyOnError(int what, int extra) {
        return onErrorListener != null && onErrorListener.onError(this, what, extra);
    }

    protected void notifyOnSeekComplete() {
        if (onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete(this);
    }

    protected boolean notifyOnInfo(int what, int extra) {
        return onInfoListener != null && onInfoListener.onInfo(this, what, extra);
    }
}

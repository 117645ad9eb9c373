/*
 * Plays one url through the shared GSYVideoManager and mirrors its state in the controls, much as
 * the library's player view does. Taps on the surface here only toggle the controls, and a double
 * tap plays or pauses, whereas the library also seeks and sets volume and brightness by swiping
 * across the video.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fuyunhealth.guard.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * Stand-in for GSYVideoPlayer's player view (library not served): plays one url through
 * GSYVideoManager, keeps the play state (0 normal, 1 preparing, 2 playing, 3 buffering, 5 pause,
 * 6 complete, 7 error), shows it through the changeUiTo* methods, saves the position on pause and
 * seeks back to it on resume, and opens a fullscreen copy of itself over the activity. The
 * subclass's layout holds the ids start, surface_container, thumb, layout_top, layout_bottom,
 * progress, current, total, fullscreen, bottom_progressbar, title, back and loading.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = -1;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected boolean mHadPlay;
    protected boolean mHadSeekTouch;
    protected boolean mTouchingProgressBar;
    protected boolean mThumbPlay;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mPauseBeforePrepared;
    protected int mDismissControlTime = 2500;
    protected long mSeekOnStart = -1;
    protected long mCurrentPosition;
    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYStateUiListener mStateUiListener;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    protected GSYBaseVideoPlayer mSmallSource;

    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mTextureViewContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected View mThumbImageView;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected TextView mTitleTextView;
    protected ImageView mFullscreenButton;
    protected ImageView mBackButton;

    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                setTextAndProgress(0, false);
                mHandler.postDelayed(this, 300);
            }
        }
    };
    protected final Runnable dismissTask = () -> {
        if (mCurrentState == CURRENT_STATE_PLAYING) changeUiToPlayingClear();
    };
    protected final AudioManager.OnAudioFocusChangeListener audioFocusListener = focus -> {
        if (focus == AudioManager.AUDIOFOCUS_GAIN) onGankAudio();
        else if (focus == AudioManager.AUDIOFOCUS_LOSS) onLossAudio();
        else if (focus == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) onLossTransientAudio();
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public abstract int getLayoutId();

    public void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mStartButton = findViewById(R.id.start);
        mLoadingProgressBar = findViewById(R.id.loading);
        mTopContainer = findViewById(R.id.layout_top);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mTextureViewContainer = findViewById(R.id.surface_container);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mProgressBar = findViewById(R.id.progress);
        mBottomProgressBar = findViewById(R.id.bottom_progressbar);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        mTitleTextView = findViewById(R.id.title);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mBackButton = findViewById(R.id.back);
        if (mStartButton != null) mStartButton.setOnClickListener(v -> clickStartIcon());
        if (mProgressBar != null) mProgressBar.setOnSeekBarChangeListener(this);
        if (mThumbImageViewLayout != null) mThumbImageViewLayout.setOnClickListener(v -> {
            if (mThumbPlay && mCurrentState == CURRENT_STATE_NORMAL) {
                if (mVideoAllCallBack != null) mVideoAllCallBack.onClickStartThumb(mUrl, mTitle, this);
                startPlayLogic();
            }
        });
        int image = mIfCurrentIsFullscreen ? getShrinkImageRes() : getEnlargeImageRes();
        if (mFullscreenButton != null && image != 0) mFullscreenButton.setImageResource(image);
        if (mTextureViewContainer != null) {
            GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    touchDoubleUp(e);
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    onClickUiToggle();
                    return true;
                }
            });
            mTextureViewContainer.setOnTouchListener((v, e) -> detector.onTouchEvent(e));
        }
    }

    /**
     * Here this always returns true and always resets to the normal state, whereas the library can
     * return false and leave the player as it is in some cases.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        // The cache flag is only stored and copied between views; prepare never receives it, so
        // nothing is cached here, while the library caches the stream as it plays when this flag
        // is true.
        mCache = cacheWithPlay;
        mTitle = title;
        if (mTitleTextView != null) mTitleTextView.setText(title);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setStateAndUi(int state) {
        mCurrentState = state;
        mHandler.removeCallbacks(dismissTask);
        switch (state) {
            case CURRENT_STATE_NORMAL:
                mHandler.removeCallbacks(progressTask);
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                mHandler.removeCallbacks(progressTask);
                mHandler.post(progressTask);
                mHandler.postDelayed(dismissTask, mDismissControlTime);
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                mHandler.removeCallbacks(progressTask);
                changeUiToCompleteShow();
                if (mBottomProgressBar != null) mBottomProgressBar.setProgress(100);
                break;
            case CURRENT_STATE_ERROR:
                mHandler.removeCallbacks(progressTask);
                changeUiToError();
                break;
        }
        updateStartImage();
        if (mStateUiListener != null) mStateUiListener.onStateChanged(state);
    }

    /** Opens the url in the one media player; the surface follows when the view has one. */
    public void startPlayLogic() {
        GSYVideoManager manager = getGSYVideoManager();
        GSYBaseVideoPlayer old = manager.listener();
        if (old != null && old != this) old.onCompletion();
        mPauseBeforePrepared = false;
        manager.prepare(mUrl, this);
        addTextureView();
        AudioManager audio = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audio.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
    }

    protected void addTextureView() {
        if (mTextureViewContainer == null) return;
        mTextureViewContainer.removeAllViews();
        TextureView texture = new TextureView(getContext());
        texture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (isCurrentMediaListener()) getGSYVideoManager().setSurface(new Surface(surface));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        mTextureViewContainer.addView(texture, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() == this;
    }

    /** The media player is ready: it plays from the saved start, or stays paused if paused meanwhile. */
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        GSYVideoManager manager = getGSYVideoManager();
        if (mSeekOnStart > 0) {
            manager.seekTo(mSeekOnStart);
            mSeekOnStart = -1;
        }
        mHadPlay = true;
        if (mPauseBeforePrepared) {
            mCurrentPosition = manager.getCurrentPosition();
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else {
            manager.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
    }

    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
    }

    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
    }

    /** The media player was released: back to the normal state. */
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onComplete(mUrl, mTitle, this);
    }

    /** Play, pause or resume, by state; away from Wi-Fi a first start asks first. */
    public void clickStartIcon() {
        GSYVideoManager manager = getGSYVideoManager();
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
            if (mCurrentState == CURRENT_STATE_NORMAL && mUrl != null && !mUrl.startsWith("file") && !NetworkUtils.isWifiConnected(getContext())) {
                showWifiDialog();
                return;
            }
            if (mVideoAllCallBack != null) {
                if (mCurrentState == CURRENT_STATE_NORMAL) mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
                else mVideoAllCallBack.onClickStartError(mUrl, mTitle, this);
            }
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            manager.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) mVideoAllCallBack.onClickStopFullscreen(mUrl, mTitle, this);
                else mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) mVideoAllCallBack.onClickResumeFullscreen(mUrl, mTitle, this);
                else mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
            }
            if (!isCurrentMediaListener()) {
                setSeekOnStart(mCurrentPosition);
                startPlayLogic();
                return;
            }
            manager.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startPlayLogic();
        }
    }

    /** Pauses and keeps the position (also while preparing: it stays paused when ready). */
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING && isCurrentMediaListener()) {
            mCurrentPosition = getGSYVideoManager().getCurrentPosition();
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    /** Plays on from the position kept by onVideoPause. */
    public void onVideoResume() {
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE && isCurrentMediaListener()) {
            GSYVideoManager manager = getGSYVideoManager();
            if (mCurrentPosition > 0) manager.seekTo(mCurrentPosition);
            manager.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
            mCurrentPosition = 0;
        }
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        if (isCurrentMediaListener()) GSYVideoManager.releaseAllVideos();
    }

    public long getCurrentPositionWhenPlaying() {
        if ((mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) && isCurrentMediaListener()) {
            return getGSYVideoManager().getCurrentPosition();
        }
        return mCurrentPosition;
    }

    public long getDuration() {
        return isCurrentMediaListener() ? getGSYVideoManager().getDuration() : 0;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public GSYBaseVideoPlayer getCurrentPlayer() {
        ViewGroup content = getContent(getContext());
        View full = content == null ? null : content.findViewById(GSYVideoManager.FULLSCREEN_ID);
        return full instanceof GSYBaseVideoPlayer && full != this ? (GSYBaseVideoPlayer) full : this;
    }

    protected static ViewGroup getContent(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? ((Activity) context).findViewById(android.R.id.content) : null;
    }

    /** Opens a copy of this player over the whole activity; it takes over the media player. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are ignored here, so the bars stay as they are; the library
        // hides the action bar and the status bar when these flags are true.
        ViewGroup content = getContent(context);
        if (content == null) return null;
        View old = content.findViewById(GSYVideoManager.FULLSCREEN_ID);
        if (old != null) content.removeView(old);
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(getContext(), true);
        } catch (Exception e) {
            return null;
        }
        full.setId(GSYVideoManager.FULLSCREEN_ID);
        full.mSmallSource = this;
        content.addView(full, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cloneParams(this, full);
        if (isCurrentMediaListener()) getGSYVideoManager().setListener(full);
        full.addTextureView();
        full.setStateAndUi(mCurrentState);
        if (full.mFullscreenButton != null) full.mFullscreenButton.setOnClickListener(v -> full.clearFullscreenLayout());
        if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        return full;
    }

    /** Closes this fullscreen copy; the inline player takes the media player and state back. */
    public void clearFullscreenLayout() {
        ViewGroup content = getContent(getContext());
        if (content != null) content.removeView(this);
        GSYBaseVideoPlayer small = mSmallSource;
        mHandler.removeCallbacksAndMessages(null);
        if (small == null) return;
        cloneParams(this, small);
        if (isCurrentMediaListener()) getGSYVideoManager().setListener(small);
        small.addTextureView();
        small.setStateAndUi(mCurrentState);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, small);
    }

    public void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mHadPlay = from.mHadPlay;
        to.mThumbPlay = from.mThumbPlay;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mCurrentPosition = from.mCurrentPosition;
        to.mDismissControlTime = from.mDismissControlTime;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mGSYVideoProgressListener = from.mGSYVideoProgressListener;
        if (to.mTitleTextView != null) to.mTitleTextView.setText(from.mTitle);
    }

    /** Landscape opens fullscreen, portrait closes it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils, boolean actionBar, boolean statusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isIfCurrentIsFullscreen() && getCurrentPlayer() == this) startWindowFullscreen(activity, actionBar, statusBar);
        } else {
            GSYVideoManager.backFromWindowFull(activity);
        }
    }

    protected void onClickUiToggle() {
        boolean shown = mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (shown) changeUiToPlayingClear();
            else changeUiToPlayingShow();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (shown) changeUiToPauseClear();
            else changeUiToPauseShow();
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (shown) changeUiToCompleteClear();
            else changeUiToCompleteShow();
        }
        if (mVideoAllCallBack != null) {
            if (mIfCurrentIsFullscreen) mVideoAllCallBack.onClickBlankFullscreen(mUrl, mTitle, this);
            else mVideoAllCallBack.onClickBlank(mUrl, mTitle, this);
        }
    }

    public void touchDoubleUp(MotionEvent e) {
        if (mHadPlay) clickStartIcon();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        if (mVideoAllCallBack != null) {
            if (mIfCurrentIsFullscreen) mVideoAllCallBack.onClickSeekbarFullscreen(mUrl, mTitle, this);
            else mVideoAllCallBack.onClickSeekbar(mUrl, mTitle, this);
        }
        if (mHadPlay && isCurrentMediaListener()) {
            getGSYVideoManager().seekTo(seekBar.getProgress() * getDuration() / 100);
        }
    }

    public void setTextAndProgress(int secProgress, boolean forceChange) {
        long position = getCurrentPositionWhenPlaying();
        long duration = getDuration();
        setProgressAndTime(duration == 0 ? 0 : position * 100 / duration, secProgress, position, duration, forceChange);
    }

    /**
     * Only the seek bars are set here; currentTime and totalTime are ignored, so the current and
     * total time views never change, while the library writes both as formatted times.
     */
    public void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        if (mProgressBar != null && !mTouchingProgressBar) mProgressBar.setProgress((int) progress);
        if (mBottomProgressBar != null) mBottomProgressBar.setProgress((int) progress);
        setSecondaryProgress(secProgress);
    }

    public void setSecondaryProgress(long secProgress) {
        if (secProgress <= 0) return;
        if (mProgressBar != null) mProgressBar.setSecondaryProgress((int) secProgress);
        if (mBottomProgressBar != null) mBottomProgressBar.setSecondaryProgress((int) secProgress);
    }

    public void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    private void show(int top, int bottom, int start, int loading, int thumb, int bottomProgress) {
        setViewShowState(mTopContainer, top);
        setViewShowState(mBottomContainer, bottom);
        setViewShowState(mStartButton, start);
        setViewShowState(mLoadingProgressBar, loading);
        setViewShowState(mThumbImageViewLayout, thumb);
        setViewShowState(mBottomProgressBar, bottomProgress);
    }

    public void changeUiToNormal() {
        show(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
    }

    public void changeUiToPreparingShow() {
        show(VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    public void changeUiToPrepareingClear() {
        show(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    public void changeUiToPlayingShow() {
        show(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    public void changeUiToPlayingClear() {
        show(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
    }

    public void changeUiToPauseShow() {
        show(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    public void changeUiToPauseClear() {
        show(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
    }

    public void changeUiToPlayingBufferingShow() {
        show(VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    public void changeUiToPlayingBufferingClear() {
        show(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE);
    }

    public void changeUiToCompleteShow() {
        show(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
    }

    public void changeUiToCompleteClear() {
        show(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, VISIBLE);
    }

    public void changeUiToError() {
        show(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    public void changeUiToClear() {
        show(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    public void hideAllWidget() {
        show(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    /**
     * Empty in this stub, so the start button keeps one image in every state; the library's
     * standard player switches it between its play and pause looks.
     */
    public void updateStartImage() {
    }

    /** Away from Wi-Fi: this stand-in asks nothing and plays. */
    public void showWifiDialog() {
        startPlayLogic();
    }

    /**
     * Returns 0 here, as does getShrinkImageRes, so init leaves the fullscreen button's image as
     * the layout gives it; the library returns its own enlarge and shrink drawables when none were
     * set.
     */
    public int getEnlargeImageRes() {
        return 0;
    }

    public int getShrinkImageRes() {
        return 0;
    }

    public void onLossTransientAudio() {
        onVideoPause();
    }

    public void onGankAudio() {
    }

    public void onLossAudio() {
        GSYVideoManager.releaseAllVideos();
    }

    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
    }

    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout == null || view == null) return;
        mThumbImageView = view;
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setGSYStateUiListener(GSYStateUiListener listener) {
        mStateUiListener = listener;
    }

    public GSYStateUiListener getGSYStateUiListener() {
        return mStateUiListener;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }
}

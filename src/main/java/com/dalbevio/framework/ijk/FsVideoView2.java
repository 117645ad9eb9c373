/*
 * A video player view on top of GSY's StandardGSYVideoPlayer that uses its own layout, play
 * buttons, a spinning loading icon with buffering text, and a cover image. Each changeUiTo state
 * override first runs the base handling. It then cancels pending work on the shared handler and
 * sets the play button, the loading icon and the bottom progress bar. The pause-show and
 * complete-show states post a delayed switch to their clear variants. The cover URL or drawable is
 * kept in fields so startWindowFullscreen can build a new cover view for the fullscreen player.
 * Progress flows from setTextAndProgress into setProgressAndTime, which updates the listener, the
 * bars and the time labels through formatTime.
 */
package com.dalbevio.framework.ijk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.annotation.DrawableRes;

import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.running.activity.CourseDetailActivity;
import com.fuyunhealth.guard.R;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.log.Logger;
import app.core.base.util.ScreenUtils;
import base.app.module.course.detail.CourseWifiHintListener;

import java.util.Formatter;
import java.util.Locale;

public class FsVideoView2 extends StandardGSYVideoPlayer {

    /**
     * Used as the log tag in changeUiToError.
     */
    public static final String TAG = FsVideoView2.class.getSimpleName();
    public ImageView playView;
    public ImageView playPauseView;
    public ImageView loadingView;
    public FsTextView bufferingText;
    /**
     * Created in init and shared by every state method; each one clears all pending callbacks
     * first, so a delayed auto-clear posted by pause-show or complete-show is dropped as soon as
     * any other state is applied.
     */
    public Handler handler;
    /**
     * Only read by showWifiDialog, which casts it to CourseWifiHintListener; cloneParams copies it
     * to the other player.
     */
    public OnShowWifiHintListener wifiHintListener;

    /**
     * The setCoverImage overloads set one of these two fields and null the other;
     * startWindowFullscreen reads both to rebuild the cover.
     */
    public Drawable coverDrawable;
    public String coverUrl;

    public FsVideoView2(Context context) {
        super(context);
    }

    public FsVideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FsVideoView2(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds, dropping leftover milliseconds;
     * e.g. 3,725,000 gives hour 1, minute (3,725,000 - 3,600,000) / 60,000 = 2 and second 5,000 /
     * 1,000 = 5, so "1:02:05" with hours and "02:05" without, since minutes never absorb the
     * hours.
     */
    public static String formatTime(long time, boolean hasHour) {
        long ss = 1000;
        long mi = ss * 60;
        long hh = mi * 60;
        long hour = (time) / hh;
        long minute = (time - hour * hh) / mi;
        long second = (time - hour * hh - minute * mi) / ss;
        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        if (hasHour) {
            return mFormatter.format("%d:%02d:%02d", hour, minute, second).toString();
        }
        return mFormatter.format("%02d:%02d", minute, second).toString();
    }

    @Override
    public int getLayoutId() {
        return com.dalbevio.smarthealth.R.layout.layout_gsy_video;
    }

    /**
     * The handler is created here, and the state methods use it without a null check. The centre
     * play view starts playback through startPlayLogic, while the small play/pause button toggles
     * through clickStartIcon.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        handler = new Handler();
        playView = findViewById(com.dalbevio.smarthealth.R.id.iv_play);
        playPauseView = findViewById(com.dalbevio.smarthealth.R.id.iv_play_pause);
        bufferingText = findViewById(com.dalbevio.smarthealth.R.id.tv_buffering);
        loadingView = findViewById(com.dalbevio.smarthealth.R.id.iv_loading);
        playView.setOnClickListener(v -> {
            startPlayLogic();
        });
        playPauseView.setOnClickListener(view -> {
            clickStartIcon();
        });
    }

    @Override
    public int getEnlargeImageRes() {
        return com.dalbevio.smarthealth.R.drawable.ic_full_screen;
    }

    @Override
    public int getShrinkImageRes() {
        return 0;
    }

    public interface OnShowWifiHintListener {}

    /**
     * Shows toasts instead of a dialog and does nothing when no listener is set; the listener must
     * be a CourseWifiHintListener or the cast throws. On a mobile network it shows the hint and
     * then starts the activity's player, unless that player is already in the auto-complete state,
     * so a finished video is not restarted.
     */
    @Override
    public void showWifiDialog() {
        OnShowWifiHintListener listener = this.wifiHintListener;
        if (listener != null) {
            CourseDetailActivity activity = ((CourseWifiHintListener) listener).activity;
            if (!NetworkUtils.isAvailable(activity)) {
                ScreenUtils.showToast(activity, activity.getResources().getString(R.string.no_network_hint), 0);
            } else {
                ScreenUtils.showToast(activity, activity.getResources().getString(R.string.mobile_network_hint), 0);
                if (activity.videoView.getCurrentState() != CURRENT_STATE_AUTO_COMPLETE) {
                    activity.videoView.startPlayLogic();
                }
            }
        }
    }

    /**
     * The listeners are copied only when both players are FsVideoView2, so the copy keeps the
     * state UI listener and the wifi-hint behaviour.
     */
    @Override
    public void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        to.setGSYStateUiListener(from.getGSYStateUiListener());
        if (from instanceof FsVideoView2 && to instanceof FsVideoView2) {
            FsVideoView2 fsFrom = (FsVideoView2) from;
            FsVideoView2 fsTo = (FsVideoView2) to;
            fsTo.setOnShowWifiHintListener(fsFrom.getOnShowWifiHintListener());
        }
    }

    /**
     * These empty overrides replace the base audio-focus handling, so focus changes cause no
     * action here.
     */
    @Override
    public void onLossTransientAudio() {}

    @Override
    public void onGankAudio() {}

    @Override
    public void onLossAudio() {}

    /**
     * After the base double-tap handling, the controls are hidden only if the player ends up in
     * the playing state.
     */
    @Override
    public void touchDoubleUp(MotionEvent e) {
        super.touchDoubleUp(e);
        if (getCurrentState() == CURRENT_STATE_PLAYING) hideAllWidget();
    }

    /**
     * Before anything has played, the dragged position becomes a start offset; e.g. progress 25
     * with a 240,000 ms duration gives 25 * 240,000 / 100 = 60,000, so playback starts at one
     * minute.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        if (!mHadPlay) {
            long time = seekBar.getProgress() * getDuration() / 100;
            setSeekOnStart(time);
            startPlayLogic();
        }
    }

    /**
     * Returns a new ImageView on each call, or null when the URL is empty and the drawable is
     * null; when both are given, the drawable view replaces the URL view.
     */
    public final View createCoverView(String coverUrl, Drawable coverDrawable) {
        ImageView coverView = null;
        if (!TextUtils.isEmpty(coverUrl)) {
            coverView = new ImageView(getContext());
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            AppSettingsNavigator.loadImage(coverView, coverUrl, 0);
        }
        if (coverDrawable != null) {
            coverView = new ImageView(getContext());
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            coverView.setImageDrawable(coverDrawable);
        }
        return coverView;
    }

    /**
     * The fullscreen player gets its own cover view built from the stored URL or drawable, so the
     * inline player keeps its view; a null cover leaves the fullscreen thumb as it is.
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer player = super.startWindowFullscreen(context, actionBar, statusBar);
        if (player != null) {
            player.setThumbPlay(true);
            View coverView = createCoverView(coverUrl, coverDrawable);
            if (coverView != null) player.setThumbImageView(coverView);
        }
        return player;
    }

    /**
     * Clearing the drawable lets the URL cover apply; an empty URL sets a null thumb view.
     */
    public void setCoverImage(String url) {
        this.coverUrl = url;
        this.coverDrawable = null;
        createCoverView(url, null);
        setThumbImageView(createCoverView(coverUrl, coverDrawable));
    }

    /**
     * Resolves the resource to a Drawable and delegates, which clears any stored URL.
     */
    public void setCoverImage(@DrawableRes int res) {
        setCoverImage(getResources().getDrawable(res));
    }

    public void setCoverImage(Drawable drawable) {
        this.coverUrl = null;
        this.coverDrawable = drawable;
        setThumbImageView(createCoverView(coverUrl, coverDrawable));
    }

    @Override
    public void hideAllWidget() {
        super.hideAllWidget();
        handler.removeCallbacksAndMessages(null);
        setViewShowState(playView, INVISIBLE);
        setLoadingVisible(false);
        setViewShowState(mBottomProgressBar, GONE);
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        handler.removeCallbacksAndMessages(null);
        setViewShowState(playView, VISIBLE);
        setLoadingVisible(false);
        setViewShowState(mBottomProgressBar, GONE);
        if (!isIfCurrentIsFullscreen()) {
            setViewShowState(mTopContainer, INVISIBLE);
        }
    }

    @Override
    public void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        handler.removeCallbacksAndMessages(null);
        setViewShowState(playView, INVISIBLE);
        setLoadingVisible(true);
        setViewShowState(mBottomProgressBar, GONE);
    }

    @Override
    public void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        handler.removeCallbacksAndMessages(null);
        setViewShowState(playView, INVISIBLE);
        setLoadingVisible(false);
        setViewShowState(mBottomProgressBar, GONE);
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        handler.removeCallbacksAndMessages(null);
        setViewShowState(playView, INVISIBLE);
        setLoadingVisible(false);
        setViewShowState(mBottomProgressBar, GONE);
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        handler.removeCallbacksAndMessages(null);
        setViewShowState(mBottomProgressBar, GONE);
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        handler.removeCallbacksAndMessages(null);
        setViewShowState(playView, INVISIBLE);
        setLoadingVisible(false);
        setViewShowState(mBottomProgressBar, GONE);
        // After mDismissControlTime the pause controls are cleared, unless another state change
        // removes this callback first.
        handler.postDelayed(this::changeUiToPauseClear, mDismissControlTime);
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        handler.removeCallbacksAndMessages(null);
        setViewShowState(mBottomProgressBar, GONE);
    }

    @Override
    public void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        handler.removeCallbacksAndMessages(null);
        setViewShowState(playView, INVISIBLE);
        setLoadingVisible(true);
        setViewShowState(mBottomProgressBar, GONE);
    }

    @Override
    public void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        handler.removeCallbacksAndMessages(null);
        setViewShowState(playView, INVISIBLE);
        setLoadingVisible(true);
        setViewShowState(mBottomProgressBar, GONE);
    }

    @Override
    public void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        handler.removeCallbacksAndMessages(null);
        setViewShowState(playView, VISIBLE);
        setLoadingVisible(false);
        setViewShowState(mBottomProgressBar, GONE);
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        handler.postDelayed(this::changeUiToCompleteClear, mDismissControlTime);
    }

    @Override
    public void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        handler.removeCallbacksAndMessages(null);
        setViewShowState(playView, VISIBLE);
        setLoadingVisible(false);
        setViewShowState(mBottomProgressBar, GONE);
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
    }

    @Override
    public void clickStartIcon() {
        super.clickStartIcon();
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
        Logger.log(TAG, "changeUiToError");
        handler.removeCallbacksAndMessages(null);
        setViewShowState(playView, INVISIBLE);
        setViewShowState(mBottomProgressBar, GONE);
        setViewShowState(mBottomContainer, VISIBLE);
        if (isIfCurrentIsFullscreen()) {
            setViewShowState(mTopContainer, VISIBLE);
        }
    }

    @Override
    public void changeUiToClear() {
        super.changeUiToClear();
        handler.removeCallbacksAndMessages(null);
        setViewShowState(playView, INVISIBLE);
        setLoadingVisible(false);
        setViewShowState(mBottomProgressBar, GONE);
    }

    /**
     * Each show call starts a new endless rotation around the view's centre, replacing any running
     * one; hiding clears the animation as well as the views.
     */
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            setViewShowState(bufferingText, VISIBLE);
            setViewShowState(loadingView, VISIBLE);
            RotateAnimation rotateAnimation=new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
//            从0-360度顺时针动画
            rotateAnimation.setDuration(2000);
//            设置动画重复次数
            rotateAnimation.setRepeatCount(-1);
//            设置每次动画结束后的状态
            rotateAnimation.setFillAfter(false);
            // Each two-second turn speeds up and slows down, so the spin is not uniform.
            rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            loadingView.startAnimation(rotateAnimation);
        } else {
            setViewShowState(bufferingText, INVISIBLE);
            setViewShowState(loadingView, INVISIBLE);
            loadingView.clearAnimation();
        }
    }

    @Override
    public void dismissProgressDialog() {
    }

    @Override
    public void showBrightnessDialog(float percent) {
    }

    @Override
    public void dismissBrightnessDialog() {
    }

    @Override
    public void dismissVolumeDialog() {
    }

    @Override
    public void showProgressDialog(float v, String secProgressTime, long newTimePosition, String totalText, long totalTimeDuration) {
    }

    @Override
    public void showVolumeDialog(float deltaY, int volumePercent) {
    }

    @Override
    public void updateStartImage() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            playView.setImageBitmap(null);
            playPauseView.setImageResource(com.dalbevio.smarthealth.R.drawable.ic_video_pause);
        } else {
            playView.setImageResource(com.dalbevio.smarthealth.R.drawable.ic_video_play_grey);
            playPauseView.setImageResource(com.dalbevio.smarthealth.R.drawable.ic_video_play);
        }
    }

    @Override
    public void setTextAndProgress(int secProgress, boolean forceChange) {
        long position = getCurrentPositionWhenPlaying();
        long duration = getDuration();
        long progress = Math.round(position * 100.0 / (duration == 0 ? 1 : duration));
        setProgressAndTime(progress, secProgress, position, duration, forceChange);
    }

    @Override
    public void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        // The progress listener is called only while playing, and before the view checks below, so
        // it still fires when the labels are missing.
        if (mGSYVideoProgressListener != null
                && mCurrentState == CURRENT_STATE_PLAYING) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, currentTime, totalTime);
        }

        if (mProgressBar == null || mTotalTimeTextView == null || mCurrentTimeTextView == null) {
            return;
        }

        // While a seek gesture is active, the bars and labels are left alone so they don't jump
        // under the finger.
        if (mHadSeekTouch) {
            return;
        }

        if (!mTouchingProgressBar) {
            // A zero progress is applied only when forced, so a momentary zero does not reset the
            // bar.
            if (progress != 0 || forceChange) {
                mProgressBar.setProgress((int) progress);
            }
        }

        // The manager's buffered percentage is used when above zero, or else secProgress; anything
        // above 94 is rounded up to 100, e.g. 95 becomes 100.
        int percent = getGSYVideoManager().getBufferedPercentage();
        long secondaryProgress = (percent > 0) ? percent : secProgress;
        if (secondaryProgress > 94) {
            secondaryProgress = 100;
        }
        setSecondaryProgress(secondaryProgress);

        // Hours are shown only when the total exceeds 3,600 whole seconds; e.g. 3,725,000 ms gives
        // 3,725, so both labels use the h:mm:ss form.
        boolean hasHours = totalTime / 1000 > 3600;

        mTotalTimeTextView.setText(formatTime(totalTime, hasHours));

        // A zero or negative position leaves the previous current-time text in place.
        if (currentTime > 0) {
            mCurrentTimeTextView.setText(formatTime(currentTime, hasHours));
        }

        ProgressBar bottomProgressBar = mBottomProgressBar;
        if (bottomProgressBar != null) {
            if (progress != 0 || forceChange) {
                bottomProgressBar.setProgress((int) progress);
            }
            setSecondaryProgress(secondaryProgress);
        }
    }

    /**
     * Read by cloneParams to carry the listener across to the other player.
     */
    public OnShowWifiHintListener getOnShowWifiHintListener() {
        return wifiHintListener;
    }

    public void setOnShowWifiHintListener(OnShowWifiHintListener listener) {
        this.wifiHintListener = listener;
    }
}

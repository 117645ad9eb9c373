/*
 * Runs a full-screen looping background video scene with a scrolling music panel over it, and
 * mutes or unmutes the video as the shared music player reports its state. Lifecycle callbacks
 * drive everything: onCreate sets up the handler and gesture detector, onViewCreated binds views
 * and listeners, onStart refreshes the daily recommendation, loads the video, mutes it, arms a 15
 * second timer and subscribes to SubscriptionManager, and onStop unsubscribes and releases the
 * player. hideOverlay and showOverlay switch between the panel view and an immersive video-only
 * view, sharing the fullScreen, scrollOffset and modeIndex fields with the gesture callbacks.
 * Flings cycle modeIndex through five asset videos, and showHint labels the current one.
 */
package com.dalbevio.smartwear.sleep.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.activity.BaseFragment;
import com.dalbevio.framework.ijk.FsVideoView;
import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.sleep.api.GetRecommendApi;
import com.dalbevio.smartwear.sleep.api.entity.GetRecommendData;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;
import com.dalbevio.smartwear.sleep.widget.AsmrCoordinatorLayout;
import com.dalbevio.smartwear.sleep.widget.AsmrMusicRecyclerView;
import com.dalbevio.smartwear.sleep.widget.FloatingManager;
import com.dalbevio.smartwear.sleep.widget.FullScreenVideoView;
import com.fuyunhealth.guard.R;
import com.google.android.material.appbar.AppBarLayout;

import app.core.framework.AppSettingsNavigator;
import shared.core.base.dialog.LoadingDialogHelper;
import app.core.framework.screen.ScreenHelper;
import app.core.framework.util.PreferenceHelper;
import app.core.base.util.ScreenUtils;
import app.core.feature.launch.main.TabFragmentManager;
import app.core.feature.request.AlarmRequestCallback;
import shared.core.wear.sleep.floating.FloatingView;
import shared.core.wear.sleep.listener.AppBarOffsetListener;
import shared.core.wear.sleep.listener.BackClickListener;
import shared.core.wear.sleep.listener.CloseClickListener;
import shared.core.wear.sleep.listener.ControlClickListener;
import shared.core.wear.sleep.listener.HideHintRunnable;
import shared.core.wear.sleep.listener.HideOverlayRunnable;
import shared.core.wear.sleep.listener.MusicItemClickListener;
import shared.core.wear.sleep.listener.NextClickListener;
import shared.core.wear.sleep.listener.PrevClickListener;
import shared.core.wear.sleep.listener.RecommendErrorConsumer;
import shared.core.wear.sleep.listener.RecommendSuccessConsumer;
import shared.core.wear.sleep.listener.SceneTouchListener;
import shared.core.wear.sleep.listener.ShowHintRunnable;
import shared.core.wear.sleep.listener.StateChangeListener;
import shared.core.wear.sleep.listener.SystemUiListener;
import shared.core.wear.sleep.listener.VideoInfoListener;
import shared.core.wear.sleep.listener.VolumeClickListener;
import shared.core.wear.sleep.player.AsmrMusicListener;
import shared.core.wear.sleep.player.SubscriptionManager;

import io.reactivex.internal.functions.Functions;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 助眠模块
 */
public class AsmrFragment extends BaseFragment implements AsmrMusicListener, GestureDetector.OnGestureListener {

    /**
     * Set in onViewCreated; onStop reaches into its inherited player fields directly to release
     * the player.
     */
    public FullScreenVideoView videoView;

    /**
     * Holds the inflated root so onCreateView can hand back the same view while it is still
     * reachable; setFullScreen also changes system UI flags on this root.
     */
    public WeakReference<View> viewRef;
    /**
     * Assigned in onCreate from getActivity(), so it is null until then and is used as the context
     * for dialogs, animations and the floating view.
     */
    public BaseActivity activity;

    public FsTextView greetingView;
    public FsTextView subtitleView;
    public ImageView volumeButton;

    public View overlayView;
    public FsTextView modeTextView;
    public ImageView modeIconView;

    /**
     * Picks the first video at random in 0..4; onFling wraps it within that range, and showHint
     * maps each of those five values to a title and icon.
     */
    public int modeIndex = new Random().nextInt(5);

    public GestureDetector gestureDetector;

    public AppBarLayout appBarLayout;
    public NestedScrollView scrollView;

    public AsmrMusicRecyclerView musicList;
    public LinearLayout bottomPanel;
    /**
     * Lower y bound for taps that hide the overlay; at -1 every tap with y >= 0 passes this check.
     */
    public float touchTopLimit = -1;
    /**
     * hideOverlay treats any absolute value above 1e-5 as "still scrolled" and postpones going
     * full screen.
     */
    public float scrollOffset = 0;

    /**
     * Created in onCreate; every hide-overlay timer is posted here, and
     * removeCallbacksAndMessages(null) cancels all of them at once.
     */
    public Handler handler;

    /**
     * Holds a Calendar.DAY_OF_WEEK value (1..7); onStart compares it with today's value to decide
     * whether to fetch again.
     */
    public int lastRecommendDay = -1;
    public GetRecommendData recommendData;

    /**
     * True while the app bar and panel are hidden; it changes taps from "hide" to "show" and stops
     * flings from re-arming the hide timer.
     */
    public boolean fullScreen = false;

    /**
     * When true, the floating view and tab bar are shown and hidden with this screen, the close
     * button is removed, and most UI work waits until this fragment is the current tab.
     */
    public boolean floatingEnabled = true;

    public final static int defaultIndex = 0;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment runs the same pause and stop work as leaving the screen, so the
        // player is released and the music subscription is dropped.
        if (hidden) {
            onPause();
            onStop();

            // 隐藏悬浮窗
            FloatingView floatingView = FloatingManager.holder.instance.getFloatingView(activity);
            if (floatingView != null) {
                floatingView.hide();
            }
        } else {
            // Showing it again runs start and resume, which reloads the video and subscribes
            // again.
            onStart();
            onResume();

            // 显示悬浮窗
            FloatingView floatingView = FloatingManager.holder.instance.getFloatingView(activity);
            if (floatingView != null) {
                floatingView.show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Fetches when nothing is cached yet, or when the stored weekday differs from today's in
        // GMT+8; for example, stored 3 (Tuesday) and now 4 (Wednesday) triggers a new request.
        boolean isRefreshRecommend = recommendData == null;
        if (!isRefreshRecommend) {
            int day = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.DAY_OF_WEEK);
            if (lastRecommendDay != day) {
                isRefreshRecommend = true;
            }
        }
        if (isRefreshRecommend) {
            LoadingDialogHelper.show(activity);
            Request request = new Request.Builder().setApi(GetRecommendApi.class).build();
            // Success goes to RecommendSuccessConsumer with this fragment, and errors go to a
            // shared consumer; the request is composed through AlarmRequestCallback with the
            // activity.
            AppSettingsNavigator.execute(request).compose(new AlarmRequestCallback(activity, request)).subscribe(new RecommendSuccessConsumer(this), RecommendErrorConsumer.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }

        // With the floating window enabled and this fragment not the current tab, only
        // the recommend request runs; greeting, video, mute state and music subscription are
        // skipped.
        if (floatingEnabled && !TabFragmentManager.isCurrentTab(this)) {
            return;
        }

        // The greeting buckets use GMT+8 hours: 5-8, 9-11, 12, 13-17, 18-22, and 23-4 for the last
        // string. For example, hour 12 falls through to the third string, and hour 3 gets the else
        // branch.
        int hourOfDay = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.HOUR_OF_DAY);
        if (hourOfDay >= 5 && hourOfDay < 23) {
            if (hourOfDay < 9) {
                greetingView.setText(getResources().getString(R.string.ev));
            } else if (hourOfDay < 12) {
                greetingView.setText(getResources().getString(R.string.ew));
            } else if (hourOfDay < 13) {
                greetingView.setText(getResources().getString(R.string.ex));
            } else if (hourOfDay < 18) {
                greetingView.setText(getResources().getString(R.string.ey));
            } else {
                greetingView.setText(getResources().getString(R.string.ez));
            }
        } else {
            greetingView.setText(getResources().getString(R.string.f0));
        }

        // 播放默认首页视频
        boolean isPlaying = videoView.isPlaying();
        // Skips reloading when the player is already running, so a resume does not restart a
        // playing video.
        if (!isPlaying) {
            loadVideo(modeIndex);
        }

        // 静音播放视频
        videoView.setVolume(0);
        // The tag records the user's mute choice (0 muted, 1 unmuted); the music callbacks below
        // only raise the volume when it is 1. onStart always resets it to muted.
        volumeButton.setTag(0);
        volumeButton.setImageResource(R.drawable.rs);

        // Hides the overlay after 15 seconds with no interaction; onStop, taps and flings cancel
        // or re-arm this timer.
        handler.postDelayed(new HideOverlayRunnable(this), 15000);

        // 订阅音乐状态变化
        SubscriptionManager subscriptionManager = SubscriptionManager.getInstance();
        // Checks before adding so that repeated starts do not register the fragment twice.
        if (!subscriptionManager.listeners.contains(this)) {
            subscriptionManager.listeners.add(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        SubscriptionManager.getInstance().removeListener(this);

        // 释放播放器
        try {
            FsVideoView fsVideoView = videoView;
            IjkMediaPlayer mediaPlayer = fsVideoView.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                fsVideoView.mediaPlayer.release();
                fsVideoView.mediaPlayer = null;
                fsVideoView.uri = null;
                fsVideoView.headers = null;
                fsVideoView.currentState = 0;
                fsVideoView.targetState = 0;
                fsVideoView.audioManager.abandonAudioFocus(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Leaves the screen with the panel showing and full screen turned off, so the next start
        // does not begin in immersive mode.
        showOverlay();

        // Cancels the pending hide timer and any other posted work, so nothing fires after the
        // fragment has stopped.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 缩放系数
        float scale = ScreenUtils.getScale();

        // 问候语
        greetingView = view.findViewById(R.id.a10);
        // Pushes the greeting below the status bar; for example, scale 2 and a 48 px status bar
        // give 36*2+48 = 120 px.
        int greetingTopMargin = (int) (36 * scale + ScreenHelper.getInstance().getStatusBarHeight(activity));
        ((RelativeLayout.LayoutParams) greetingView.getLayoutParams()).topMargin = greetingTopMargin;
        subtitleView = view.findViewById(R.id.a11);

        // Without the floating window the close button stays visible and gets a listener; with it,
        // the button is removed from the layout.
        if (!floatingEnabled) {
            ImageView closeButton = view.findViewById(R.id.di);
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) greetingView.getLayoutParams();
            lParams.topMargin = greetingTopMargin;
            closeButton.setOnClickListener(new CloseClickListener(this));
        } else {
            ImageView closeButton = view.findViewById(R.id.di);
            closeButton.setVisibility(View.GONE);
        }

        // 返回
        view.findViewById(R.id.f4).setOnClickListener(new BackClickListener(this));

        // 视频层
        videoView = view.findViewById(R.id.a99);
        videoView.setOnInfoListener(new VideoInfoListener(this));
        // The video loops so the scene plays without an end.
        videoView.setLooping(true);

        // 遮罩层
        overlayView = view.findViewById(R.id.rm);

        // 模块标题提示
        modeTextView = view.findViewById(R.id.a2s);

        // 模块预览提示
        modeIconView = view.findViewById(R.id.l0);

        // 音量键
        volumeButton = view.findViewById(R.id.f1);
        volumeButton.setOnClickListener(new VolumeClickListener(this));

        // 展示首次提示
        PreferenceHelper.getInstance();
        SharedPreferences preferences = PreferenceHelper.Holder.INSTANCE.preferences;
        // The flag is written before the hint is shown, so the sound hint appears once per install
        // even if the screen closes before it fades.
        if (!preferences.getBoolean("bgSoundHint", false)) {
            preferences.edit().putBoolean("bgSoundHint", true).apply();
            FsTextView soundHintView = view.findViewById(R.id.a3e);
            // Shows the hint 1 s after the view is created and hides it at 3 s, so it stays up for
            // about 2 seconds.
            soundHintView.postDelayed(new ShowHintRunnable(soundHintView), 1000);
            soundHintView.postDelayed(new HideHintRunnable(soundHintView), 3000);
        }

        // padding视频层高度
        View videoPaddingView = view.findViewById(R.id.a9k);
        ViewGroup.LayoutParams lParams = videoPaddingView.getLayoutParams();
        // Sizes the spacer to the screen height minus 366 scaled units, the video area above the
        // panel; for example, 2000 px at scale 2 gives 2000-596-136 = 1268 px.
        lParams.height = (int) (getResources().getDisplayMetrics().heightPixels - 298 * scale - 68 * scale);

        // 首页标题层
        appBarLayout = view.findViewById(R.id.oa);
        // The offset listener gets the root view as well as the fragment.
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this, view));

        // 滚动层
        scrollView = view.findViewById(R.id.x5);

        // 触摸层
        AsmrCoordinatorLayout coordinatorLayout = view.findViewById(R.id.oe);
        coordinatorLayout.setOnStateChangeListener(new StateChangeListener(this));
        // The coordinator's own touch listener and state listener feed touches and panel state
        // back into this fragment.
        coordinatorLayout.setOnTouchListener(new SceneTouchListener(this));

        // 上一首/开始/暂停/下一首控件
        view.findViewById(R.id.fe).setOnClickListener(new ControlClickListener(this));
        view.findViewById(R.id.da).setOnClickListener(new PrevClickListener(this));
        view.findViewById(R.id.df).setOnClickListener(new NextClickListener(this));

        // 音乐列表控件
        musicList = view.findViewById(R.id.a9x);
        musicList.setTitle(getResources().getString(R.string.nc));
        musicList.setOnItemClickListener(new MusicItemClickListener(this));

        // 底部面板
        bottomPanel = view.findViewById(R.id.o4);
    }

    @Override
    public void onPlaylistReset() {
        // Restores sound only if the user unmuted with the volume button (tag 1); otherwise the
        // video stays silent.
        if (videoView != null && ((int) volumeButton.getTag()) == 1) {
            videoView.setVolume(1);
        }
    }

    @Override
    public void onMusicSelected(AsmrMusic music, int size, int position) {
        if (videoView != null && ((int) volumeButton.getTag()) == 1) {
            videoView.setVolume(1);
        }
    }

    @Override
    public void onMusicProgress(AsmrMusic music, long progress) {
    }

    @Override
    public void onMusicPlay(AsmrMusic music) {
        if (videoView != null && ((int) volumeButton.getTag()) == 1) {
            videoView.setVolume(1);
        }
    }

    @Override
    public void onMusicLoading(AsmrMusic music) {
        if (videoView != null && ((int) volumeButton.getTag()) == 1) {
            videoView.setVolume(1);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast assumes the host activity is a BaseActivity.
        activity = (BaseActivity) getActivity();
        handler = new Handler();
        // The fragment is its own OnGestureListener, so flings and taps routed to this detector
        // land in onFling and onSingleTapUp below.
        gestureDetector = new GestureDetector(activity, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;

        // The weak reference lets a recreated view reuse the earlier one while it has not been
        // collected; otherwise the layout is inflated again with no parent.
        if (viewRef != null) {
            view = viewRef.get();
        }

        if (view == null) {
            view = inflater.inflate(R.layout.cw, null);
        }

        // Re-stored every time so that setFullScreen always finds the view that is actually
        // returned.
        viewRef = new WeakReference<>(view);
        return view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only a mainly horizontal fling faster than 1000 px/s changes video. A rightward fling
        // (positive velocity) steps back and wraps 0 to 4; a leftward one steps forward and wraps
        // 4 to 0.
        if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > 1000) {
            if (velocityX > 0) {
                modeIndex--;
                if (modeIndex < 0) {
                    modeIndex = 4;
                }
            } else {
                modeIndex++;
                if (modeIndex > 4) {
                    modeIndex = 0;
                }
            }
            loadVideo(modeIndex);
        }
        // Any fling outside full screen, even one that does not switch videos, restarts the 15
        // second countdown to hiding the overlay.
        if (!fullScreen) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new HideOverlayRunnable(this), 15000);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // In full screen a tap brings the panel back and starts a new 15 second countdown to
        // hiding it again.
        if (fullScreen) {
            showOverlay();

            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new HideOverlayRunnable(this), 15000);
        } else {
            float y = e.getY();
            // Outside full screen, only taps in the band between touchTopLimit and the app bar's
            // scroll range minus scrollOffset hide the panel immediately. For example, with limit
            // -1, range 800 and offset 0, a tap at y=500 hides it and a tap at y=900 does not.
            if (y > touchTopLimit && y < appBarLayout.getTotalScrollRange() - scrollOffset) {
                handler.removeCallbacksAndMessages(null);
                hideOverlay();
            }
        }
        return false;
    }

    @Override
    public void onMusicPause(AsmrMusic music) {
        // Pausing the music always mutes the video, whatever the volume button tag says.
        if (videoView != null) {
            videoView.setVolume(0);
        }
    }

    /**
     * 隐藏遮罩层
     */
    public final void hideOverlay() {
        // Does nothing while the floating window is on and another tab is current.
        if (floatingEnabled && !TabFragmentManager.isCurrentTab(this)) {
            return;
        }

        // If the panel is still scrolled (|offset| > 1e-5), the hide is retried after another 15
        // seconds instead of cutting away mid-scroll.
        if (Math.abs(scrollOffset) > Math.pow(10, -5)) {
            handler.postDelayed(new HideOverlayRunnable(this), 15000);
        } else {
            appBarLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            if (floatingEnabled) {
                TabFragmentManager.setBarVisible(false);
            }
            // showHint checks that both views are GONE, so it must run after the two setVisibility
            // calls above.
            showHint();
            setFullScreen(true);
        }
    }

    @Override
    public void onMusicComplete(AsmrMusic music) {
    }

    @Override
    public void onMusicStop(AsmrMusic music) {
        if (videoView != null) {
            videoView.setVolume(0);
        }
    }

    /**
     * 显示遮罩层
     */
    public final void showOverlay() {
        // Leaves full screen first, then restores the panel and tab bar, and clears any running
        // hint animations so the labels do not linger over the panel.
        setFullScreen(false);
        appBarLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        if (floatingEnabled) {
            TabFragmentManager.setBarVisible(true);
        }
        modeTextView.clearAnimation();
        modeTextView.setVisibility(View.GONE);
        modeIconView.clearAnimation();
        modeIconView.setVisibility(View.GONE);
    }

    /**
     * 指定视频路径并预览
     */
    @SuppressLint("CheckResult")
    public final void loadVideo(int index) {
        try {
            // Index n maps to the asset "asmr/bg_asmr{n}.mp4", so only indexes that have a bundled
            // file load; otherwise the exception is printed and the previous video keeps playing.
            String assetPath = "asmr/bg_asmr" + index + ".mp4";
            videoView.setVideoPath("file:///android_asset/" + assetPath);
            // On API 23 and above, the sync frame nearest 1 microsecond into the asset is decoded
            // and shown as a preview while the player starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                mmr.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                Bitmap bitmap = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (bitmap != null) {
                    videoView.setPreviewFrame(bitmap);
                }
                mmr.release();
            }

            // Shows the label for the newly chosen video, which only happens in full screen.
            showHint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        // Hides or shows the activity's framework action bar; when the activity has none, only the
        // system UI flags change.
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            if (fullScreen) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }

        View decorView = viewRef.get();
        SystemUiListener systemUiListener = null;
        if (fullScreen) {
            // Adds the hide-navigation and immersive flags and keeps every other flag already set
            // on the view.
            int options = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(options);
            systemUiListener = new SystemUiListener(this);
        } else {
            int options = decorView.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
            decorView.setSystemUiVisibility(options);
        }

        // A SystemUiListener is attached only in full screen; passing null otherwise removes the
        // earlier one.
        decorView.setOnSystemUiVisibilityChangeListener(systemUiListener);
    }

    /**
     * 模块提示
     */
    public final void showHint() {
        // True only when both the app bar and the scroll view are GONE, which is the full-screen
        // state set by hideOverlay.
        boolean overlayVisible = appBarLayout.getVisibility() == View.GONE && scrollView.getVisibility() == View.GONE;
        if (overlayVisible) {

            int modeStr = 0;
            int modeIconId = 0;
            if (modeIndex == 0) {
                modeStr = R.string.s5;
                modeIconId = R.drawable.nu;
            } else if (modeIndex == 1) {
                modeStr = R.string.s6;
                modeIconId = R.drawable.nv;
            } else if (modeIndex == 2) {
                modeStr = R.string.s7;
                modeIconId = R.drawable.nw;
            } else if (modeIndex == 3) {
                modeStr = R.string.s8;
                modeIconId = R.drawable.nx;
            } else if (modeIndex == 4) {
                modeStr = R.string.s9;
                modeIconId = R.drawable.ny;
            }

            // For modeIndex outside 0..4 both ids stay 0, so neither the text nor the icon is
            // shown.
            if (modeStr > 0) {
                modeTextView.setText(modeStr);
                modeTextView.setVisibility(View.VISIBLE);
                Animation fadeAnim = AnimationUtils.loadAnimation(activity, R.anim.r);
                fadeAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Alpha is set to 1 as the fade starts, so the animation always runs from
                        // a fully opaque view.
                        modeTextView.setAlpha(1);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                modeTextView.startAnimation(fadeAnim);
            }

            if (modeIconId > 0) {
                modeIconView.setImageResource(modeIconId);
                modeIconView.setVisibility(View.VISIBLE);
                Animation fadeAnim = AnimationUtils.loadAnimation(activity, R.anim.r);
                fadeAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        modeIconView.setAlpha(1);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                modeIconView.startAnimation(fadeAnim);
            }
        }
    }

}

/*
 * Keeps a floating player widget on chosen activities while PlayerManager has a current track.
 * Lifecycle callbacks register activity classes when they are created. On resume they add a
 * FloatingView to the content frame, and on pause they remove it, keyed by class name in viewRefs.
 * A player listener copies playback events into the shared PlayState and pushes them to each live
 * widget. A widget built later therefore starts from the latest title, cover, play state and
 * expand state.
 */
package com.dalbevio.smartwear.sleep.widget;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalbevio.framework.BaseApplication;
import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;

import shared.core.app.sleep.player.PlayerListener;
import app.core.wear.sleep.player.PlayerManager;
import shared.core.app.sleep.widget.FloatingWidget;
import app.core.base.util.ScreenUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class FloatingManager {
    /**
     * Class names that passed the checks in onActivityCreated; only these activities get a widget.
     * Each name is added once and no code here removes it.
     */
    public final ArrayList<String> activityNames = new ArrayList<>();
    /**
     * One widget per activity class name; a later put for the same class replaces the earlier
     * entry. Soft references let the collector clear a widget, so every reader checks getView()
     * for null.
     */
    public final ConcurrentHashMap<String, ViewRef> viewRefs = new ConcurrentHashMap<>();

    /**
     * A single state object shared by every FloatingView, starting paused and expanded.
     */
    public final PlayState playState = new PlayState(PLAY_STATUS.PAUSE, ANIMATION_STATUS.EXPAND);

    /**
     * Records how the last animation ended, so widgets built on later resumes open expanded or
     * collapsed to match.
     */
    public final FloatingView.FloatingListener floatingListener = new FloatingView.FloatingListener() {
        @Override
        public void onCollapsed() {
            playState.animationStatus = ANIMATION_STATUS.COLLAPSE;
        }

        @Override
        public void onExpanded() {
            playState.animationStatus = ANIMATION_STATUS.EXPAND;
        }
    };

    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialised. The constructor then needs
         * BaseApplication.instance and PlayerManager to be ready.
         */
        public static final FloatingManager instance = new FloatingManager();
    }

    /**
     * The same instance under the names the application (Holder.INSTANCE) and the sleep tab
     * (holder.instance) read it by.
     */
    public static class Holder {
        /**
         * Reads the same field as InstanceHolder.instance, so both names give one object.
         */
        public static final FloatingManager INSTANCE = InstanceHolder.instance;
    }

    public static final InstanceHolder holder = new InstanceHolder();

    private FloatingManager() {
        // Instance field initialisers run before this body, so lifecycleCallbacks and
        // playerListener are already set here even though they are declared further down.
        BaseApplication.instance.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        PlayerManager.getInstance().addListener(playerListener);
    }

    public final PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onMusicStart(AsmrMusic music) {
            // Updates PlayState before the live views, so a widget created on a later resume reads
            // the new title and cover.
            playState.playStatus = PLAY_STATUS.PLAYING;
            playState.title = music.getTitle();
            playState.cover = music.getCover();
            updateAllPlayStatus(FloatingManager.this, playState.playStatus);

            String title = music.getTitle();
            // Skips entries whose soft reference has been cleared.
            for (ViewRef value : viewRefs.values()) {
                FloatingWidget view = value.getView();
                if (view != null) {
                    view.setContent(title);
                }
            }

            String cover = music.getCover();
            for (ViewRef value : viewRefs.values()) {
                FloatingWidget view = value.getView();
                if (view != null) {
                    view.setCover(cover);
                }
            }
        }

        @Override
        public void onMusicLoading(AsmrMusic music) {

        }

        @Override
        public void onMusicResume(AsmrMusic music) {
            playState.playStatus = PLAY_STATUS.PLAYING;
            updateAllPlayStatus(FloatingManager.this, playState.playStatus);
        }

        @Override
        public void onMusicPause(AsmrMusic music) {
            playState.playStatus = PLAY_STATUS.PAUSE;
            updateAllPlayStatus(FloatingManager.this, playState.playStatus);
        }

        @Override
        public void onMusicStop(AsmrMusic music) {
            // Stop, complete and pause all map to PAUSE, because PLAY_STATUS has only two values.
            playState.playStatus = PLAY_STATUS.PAUSE;
            updateAllPlayStatus(FloatingManager.this, playState.playStatus);
        }

        @Override
        public void onMusicComplete(AsmrMusic music, int currentProgress, int playPercent) {
            playState.playStatus = PLAY_STATUS.PAUSE;
            updateAllPlayStatus(FloatingManager.this, playState.playStatus);
        }

        @Override
        public void onMusicProgress(AsmrMusic music, long position) {

        }

        @Override
        public void onPlayerRelease() {
            // Removes every live widget and empties the map. activityNames is kept, so a later
            // resume with a current track adds a widget again.
            for (ViewRef value : viewRefs.values()) {
                FloatingWidget view = value.getView();
                if (view != null) {
                    view.remove();
                }
            }
            viewRefs.clear();
        }
    };

    /**
     * Pushes the status to each widget still reachable; cleared references are skipped.
     */
    public static void updateAllPlayStatus(FloatingManager manager, PLAY_STATUS playStatus) {
        for (ViewRef value : manager.viewRefs.values()) {
            FloatingWidget view = value.getView();
            if (view != null) {
                view.setPlayStatus(playStatus);
            }
        }
    }

    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            // Only BaseActivity subclasses whose isNetworkCheckEnabled() returns true are
            // registered.
            if (!(activity instanceof BaseActivity)) {
                return;
            }

            BaseActivity baseActivity = (BaseActivity) activity;
            if (!baseActivity.isNetworkCheckEnabled()) {
                return;
            }

            // The contains check keeps a class from being listed twice when another instance of it
            // is created.
            if (!activityNames.contains(activity.getClass().getName())) {
                activityNames.add(activity.getClass().getName());
            }
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {

        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            if (!(activity instanceof BaseActivity)) {
                return;
            }

            if (!activityNames.contains(activity.getClass().getName())) {
                return;
            }

            // A widget is added only while PlayerManager has a current track; otherwise nothing is
            // added or stored.
            boolean played = PlayerManager.getInstance().getCurrentMusic() != null;
            if (played) {
                BaseActivity baseActivity = (BaseActivity) activity;
                float size = ScreenUtils.getDensity();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                // Margins are in density units; at density 3 they are 195 px from the bottom and
                // 33 px from the right.
                params.bottomMargin = (int) (65 * size);
                params.rightMargin = (int) (11 * size);
                // The widget goes into the window's content view with FrameLayout.LayoutParams,
                // which is the type FloatingView.setExpandWidth casts its layout params to.
                ViewGroup root = ((ViewGroup) baseActivity.getWindow().getDecorView().findViewById(android.R.id.content));
                FloatingView view = new FloatingView(baseActivity, playState, floatingListener);
                root.addView(view, params);
                viewRefs.put(baseActivity.getClass().getName(), new ViewRef(view));
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            if (!(activity instanceof BaseActivity)) {
                return;
            }

            // Removing the widget on pause pairs with adding it on resume, so each resume builds a
            // fresh widget from PlayState.
            FloatingWidget floatingView = getFloatingView((BaseActivity) activity);
            if (floatingView != null) {
                floatingView.remove();
            }

            // The entry is dropped even when its widget was already cleared, so the map does not
            // keep dead references.
            viewRefs.remove(activity.getClass().getName());
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    };

    public final FloatingWidget getFloatingView(BaseActivity baseActivity) {
        ViewRef viewRef = viewRefs.get(baseActivity.getClass().getName());
        // Returns null both when the class has no entry and when its widget has been cleared.
        return viewRef != null ? viewRef.getView() : null;
    }

    public static class ViewRef {
        public SoftReference<FloatingWidget> viewRef;

        public ViewRef(FloatingWidget view) {
            viewRef = new SoftReference<>(view);
        }

        public FloatingWidget getView() {
            return viewRef.get();
        }
    }

    public static class PlayState {
        /**
         * Empty strings mean no title or cover yet; FloatingView skips them when it is built.
         */
        public String title = "";
        public String cover = "";
        public ANIMATION_STATUS animationStatus;
        public PLAY_STATUS playStatus;

        public PlayState(PLAY_STATUS playStatus, ANIMATION_STATUS animationStatus) {
            this.playStatus = playStatus;
            this.animationStatus = animationStatus;
        }
    }

    public enum ANIMATION_STATUS {
        COLLAPSE,
        EXPAND
    }

    public enum PLAY_STATUS {
        PLAYING,
        PAUSE
    }

}

/*
 * Tests of the sleep player. playFromSleepTab opens AsmrActivity, waits for six recommendations
 * and taps one; it then builds AsmrPlayActivity from the intent that was started and runs
 * PlayService. The service is reached afterwards through the sleep PlayerManager's serviceRef.
 * Each source's player lives in the framework PlayerManager, keyed by the service's pathPrefix
 * plus the track path. The @Before method wires FloatingManager's lifecycle callbacks and player
 * listener, so mini players can appear on later pages. Play counts are read from SleepApi.playNum.
 */
package com.dalbevio.smartwear.sleep;

import static com.dalbevio.smartwear.testing.AppTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.smartwear.sleep.activity.AsmrActivity;
import com.dalbevio.smartwear.sleep.activity.AsmrFragment;
import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;
import com.dalbevio.smartwear.sleep.activity.AsmrStarActivity;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;
import com.dalbevio.smartwear.sleep.service.PlayService;
import com.dalbevio.smartwear.sleep.widget.FloatingManager;
import com.dalbevio.smartwear.sleep.widget.FloatingView;
import com.fuyunhealth.guard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import app.core.wear.sleep.player.PlayerManager;
import lib.core.feature.asmr.VolumeManager;
import stub.server.SleepApi;

/**
 * Issue 9, jobs 2, 3, 4, 6 and 7: from the sleep tab a tapped track opens the player and plays
 * through PlayService; pause, drag to seek, next by the play mode; the sleep timer; favourites;
 * the mini player and the notification; each finished play is counted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SleepTestApp.class)
public class PlayerTest {
    private final Application application = RuntimeEnvironment.getApplication();

    /** As the application does at its start: the mini players follow the pages and the player. */
    @Before
    public void startFloatingPlayer() {
        FloatingManager floating = FloatingManager.Holder.INSTANCE;
        // Unregistering first keeps a single registration, since this method runs before every
        // test.
        application.unregisterActivityLifecycleCallbacks(floating.lifecycleCallbacks);
        application.registerActivityLifecycleCallbacks(floating.lifecycleCallbacks);
        PlayerManager.getInstance().addListener(floating.playerListener);
    }

    /**
     * Moves the main looper's clock forward by ms and runs the tasks that fall due; ListsTest uses
     * it too.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The sleep tab is shown, its recommendations loaded, and the track at position is tapped. */
    private AsmrPlayActivity playFromSleepTab(int position) {
        AsmrActivity host = Robolectric.buildActivity(AsmrActivity.class).setup().get();
        // R.id.jj holds the sleep tab's AsmrFragment.
        AsmrFragment tab = (AsmrFragment) host.getSupportFragmentManager().findFragmentById(R.id.jj);
        idleUntil(() -> tab.musicList.getData().size() == 6, 10000);
        tab.musicList.onItemClickListener.onItemClick(null, tab.musicList.getData().get(position), position);
        Intent open = shadowOf(host).getNextStartedActivity();
        AsmrPlayActivity player = Robolectric.buildActivity(AsmrPlayActivity.class, open).setup().get();
        SleepTestApp.runStartedService(application, PlayService.class);
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    private PlayService service() {
        // The running PlayService, as the sleep PlayerManager holds it.
        return PlayerManager.getInstance().serviceRef.get();
    }

    @Test
    public void aTappedTrackPlaysPausesSeeksAndGoesOnByPlayMode() {
        // List mode is set before playing, so next after index 1 goes to index 2 of the play list.
        VolumeManager.getInstance().config.setPlayMode(3);
        AsmrPlayActivity player = playFromSleepTab(1);
        AsmrMusic first = player.currentMusic;
        assertTrue(PlayerManager.getInstance().isPlaying());
        assertEquals(first.getTitle(), player.titleText.getText().toString());
        // The play button's tag is 1 while playing and 0 when paused; after resuming, the looper
        // must idle before isPlaying is true again.
        assertEquals(1, (int) player.playButton.getTag());

        player.playButton.performClick();
        assertFalse(service().isPlaying);
        assertEquals(0, (int) player.playButton.getTag());
        player.playButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service().isPlaying);

        // The drag on R.id.a3l runs from arcProgress's screen position to half its arcWidth to the
        // right. The seek should land at half the track, duration × 500 ms within 50 ms, so a
        // 3-second track lands near 1500 ms.
        int[] at = new int[2];
        player.arcProgress.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        View touch = player.findViewById(R.id.a3l);
        touch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, at[0] + player.arcProgress.arcWidth / 2, at[1], 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + player.arcProgress.arcWidth / 2, at[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first.getDuration() * 500, app.core.framework.player.PlayerManager.getInstance()
                .getPlayer(service().pathPrefix + first.getPath()).getCurrentPosition(), 50);

        // R.id.ej is the next button.
        player.findViewById(R.id.ej).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AsmrMusic next = service().playTask.getPlayList().get(2);
        assertEquals(next, player.currentMusic);
        assertEquals(next.getTitle(), player.titleText.getText().toString());

        VolumeManager.getInstance().config.setPlayMode(2);
        // With repeat-one set, idling for the track's full length plus 500 ms ends it, and the
        // same track plays again.
        idle(first.getDuration() * 1000L + 500);
        assertEquals("repeat one plays the same track again", next, service().playTask.getPlayData());
        // waitCount runs only when the count is still zero, and it returns true once its wait has
        // passed.
        assertTrue("each finished play is counted", SleepApi.playNum.getOrDefault(next.getId(), 0) > 0 || waitCount(next));
    }

    private static boolean waitCount(AsmrMusic music) {
        idleUntil(() -> SleepApi.playNum.getOrDefault(music.getId(), 0) > 0, 10000);
        return true;
    }

    @Test
    public void theSleepTimerStopsPlaybackWhenItRunsOut() {
        // Every source reports 20 minutes and no preparation delay, which is longer than the
        // 15-minute timer, so only the timer can stop playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20 * 60 * 1000, 0));
        AsmrPlayActivity player = playFromSleepTab(0);
        // R.id.ey opens the timer dialog, where 15分钟 is tapped by its text.
        player.findViewById(R.id.ey).performClick();
        Dialog timer = ShadowDialog.getLatestDialog();
        clickText(timer.getWindow().getDecorView(), "15分钟");
        assertEquals(View.VISIBLE, player.timerText.getVisibility());
        // At 14 minutes playback is still running; by 16 minutes it has stopped and the player
        // activity is finishing.
        idle(14 * 60 * 1000);
        assertTrue(service().isPlaying);
        idle(2 * 60 * 1000);
        assertFalse(service().isPlaying);
        assertTrue(player.isFinishing());
    }

    @Test
    public void aFavouriteShowsInTheFavouritesAndGoesOnTheSecondTap() {
        AsmrPlayActivity player = playFromSleepTab(2);
        AsmrMusic music = player.currentMusic;
        // The player asks for the track's details each time it shows it (at its start and when
        // the track begins): a late answer would show the state from before the tap.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) app.core.framework.AppSettingsNavigator.retrofit.callFactory()).dispatcher();
        idleUntil(() -> player.favoriteButton.isClickable() && calls.runningCallsCount() == 0, 10000);
        player.favoriteButton.performClick();
        // Tag 1 marks the track as a favourite, and tag 0 as not a favourite.
        idleUntil(() -> Integer.valueOf(1).equals(player.favoriteButton.getTag()), 10000);

        // The favourites page is paused and stopped, then restarted and resumed after the second
        // tap, and the test waits for the track to leave its list.
        ActivityController<AsmrStarActivity> stars = Robolectric.buildActivity(AsmrStarActivity.class).setup();
        idleUntil(() -> stars.get().musicItems.contains(music), 10000);
        stars.pause().stop();

        player.favoriteButton.performClick();
        idleUntil(() -> Integer.valueOf(0).equals(player.favoriteButton.getTag()), 10000);
        stars.restart().resume();
        idleUntil(() -> !stars.get().musicItems.contains(music), 10000);
    }

    @Test
    public void leavingThePlayerShowsTheMiniPlayerAndTheNotificationControlsIt() {
        AsmrPlayActivity player = playFromSleepTab(0);
        // The mini player is searched for among the children of another page's content view; the
        // last FloatingView found is kept.
        AsmrStarActivity other = Robolectric.buildActivity(AsmrStarActivity.class).setup().get();
        ViewGroup content = other.findViewById(android.R.id.content);
        FloatingView mini = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatingView) {
                mini = (FloatingView) content.getChildAt(i);
            }
        }
        assertNotNull("mini player on a page that allows it", mini);
        assertEquals(player.currentMusic.getTitle(), mini.titleView.getText().toString());
        // Tapping the mini player starts AsmrPlayActivity.
        mini.performClick();
        assertEquals(AsmrPlayActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());

        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // The RemoteViews of notification 10000 are inflated into a throwaway LinearLayout so its
        // buttons can be clicked: R.id.ee pauses the service and R.id.wc opens the player.
        Notification notification = shadowOf(manager).getNotification(10000);
        View controls = notification.contentView.apply(application, new LinearLayout(application));
        controls.findViewById(R.id.ee).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service().isPlaying);
        controls.findViewById(R.id.wc).performClick();
        Intent reopen = shadowOf(application).getNextStartedActivity();
        assertEquals(AsmrPlayActivity.class.getName(), reopen.getComponent().getClassName());
        // With a default of true, this passes only when playFlag is present and false.
        assertNotEquals(true, reopen.getBooleanExtra("playFlag", true));
    }

    /**
     * A depth-first walk that clicks every TextView whose text matches exactly; the return ends
     * only the current branch, so sibling views are still searched.
     */
    static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}

/*
 * Drives the course pages of the home screen's sport tab under Robolectric with native graphics,
 * against the local server whose port comes from AppTest.server(). videos() registers each course
 * clip URL with ShadowMediaPlayer and has to run before any screen that plays. player() chains the
 * hops from the home screen through the course list to the detail screen, waiting at each hop for
 * data loaded in the background. The tests then check the course name, switching clips in the
 * playlist, and pausing on a call, on an unplugged headset and across an activity pause and
 * resume. Further tests cover the tai chi entry and the toast shown when there is no network.
 */
package com.dalbevio.smartwear.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.dalbevio.smartwear.activity.HomeActivity;
import com.dalbevio.smartwear.core.Screens;
import com.dalbevio.smartwear.running.activity.CourseDetailActivity;
import com.dalbevio.smartwear.running.activity.CourseMoreActivity;
import com.dalbevio.smartwear.running.activity.SportFragment;
import com.dalbevio.smartwear.testing.AppTest;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Issue 8: courses, tai chi and the video player. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseTest {

    /** The course videos the stand-in serves, known to the media player stand-in as 60 s clips. */
    static void videos() {
        // Both clips get the same media info. The URL has to match the player's request exactly,
        // so scheme, host, port and path here follow the server's course route.
        for (String name : new String[]{"video1", "video2"}) {
            // MediaInfo(60000, 0) gives a 60 000 ms duration and no preparation delay, so
            // preparing completes at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + AppTest.server().port() + "/sport/course/" + name + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    /**
     * Selects a page of the tab's content pager and returns the whole tab fragment. Below, index 4
     * is the page with the 跑步 shortcut and index 3 is the tai chi list.
     */
    static SportFragment coursePage(HomeActivity home, int index) {
        SportFragment sport = Sport.sportTab(home);
        sport.contentPager.setCurrentItem(index);
        return sport;
    }

    /** From the course page's "跑步" shortcut to the course's list, then its first video. */
    static CourseDetailActivity player() {
        // Registered before any screen opens, so every clip URL the player later asks for is
        // already known to the shadow.
        videos();
        HomeActivity home = Sport.home();
        coursePage(home, 4);
        // The page fills from the server, so waiting for one course title shows the content has
        // arrived before the shortcut is tapped.
        AppTest.idleUntil(() -> Screens.texts(home).contains("呼吸与节奏"), 10000);
        Sport.click(Sport.byText(home.getWindow().getDecorView(), "跑步"));
        // Sport.started hands back the intent that was started for that activity within the given
        // wait, and Screens.open builds the screen from that intent.
        CourseMoreActivity list = Screens.open(Sport.started(CourseMoreActivity.class, 5000));
        AppTest.idleUntil(() -> list.albumRecycler.getChildCount() == 2, 10000);
        Sport.click(list.albumRecycler.getChildAt(0));
        CourseDetailActivity player = Screens.open(Sport.started(CourseDetailActivity.class, 5000));
        // Three entries in videoList mean the course detail has loaded; the tests below index into
        // that playlist.
        AppTest.idleUntil(() -> player.videoList.size() == 3, 10000);
        return player;
    }

    @Test
    public void coursesListedAndACourseOpensItsVideos() {
        CourseDetailActivity player = player();
        // The first album row opens the course whose name is checked here.
        assertEquals("正确的跑步姿势", player.nameView.getText().toString());
    }

    @Test
    public void aVideoPlaysWithItsPlaylistAndDetails() {
        CourseDetailActivity player = player();
        // The playlist view shows one row per entry in videoList.
        assertEquals(3, player.courseListView.getChildCount());
        assertTrue(Screens.texts(player).toString(), Screens.texts(player).contains("课程简介"));
        // The action button starts playback, and one simulated second lets the player reach the
        // playing state.
        Sport.click(player.actionButton);
        Sport.seconds(1);
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player.videoView.getCurrentState());
        // Picking the second playlist row has to switch the name and URL to the second clip while
        // playback goes on.
        Sport.click(player.courseListView.getChildAt(1));
        Sport.seconds(1);
        assertEquals("呼吸与节奏", player.nameView.getText().toString());
        assertTrue(player.url.endsWith("video2.mp4"));
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player.videoView.getCurrentState());
    }

    @Test
    public void aCallOrAPulledHeadsetPausesAndPlayGoesOnFromThere() {
        CourseDetailActivity player = player();
        Sport.click(player.actionButton);
        Sport.seconds(5);
        // Calling the listener directly simulates an off-hook call, which has to pause playback.
        player.phoneStateListener.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, "");
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PAUSE, player.videoView.getCurrentState());
        long at = player.videoView.getCurrentPositionWhenPlaying();
        // After five simulated seconds of play, the position is at least 4000 ms, which leaves a
        // second for start-up.
        assertTrue(at >= 4000);
        // The player's own play/pause control resumes playback from the paused position rather
        // than from zero.
        Sport.click(player.videoView.findViewById(com.fuyunhealth.guard.R.id.iv_play_pause));
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player.videoView.getCurrentState());
        assertTrue(player.videoView.getCurrentPositionWhenPlaying() >= at);

        Sport.seconds(2);
        // A headset plug broadcast with state 0 means the headset was pulled out, which has to
        // pause playback.
        player.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        Sport.seconds(1);
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PAUSE, player.videoView.getCurrentState());
        // kept is the position at the pause; after the activity comes back, playback has to
        // continue from at least this point.
        long kept = player.videoView.getCurrentPositionWhenPlaying();
        // The page goes to the background and comes back.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(player);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(player);
        Sport.seconds(1);
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player.videoView.getCurrentState());
        assertTrue(player.videoView.getCurrentPositionWhenPlaying() >= kept);
    }

    @Test
    public void taiChiOpensThePlayer() {
        videos();
        HomeActivity home = Sport.home();
        // Page 3 lists the tai chi courses.
        coursePage(home, 3);
        AppTest.idleUntil(() -> Screens.texts(home).contains("星太极·进阶"), 10000);
        Sport.click(Sport.item(Sport.byText(home.getWindow().getDecorView(), "星太极·进阶")));
        CourseDetailActivity player = Screens.open(Sport.started(CourseDetailActivity.class, 5000));
        assertEquals("星太极·进阶", player.titleView.getText().toString());
        // This entry plays the second course clip, which is why videos() is called first.
        assertTrue(player.url.endsWith("course/video2.mp4"));
    }

    @Test
    public void withoutNetworkTheCourseListDoesNotOpen() {
        HomeActivity home = Sport.home();
        coursePage(home, 4);
        AppTest.idleUntil(() -> Screens.texts(home).contains("呼吸与节奏"), 10000);
        // Clearing the active network info makes the app see no connection before the shortcut is
        // tapped.
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Sport.click(Sport.byText(home.getWindow().getDecorView(), "跑步"));
        assertEquals("网络不可用，请检查网络设置", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The tap has to end in the no-network toast and no started course list screen.
        assertTrue(Sport.notStarted(CourseMoreActivity.class));
    }
}

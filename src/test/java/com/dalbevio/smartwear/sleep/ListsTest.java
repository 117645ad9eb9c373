/*
 * Two tests load paged lists from the stub server and scroll to the last loaded item to fetch the
 * next page: an album's tracks grow from 20 to 25, and the white noise list grows from 12 to 14.
 * The second test then opens a scene in AsmrPlayActivity and runs PlayService. It checks each
 * source's player in the framework PlayerManager, keyed by AppConfig's pathPrefix plus the source
 * path. The sleep PlayerManager records which of the scene's sources are muted.
 */
package com.dalbevio.smartwear.sleep;

import static com.dalbevio.smartwear.testing.AppTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalbevio.smartwear.sleep.activity.AsmrAlbumMoreActivity;
import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;
import com.dalbevio.smartwear.sleep.activity.AsmrWhiteNoiseActivity;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;
import com.dalbevio.smartwear.sleep.service.PlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.framework.player.PlayerManager;
import shared.core.app.config.AppConfig;

/**
 * Issue 9, job 5: an album's "more" and the premium white noise list page by page; a white-noise
 * scene plays its sources together and each can be muted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SleepTestApp.class)
public class ListsTest {
    @Test
    public void anAlbumListsItsTracksPageByPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AsmrAlbumMoreActivity.class)
                .putExtra("albumId", "a1").putExtra("albumName", "雨声入眠");
        AsmrAlbumMoreActivity album = Robolectric.buildActivity(AsmrAlbumMoreActivity.class, intent).setup().get();
        idleUntil(() -> album.musicList.size() == 20, 10000);
        // Scrolling to index 19, the last item of the first page, brings in the next page; a 100
        // ms idle lets the scroll settle before the wait, and a totalCount of 25 shows the list is
        // complete.
        album.albumList.scrollToPosition(19);
        PlayerTest.idle(100);
        idleUntil(() -> album.musicList.size() == 25, 10000);
        assertEquals(25, album.totalCount);
    }

    @Test
    public void whiteNoisePagesAndAScenePlaysItsSourcesTogetherEachMutable() {
        AsmrWhiteNoiseActivity list = Robolectric.buildActivity(AsmrWhiteNoiseActivity.class).setup().get();
        idleUntil(() -> list.musicList.size() == 12, 10000);
        list.albumRecyclerView.scrollToPosition(11);
        PlayerTest.idle(100);
        idleUntil(() -> list.musicList.size() == 14, 10000);

        AsmrMusic scene = list.musicList.get(2);
        // Clicking index 2 through the listener starts the player, which is built here from that
        // started intent.
        list.albumRecyclerView.onItemClickListener.onItemClick(null, scene, 2);
        AsmrPlayActivity player = Robolectric.buildActivity(AsmrPlayActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        SleepTestApp.runStartedService(RuntimeEnvironment.getApplication(), PlayService.class);
        shadowOf(Looper.getMainLooper()).idle();
        String prefix = AppConfig.getInstance().pathPrefix;
        assertEquals(3, scene.getWhiteNoise().size());
        for (AsmrMusic.WhiteNoise source : scene.getWhiteNoise()) {
            assertTrue(PlayerManager.getInstance().getPlayer(prefix + source.getPath()).isPlaying());
        }

        // Toggling icon 1 mutes source 1 only: its player is removed and the mute is stored per
        // scene id, while source 0 keeps its player; a second click brings source 1 back, and it
        // is playing once the main looper has idled.
        player.whiteNoiseIcon1.performClick();
        AsmrMusic.WhiteNoise muted = scene.getWhiteNoise().get(1);
        assertNull(PlayerManager.getInstance().getPlayer(prefix + muted.getPath()));
        assertTrue(app.core.wear.sleep.player.PlayerManager.getInstance().isWhiteNoiseMuted(scene.getId(), muted));
        assertNotNull(PlayerManager.getInstance().getPlayer(prefix + scene.getWhiteNoise().get(0).getPath()));
        player.whiteNoiseIcon1.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PlayerManager.getInstance().getPlayer(prefix + muted.getPath()).isPlaying());
    }
}

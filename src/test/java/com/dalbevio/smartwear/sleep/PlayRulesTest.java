/*
 * Checks of how PlayService chooses the next track. playing builds a PlayTask of identical
 * three-second tracks named m0, m1 and so on, and starts the service on one of them. end sets the
 * play mode in VolumeManager's config, calls handlePlaybackEnd, and returns the id now playing.
 * Modes 1 and 2 keep the track, mode 3 moves through the list and wraps, and mode 4 draws at
 * random. Next and previous are checked against the task's history.
 */
package com.dalbevio.smartwear.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalbevio.smartwear.sleep.model.AsmrMusic;
import com.dalbevio.smartwear.sleep.service.PlayService;
import com.dalbevio.smartwear.sleep.service.task.PlayTask;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lib.core.feature.asmr.VolumeManager;

/**
 * The play modes and the history that next and previous follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SleepTestApp.class)
public class PlayRulesTest {
    private PlayService playing(int index, int size) {
        List<AsmrMusic> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(new Gson().fromJson("{\"id\":\"m" + i + "\",\"path\":\"sleep/audio/t1.mp3\",\"duration\":3}", AsmrMusic.class));
        }
        PlayTask task = new PlayTask();
        task.setPlayList(list);
        task.setPlayData(list.get(index));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayService.class).putExtra(PlayService.EXTRA_PLAY_TASK, task);
        // startCommand(0, 1) passes flags 0 and start id 1; idling lets playback begin before any
        // track is ended.
        PlayService service = Robolectric.buildService(PlayService.class, intent).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private static String end(PlayService service, int mode, boolean error) {
        VolumeManager.getInstance().config.setPlayMode(mode);
        PlayService.handlePlaybackEnd(service, error);
        return service.playTask.getPlayData().getId();
    }

    @Test
    public void eachModeChoosesWhatFollowsTheEndOfATrack() {
        PlayService service = playing(2, 3);
        // From m2 of three: modes 1 and 2 keep m2, mode 3 wraps to m0, and an end with an error in
        // mode 2 leaves m0 current.
        assertEquals("once: it stays", "m2", end(service, 1, false));
        assertEquals("repeat", "m2", end(service, 2, false));
        assertEquals("list wraps to the first", "m0", end(service, 3, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("after an error the same track is not played again", "m0", end(service, 2, true));
    }

    @Test
    public void randomPlaysEveryTrackOnceBeforeAnyAgain() {
        // From m0 of four, three random ends give three different ids, none of them m0, so every
        // track plays once.
        PlayService service = playing(0, 4);
        Set<String> drawn = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            drawn.add(end(service, 4, false));
        }
        assertEquals(3, drawn.size());
        assertFalse(drawn.contains("m0"));
    }

    @Test
    public void nextReplaysTheHistoryAndPreviousWrapsToTheLast() {
        PlayService service = playing(0, 3);
        VolumeManager.getInstance().config.setPlayMode(3);
        // Trace in list mode: m0 to m1 to m2; play-last goes back to m1; next takes m2 from the
        // history, which then holds three entries; after m0 is played directly, play-last-if-cycle
        // wraps to m2, the last of the list.
        service.skipToNext(false);
        service.skipToNext(false);
        assertEquals("m2", service.playTask.getPlayData().getId());
        service.actionReceiver.onReceive(service, new Intent(PlayService.ACTION_PLAY_LAST));
        assertEquals("m1", service.playTask.getPlayData().getId());
        service.skipToNext(false);
        assertEquals("from history", "m2", service.playTask.getPlayData().getId());
        assertEquals(3, service.playTask.getHistoryList().size());
        service.playMusic(service.playTask.getPlayList().get(0));
        service.actionReceiver.onReceive(service, new Intent(PlayService.ACTION_PLAY_LAST_IF_CYCLE));
        assertEquals("m2", service.playTask.getPlayData().getId());
    }
}

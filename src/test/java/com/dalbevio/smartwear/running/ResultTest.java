package com.dalbevio.smartwear.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalbevio.smartwear.core.Screens;
import com.dalbevio.smartwear.running.activity.RunningOutdoorActivity;
import com.dalbevio.smartwear.running.activity.RunningOutdoorResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** Issue 7: results, charts, sharing and person info. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultTest {

    /** An outdoor run of 1.2 km from the sport tab, ended; the result screen it opens. */
    static RunningOutdoorResultActivity outdoorResult() {
        RunningOutdoorActivity run = RunScreenTest.startRun(0, RunningOutdoorActivity.class, "0", "");
        RunScreenTest.move(110);
        Sport.click(run.buttonView.pauseButton);
        RunScreenTest.longPress(run.buttonView.stopButton.getImageView());
        Intent result = Sport.started(RunningOutdoorResultActivity.class, 15000);
        RunningOutdoorResultActivity screen = Screens.open(result);
        Sport.seconds(3);
        return screen;
    }

    @Test
    public void outdoorResultShowsTheRunAndReplaysIt() {
        RunningOutdoorResultActivity result = outdoorResult();
        List<String> texts = Screens.texts(result);
        assertTrue(texts.toString(), texts.contains("1.16") && texts.contains("82") && texts.contains("运动结果"));
        // One split per whole km, and charts from the points.
        assertTrue(result.llPaces.getChildCount() >= 1);
        assertFalse(result.chartCadence.points.isEmpty());
        assertFalse(result.map.polylines.isEmpty());
        assertTrue(result.map.polylines.get(0).getPoints().size() > 100);
        Sport.click(result.playButton);
        Sport.seconds(1);
        assertTrue(result.replaying);
        Sport.seconds(12);
        assertTrue(result.replayCompleted);
    }

    @Test
    public void shareCardsTakeAServerBackgroundSaveAndShare() throws Exception {
        RunningOutdoorResultActivity result = outdoorResult();
        Sport.click(result.headerIcon);
        com.dalbevio.smartwear.running.activity.ShareShortRecordActivity share =
                Screens.open(Sport.started(com.dalbevio.smartwear.running.activity.ShareShortRecordActivity.class, 5000));
        Sport.seconds(3);
        assertTrue(Screens.texts(share).toString(), Screens.texts(share).contains("1.16"));
        Sport.click(share.shareText);
        Intent change = Sport.started(com.dalbevio.smartwear.running.activity.ModifyCardActivity.class, 5000);
        com.dalbevio.smartwear.running.activity.ModifyCardActivity modify = Screens.open(change);
        Sport.seconds(2);
        androidx.recyclerview.widget.RecyclerView photos = modify.findViewById(com.fuyunhealth.guard.R.id.wt);
        Sport.click(photos.getChildAt(2));
        Sport.click(Sport.byText(modify.getWindow().getDecorView(), "完成"));
        org.robolectric.shadows.ShadowActivity modified = org.robolectric.Shadows.shadowOf(modify);
        org.robolectric.Shadows.shadowOf(share).receiveResult(change, modified.getResultCode(), modified.getResultIntent());
        assertTrue(modified.getResultIntent().getBooleanExtra("is_update", false));

        Sport.click(share.findViewById(com.fuyunhealth.guard.R.id.dm));
        Sport.seconds(1);
        Sport.click(Sport.inWindows(com.fuyunhealth.guard.R.id.qb));
        Sport.seconds(1);
        assertEquals("图片已保存到相册", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The share button takes one tap a second (on the real clock).
        Thread.sleep(1100);
        Sport.click(share.findViewById(com.fuyunhealth.guard.R.id.dm));
        Sport.seconds(1);
        Sport.click(Sport.inWindows(com.fuyunhealth.guard.R.id.r8));
        Intent chooser = Sport.startedAction(Intent.ACTION_CHOOSER, 5000);
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}

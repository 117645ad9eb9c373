/*
 * Walks through the screens that follow a run. outdoorResult() drives a recorded outdoor run
 * through the run screen by way of RunScreenTest, then waits for the result screen's stored rows.
 * Most tests go on from there to the short share card, the card editor and saving to the gallery.
 * Others cover the indoor result and its long image, opening an earlier run from the history list,
 * and editing person info through pickers, checked against the person the server stores. The last
 * test writes the person's values back, because server state carries over to the other tests of
 * the run.
 */
package com.dalbevio.smartwear.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbevio.smartwear.core.Screens;
import com.dalbevio.smartwear.testing.AppTest;
import com.dalbevio.smartwear.running.activity.RunningOutdoorActivity;
import com.dalbevio.smartwear.running.activity.ModifyCardActivity;
import com.dalbevio.smartwear.running.activity.RecordMapFragment;
import com.dalbevio.smartwear.running.activity.RunningOutdoorResultActivity;
import com.dalbevio.smartwear.running.activity.ShareShortRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

/** Issue 7: results, charts, sharing and person info. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultTest {

    /** An outdoor run of 1.2 km from the sport tab, ended; the result screen it opens. */
    static RunningOutdoorResultActivity outdoorResult() {
        // Page 0 with goal type "0" and no goal value. move(110) then adds 110 locations 0.0001°
        // of latitude apart, about 11 m each, so roughly 1.2 km over 220 simulated seconds.
        RunningOutdoorActivity run = RunScreenTest.startRun(0, RunningOutdoorActivity.class, "0", "");
        RunScreenTest.move(110);
        // The run is paused first; the stop control is then held down through longPress rather
        // than tapped.
        Sport.click(run.buttonView.pauseButton);
        RunScreenTest.longPress(run.buttonView.stopButton.getImageView());
        Intent result = Sport.started(RunningOutdoorResultActivity.class, 15000);
        RunningOutdoorResultActivity screen = Screens.open(result);
        // The stored rows are read on a background thread.
        AppTest.idleUntil(() -> screen.runningRecords != null, 10000);
        // Three more simulated seconds before the screen's figures, charts and map are read.
        Sport.seconds(3);
        return screen;
    }

    @Test
    public void outdoorResultShowsTheRunAndReplaysIt() {
        RunningOutdoorResultActivity result = outdoorResult();
        List<String> texts = Screens.texts(result);
        // The texts go into the failure message so a mismatch shows what the screen actually
        // displayed.
        assertTrue(texts.toString(), texts.contains("1.16") && texts.contains("82") && texts.contains("运动结果"));
        // One split per whole km, and the charts' points.
        assertTrue(result.llPaces.getChildCount() >= 1);
        // More than 100 stored rows and route points are expected from the 110 locations fed in.
        assertTrue(result.runningRecords.size() > 100);
        assertFalse(result.map.polylines.isEmpty());
        assertTrue(result.map.polylines.get(0).getPoints().size() > 100);
        // Replay has to be running a second after the tap and completed within the next 12
        // seconds.
        Sport.click(result.playButton);
        Sport.seconds(1);
        assertTrue(result.replaying);
        Sport.seconds(12);
        assertTrue(result.replayCompleted);
    }

    @Test
    public void shareCardsTakeAServerBackgroundSaveAndShare() throws Exception {
        RunningOutdoorResultActivity result = outdoorResult();
        // The header icon opens the short share card for this run.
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
        // The third row of the editor's photo list picks a background image from the server, whose
        // 540 px width is checked below.
        Sport.click(photos.getChildAt(2));
        Sport.click(Sport.byText(modify.getWindow().getDecorView(), "完成"));
        org.robolectric.shadows.ShadowActivity modified = org.robolectric.Shadows.shadowOf(modify);
        // Robolectric does not deliver a result between activities built separately, so the
        // editor's result code and intent are handed to the share screen by hand.
        org.robolectric.Shadows.shadowOf(share).receiveResult(change, modified.getResultCode(), modified.getResultIntent());
        assertTrue(modified.getResultIntent().getBooleanExtra("is_update", false));
        // The server's 540×720 background is on the card.
        AppTest.idleUntil(() -> shows(share.mapFragment.mapImage, 540), 10000);

        // The share button opens a panel, and its save option writes the card to the gallery and
        // shows the toast.
        Sport.click(share.findViewById(com.fuyunhealth.guard.R.id.dm));
        Sport.seconds(1);
        Sport.click(Sport.inWindows(com.fuyunhealth.guard.R.id.qb));
        Sport.seconds(1);
        assertEquals("图片已保存到相册", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The share button takes one tap a second (on the real clock).
        android.view.View toFriend = null;
        // Retries up to three times: each pass sleeps 1100 ms of real time, taps share again and
        // looks for the share-to-friend option, stopping once it is found.
        for (int i = 0; i < 3 && toFriend == null; i++) {
            Thread.sleep(1100);
            Sport.click(share.findViewById(com.fuyunhealth.guard.R.id.dm));
            Sport.seconds(1);
            toFriend = Sport.inWindows(com.fuyunhealth.guard.R.id.r8);
        }
        Sport.click(toFriend);
        Intent chooser = Sport.startedAction(Intent.ACTION_CHOOSER, 5000);
        // Sharing to a friend goes through the system chooser, which wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void aPickedPhotoIsTheCardsBackground() throws Exception {
        RunningOutdoorResultActivity result = outdoorResult();
        Sport.click(result.headerIcon);
        ShareShortRecordActivity share = Screens.open(Sport.started(ShareShortRecordActivity.class, 5000));
        Sport.seconds(3);
        Sport.click(share.shareText);
        Intent change = Sport.started(ModifyCardActivity.class, 5000);
        ModifyCardActivity modify = Screens.open(change);
        Sport.seconds(2);
        // The first row's photo view opens a choice dialog. Item 0 is the choice that leads to the
        // ACTION_PICK request checked next.
        Sport.click(((RecyclerView) modify.findViewById(com.fuyunhealth.guard.R.id.wt)).getChildAt(0).findViewById(com.fuyunhealth.guard.R.id.iv_photo));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The gallery gives a 300×200 photo; the crop app writes its 7:5 cut where it is told.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Intent pick = Sport.startedAction(Intent.ACTION_PICK, 5000);
        // The pick comes back as a media content URI in the result's data.
        shadowOf(modify).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = Sport.startedAction("com.android.camera.action.CROP", 5000);
        // The crop request names its output in EXTRA_OUTPUT. The test writes there a JPEG of the
        // photo cut from x = 10, 280 wide (300 − 2×10) by 200 high, which is the 7:5 shape.
        try (OutputStream out = modify.getContentResolver().openOutputStream(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(photo, 10, 0, 280, 200).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The crop result carries no intent, so the screen has to read the output it named itself.
        shadowOf(modify).receiveResult(crop, Activity.RESULT_OK, null);
        // A 280 px wide bitmap shows that the cropped photo, not a placeholder or the server
        // background, is on the editor's card.
        AppTest.idleUntil(() -> shows(((RecordMapFragment) modify.fragment).mapImage, 280), 10000);

        Sport.click(Sport.byText(modify.getWindow().getDecorView(), "完成"));
        shadowOf(share).receiveResult(change, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        ImageView background = share.mapFragment.mapImage;
        AppTest.idleUntil(() -> shows(background, 280), 10000);
        // The gallery's next picture is number 1.
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Registers a stream for the media URI ending in 1, so the saved card's bytes land in
        // saved and can be decoded.
        shadowOf(share.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);
        Sport.click(share.findViewById(com.fuyunhealth.guard.R.id.dm));
        Sport.seconds(1);
        Sport.click(Sport.inWindows(com.fuyunhealth.guard.R.id.qb));
        Sport.seconds(1);
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        Bitmap card = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        int[] pixels = new int[card.getWidth() * card.getHeight()];
        card.getPixels(pixels, 0, card.getWidth(), 0, 0, card.getWidth(), card.getHeight());
        // The photo fills the card's background area.
        long blue = Arrays.stream(pixels).filter(p -> Color.blue(p) > 200 && Color.red(p) < 60).count();
        assertTrue(blue + " blue pixels", blue > background.getWidth() * background.getHeight() * 9 / 10);
    }

    @Test
    public void aTurnedShareScreenKeepsItsMapPictureAndGetsTheNewCapture() throws Exception {
        Sport.click(outdoorResult().headerIcon);
        // Built through a controller so the screen can be recreated the way a turned device would
        // recreate it.
        org.robolectric.android.controller.ActivityController<ShareShortRecordActivity> screen =
                org.robolectric.Robolectric.buildActivity(ShareShortRecordActivity.class, Sport.started(ShareShortRecordActivity.class, 5000)).setup();
        Sport.seconds(3);
        // Waits until the map picture is saved and the summary has loaded, so mapPath names a
        // written file before the turn.
        AppTest.idleUntil(() -> screen.get().isMapSaved && screen.get().summaryModel != null, 10000);
        java.io.File map = new java.io.File(screen.get().mapPath);
        // recreate() destroys the instance and builds a new one from its saved state; get() then
        // returns the new instance.
        screen.recreate();
        ShareShortRecordActivity turned = screen.get();
        // The map file written by the first instance has to survive the recreation.
        assertTrue(map.exists());
        // The restored map card tells the new screen of its capture, which then loads the totals.
        Sport.seconds(3);
        AppTest.idleUntil(() -> turned.summaryModel != null, 10000);
    }

    /** True when the view shows a loaded picture of that width (not its placeholder). */
    static boolean shows(ImageView view, int width) {
        // Comparing widths tells a loaded bitmap apart from a placeholder. A drawable that is not
        // a BitmapDrawable, or a bitmap of another width, gives false.
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width;
    }

    @Test
    public void indoorResultHasNoMapAndMakesTheLongImage() throws Exception {
        // Clears the static home that other tests' startRun calls leave set; indoorRun opens its
        // own home.
        RunScreenTest.home = null;
        com.dalbevio.smartwear.running.activity.RunningIndoorActivity run = RunScreenTest.indoorRun();
        // Cumulative step counts rise by 8 every two seconds, 40 times: 320 steps over 80
        // simulated seconds.
        for (int i = 1; i <= 40; i++) {
            Sport.steps(i * 8);
            Sport.seconds(2);
        }
        Sport.click(run.buttonView.pauseButton);
        RunScreenTest.longPress(run.buttonView.stopButton.getImageView());
        com.dalbevio.smartwear.running.activity.RunningIndoorResultActivity result =
                Screens.open(Sport.started(com.dalbevio.smartwear.running.activity.RunningIndoorResultActivity.class, 15000));
        Sport.seconds(3);
        // An indoor result has no view with the map id.
        assertTrue(result.findViewById(com.fuyunhealth.guard.R.id.rl) == null);
        assertTrue(Screens.texts(result).toString(), Screens.texts(result).contains("运动结果"));

        Sport.click(result.headerIcon);
        Intent longImage = Sport.started(com.dalbevio.smartwear.running.activity.ShareLongRecordActivity.class, 5000);
        // The long image is written to a file before its share screen starts, and the file's path
        // travels as key_img_path.
        assertTrue(new java.io.File(longImage.getStringExtra("key_img_path")).length() > 0);
        com.dalbevio.smartwear.running.activity.ShareLongRecordActivity share = Screens.open(longImage);
        Sport.seconds(2);
        // The share screen has to stay open once it has loaded the image.
        assertFalse(share.isFinishing());
        Sport.click(share.shareButton);
        Sport.seconds(1);
        Sport.click(Sport.inWindows(com.fuyunhealth.guard.R.id.qb));
        Sport.seconds(1);
        assertEquals("图片已保存到相册", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEarlierRunOpensFromTheHistory() throws Exception {
        Sport.grantLocation();
        // A stored run with 150 location points is created for the first person; its id has to
        // come back in the intent that the history opens.
        String runId = Sport.runWithPoints(Sport.firstPerson()[0], 150);
        com.dalbevio.smartwear.activity.HomeActivity home = Sport.home();
        com.dalbevio.smartwear.running.activity.BaseSportFragment page = Sport.page(Sport.sportTab(home), 0);
        AppTest.idleUntil(() -> page.historyList.getChildCount() > 0, 10000);
        // The child view with that id in the first history row opens the run's result.
        Sport.click(page.historyList.getChildAt(0).findViewById(com.fuyunhealth.guard.R.id.vn));
        Intent open = Sport.started(RunningOutdoorResultActivity.class, 5000);
        assertEquals(runId, open.getStringExtra("run_id"));
        RunningOutdoorResultActivity result = Screens.open(open);
        AppTest.idleUntil(() -> !result.map.polylines.isEmpty(), 10000);
        assertTrue(Screens.texts(result).toString(), Screens.texts(result).contains("1.65"));
        // Each of the 150 points has its own entry in locationFiles.
        assertEquals(150, result.locationFiles.size());
    }

    @Test
    public void personInfoIsEditedWithinThePickersRange() throws Exception {
        com.dalbevio.smartwear.activity.HomeActivity home = Sport.home();
        com.dalbevio.smartwear.running.activity.BaseSportFragment page = Sport.page(Sport.sportTab(home), 0);
        // currentPerson loads in the background, and the info button acts on that person.
        AppTest.idleUntil(() -> page.currentPerson != null, 10000);
        Sport.click(page.infoButton);
        android.app.AlertDialog chooser = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        // The chooser's neutral button leads to the edit screen.
        Sport.click(chooser.getButton(android.content.DialogInterface.BUTTON_NEUTRAL));
        com.dalbevio.smartwear.running.activity.EditRunningInfoActivity edit =
                Screens.open(Sport.started(com.dalbevio.smartwear.running.activity.EditRunningInfoActivity.class, 5000));

        Sport.click(edit.heightLayout);
        android.widget.NumberPicker heights = edit.heightPicker.wheels[0];
        // The height wheel's displayed values run from 60 at its minimum index to 240 at its
        // maximum.
        assertEquals("60", heights.getDisplayedValues()[heights.getMinValue()]);
        assertEquals("240", heights.getDisplayedValues()[heights.getMaxValue()]);
        // NumberPicker keeps a value set beyond the maximum inside min..max, which the assertion
        // checks before the maximum is chosen.
        heights.setValue(heights.getMaxValue() + 10);
        assertTrue(heights.getValue() <= heights.getMaxValue());
        heights.setValue(heights.getMaxValue());
        Sport.click(Sport.inWindows(com.fuyunhealth.guard.R.id.picker_confirm));
        assertEquals("240cm", edit.heightText.getText().toString());

        Sport.click(edit.weightLayout);
        edit.weightPicker.wheels[0].setValue(47);
        // Wheels 0 and 2 of the weight picker are set, and the confirmed text has to read 72.5kg.
        edit.weightPicker.wheels[2].setValue(5);
        Sport.click(Sport.inWindows(com.fuyunhealth.guard.R.id.picker_confirm));
        assertEquals("72.5kg", edit.weightText.getText().toString());

        Sport.click(edit.birthdayLayout);
        // DatePicker months count from zero, so month 2 is March and the text reads 1985-03-09.
        edit.birthdayPicker.datePicker.updateDate(1985, 2, 9);
        Sport.click(Sport.inWindows(com.fuyunhealth.guard.R.id.picker_confirm));
        assertEquals("1985-03-09", edit.birthdayText.getText().toString());

        Sport.click(edit.submitButton);
        AppTest.idleUntil(edit::isFinishing, 10000);
        assertEquals("保存成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Reads the first person back from the server, so all three edited fields are checked
        // where they are stored.
        com.google.gson.JsonObject saved = Sport.call("user/getPersonList", "").getAsJsonObject("data").getAsJsonArray("persons").get(0).getAsJsonObject();
        assertEquals("1985-03-09", saved.get("birthday").getAsString());
        assertEquals(240, saved.get("height").getAsInt());
        assertEquals(72.5, saved.get("weight").getAsDouble(), 0.01);
        // The sport page's own person object also picks up the new height.
        assertEquals(240, page.currentPerson.getHeight());
        // The stand-in keeps its people for the other tests of this run.
        Sport.call("user/editPersonBirthdayHeightWeight", "personId=" + saved.get("personId").getAsString()
                + "&birthday=1990-06-15&height=175&weight=68.5");
    }
}

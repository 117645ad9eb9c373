/*
 * Robolectric tests of SetDocMsgActivity, which is opened with a DocMsgModel in the "docMsgData"
 * extra. open lays out the recycler so its rows exist as child views. model gives a title and two
 * rows, the second with an empty title. The tests check which parts are shown for a given model
 * and which "result" string, with which result code, each button finishes with.
 */
package com.dalbevio.smartwear.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalbevio.smartwear.diagnosis.model.DocMsgModel;
import com.dalbevio.smartwear.diagnosis.widget.SetDocMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The doctor message box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConsultTestApp.class)
public class DocMsgTest {

    /**
     * Measured with 0, 0 (unspecified) and laid out at 800 by 2000 px, so both rows become
     * children that getChildAt can reach.
     */
    static SetDocMsgActivity open(DocMsgModel model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetDocMsgActivity.class).putExtra("docMsgData", model);
        SetDocMsgActivity activity = Robolectric.buildActivity(SetDocMsgActivity.class, intent).setup().get();
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 800, 2000);
        return activity;
    }

    static DocMsgModel model() {
        DocMsgModel model = new DocMsgModel();
        model.setTitle("用药提醒");
        model.setContents(Arrays.asList(new DocMsgModel.TitleAndContent("药品", "阿莫西林"),
                new DocMsgModel.TitleAndContent("", "每日三次")));
        return model;
    }

    /** Job 4: the rows are shown; yes and no answer the box. */
    @Test
    public void showsItsRowsAndAnswersYesOrNo() {
        DocMsgModel model = model();
        model.setYesBtn("同意");
        model.setNoBtn("不同意");
        SetDocMsgActivity activity = open(model);
        assertEquals("用药提醒", activity.titleView.getText().toString());
        // No subtitle is set, so the subtitle view is gone; no close flag is set, so the close
        // button is gone too.
        assertEquals(View.GONE, activity.subTitleView.getVisibility());
        assertEquals(2, activity.recyclerView.getChildCount());
        View second = activity.recyclerView.getChildAt(1);
        assertEquals(View.GONE, second.findViewById(com.fuyunhealth.guard.R.id.a88).getVisibility());
        assertEquals("每日三次", ((TextView) second.findViewById(com.fuyunhealth.guard.R.id.a54)).getText().toString());
        assertEquals(View.GONE, activity.closeButton.getVisibility());

        // Yes finishes with RESULT_OK and "yes". A new activity is opened for the no check because
        // the first one is already finishing.
        activity.yesButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("yes", shadowOf(activity).getResultIntent().getStringExtra("result"));
        assertTrue(activity.isFinishing());

        activity = open(model);
        activity.noButton.performClick();
        assertEquals("no", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    /** A submit button wins over yes and no; the close button closes without an answer. */
    @Test
    public void submitWinsAndCloseCancels() {
        // A submit text set alongside a yes text shows only the submit layout and hides the yes/no
        // layout.
        DocMsgModel model = model();
        model.setSubTitle("请按时服药");
        model.setYesBtn("同意");
        model.setSubmitBtn("我知道了");
        model.setClose(true);
        SetDocMsgActivity activity = open(model);
        assertEquals(View.VISIBLE, activity.submitLayout.getVisibility());
        assertEquals(View.GONE, activity.yesNoLayout.getVisibility());
        assertEquals("请按时服药", activity.subTitleView.getText().toString());
        activity.submitButton.performClick();
        assertEquals("submit", shadowOf(activity).getResultIntent().getStringExtra("result"));

        // A fresh instance again, since submit finished the last one. Close finishes with
        // RESULT_CANCELED and no answer is checked.
        activity = open(model);
        activity.closeButton.performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Back never closes the box.
        assertTrue(activity.handleBackPressed(null));
    }
}

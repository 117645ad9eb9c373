/*
 * Robolectric tests that show consultation messages in a list inside a bare Activity. They check
 * the row each message kind gets, the pages a click opens, and how confirm cards change with their
 * status. setUp resets the DiagnosisSession singleton and sets the ids the rows read, so userId
 * "u1" marks the patient's own messages and "d1001" the doctor's. show binds messages and forces a
 * measure and layout so row can fetch view holders by position, and text reads a TextView from
 * such a row. The photo check goes on into PhotoViewActivity and drives it with synthetic taps.
 */
package com.dalbevio.smartwear.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalbevio.smartwear.activity.WebViewActivity;
import com.dalbevio.smartwear.diagnosis.model.IMMessage;
import com.dalbevio.smartwear.diagnosis.widget.EnsureInfoLayout;
import com.dalbevio.smartwear.diagnosis.widget.IMMessageRecyclerView;
import com.dalbevio.smartwear.diagnosis.widget.photoview.PhotoView;
import com.dalbevio.smartwear.testing.AppTest;
import com.fuyunhealth.guard.R;

import shared.core.app.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The consultation chat list: one row per message kind, the photo viewer and the doctor's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConsultTestApp.class)
public class ChatListTest {
    /**
     * The Activity whose whole content view is the list; activities started from any row are read
     * back from its shadow.
     */
    Activity host;
    IMMessageRecyclerView list;

    @Before
    public void setUp() {
        AppTest.server();
        // destroyInstance before getInstance gives each test a fresh session, so ids set by an
        // earlier test never carry into this one.
        DiagnosisSession.destroyInstance();
        DiagnosisSession session = DiagnosisSession.getInstance();
        session.setUserId("u1");
        session.setDoctorId("d1001");
        // The age "30" is what the patient card row prints as "30岁" in the first test.
        session.setConsultUserAge("30");
        session.setBusinessFlowId("bf1");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The list is built with the host as its context, so rows inflate with the host's theme
        // and start their activities from it.
        list = new IMMessageRecyclerView(host);
        host.setContentView(list);
    }

    /**
     * Every message made here has the same nick, which the doctor's text row shows; a null userId
     * gives a message with no sender, as the system-style kinds below are built.
     */
    static IMMessage message(IMMessage.Type type, String userId, String content) {
        IMMessage message = new IMMessage();
        message.setType(type);
        message.setUserId(userId);
        message.setNick("李医生");
        message.setContent(content);
        return message;
    }

    /**
     * model and status are spliced into the JSON unescaped, so they must not contain quotes. The
     * single ext entry gives the card exactly one row in its list, and status "1" is the
     * unanswered state that the confirm click turns into "2".
     */
    static String confirmCard(String model, String status) {
        return "{\"model\":\"" + model + "\",\"status\":\"" + status + "\",\"msgSendTime\":111,"
                + "\"ext\":[{\"title\":\"姓名：\",\"content\":\"张三\"}]}";
    }

    /**
     * Without an explicit measure and layout Robolectric gives the list no size and no view
     * holders. An exact 1080 by 40000 px is tall enough for all twelve rows to be laid out at
     * once, so row never gets a null holder for them.
     */
    void show(List<IMMessage> messages) {
        list.setAdapter(messages);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
    }

    /**
     * Only valid after show; a position that has not been laid out gives a null holder and a
     * NullPointerException here.
     */
    View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Job 3: every kind has its row; a picture opens the zooming viewer, the doctor's avatar his page. */
    @Test
    public void showsEachKindAndOpensPhotoAndDoctorPage() {
        // The photo URL is built on the configured base URL, so the viewer later loads it from the
        // test server.
        String photoUrl = AppConfig.getInstance().getBaseUrl() + "consult/photo.png";
        IMMessage ownPhoto = message(IMMessage.Type.IMG, "u1", photoUrl);
        // Only the own photo gets extraContent; its "origin" URL, with "?origin" appended, is what
        // the viewer receives, not the content URL.
        ownPhoto.setExtraContent("{\"origin\":\"" + photoUrl + "?origin\"}");
        show(Arrays.asList(
                message(IMMessage.Type.TXT, "u1", "医生您好"),
                message(IMMessage.Type.TXT, "d1001", "请描述症状"),
                ownPhoto,
                message(IMMessage.Type.IMG, "d1001", photoUrl),
                message(IMMessage.Type.SYS, null, "医生已接诊"),
                message(IMMessage.Type.TIME, null, "10:30"),
                message(IMMessage.Type.AGREEMENT, null, "{\"content\":\"请阅读《问诊协议》\",\"urlMap\":[{\"text\":\"《问诊协议》\",\"url\":\"agreement.html\"}]}"),
                message(IMMessage.Type.STATEMENT, null, "{\"title\":\"温馨提示\",\"content\":\"线上问诊不能代替面诊\"}"),
                message(IMMessage.Type.CARD, "u1", "{\"name\":\"张三\",\"gender\":0,\"personConsultType\":1,\"personComplaint\":\"头痛\",\"symptomTime\":\"3天\"}"),
                message(IMMessage.Type.WRITE_INFO, "d1001", "{\"model\":\"address\",\"callbackUrl\":\"address.html\"}"),
                message(IMMessage.Type.CONFIRM_INFO, "d1001", confirmCard("realAuth", "1")),
                message(IMMessage.Type.CTRL, "d1001", "")));
        // The view types are expected in list order. Own TXT is 1000 and doctor TXT is 1001, so
        // the sender splits one kind into two types, and IMG splits the same way into 1002 and
        // 1003. SYS through CONFIRM_INFO follow as 1004 to 1010, and CTRL gets 9999.
        int[] types = {1000, 1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009, 1010, 9999};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], list.getAdapter().getItemViewType(i));
        }
        assertEquals("医生您好", text(row(0), com.dalbevio.smarthealth.R.id.text_content));
        assertEquals("李医生", text(row(1), R.id.a1q));
        // The agreement JSON has one urlMap entry, so exactly one ClickableSpan must cover its
        // text.
        Spanned agreement = (Spanned) ((TextView) row(6).findViewById(com.dalbevio.smarthealth.R.id.text_content)).getText();
        assertEquals(1, agreement.getSpans(0, agreement.length(), ClickableSpan.class).length);
        assertEquals("温馨提示", text(row(7), com.dalbevio.smarthealth.R.id.text_title));
        // Worked example: the card's name comes first, gender 0 shows as 男, the session age "30"
        // shows as 30岁 and personConsultType 1 shows as 初诊. Each part is followed by a space,
        // which is why the expected text ends in one.
        assertEquals("张三 男 30岁 初诊 ", text(row(8), R.id.a6j));
        assertEquals(host.getString(R.string.q1), text(row(9), R.id.a88));
        // The confirm card built with status "1" keeps R.id.q5 visible.
        assertEquals(View.VISIBLE, row(10).findViewById(R.id.q5).getVisibility());

        // Clicking R.id.kv on the doctor's text row opens WebViewActivity. Its "url" is the web
        // base URL plus /doctor.html with the session's doctorId "d1001".
        row(1).findViewById(R.id.kv).performClick();
        Intent doctor = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals(AppConfig.getInstance().getWebBaseUrl() + "/doctor.html?doctorId=d1001", doctor.getStringExtra("url"));

        // R.id.kx on the own photo row starts PhotoViewActivity with the "origin" URL from
        // extraContent in its "imgUri" extra.
        row(2).findViewById(R.id.kx).performClick();
        Intent photo = shadowOf(host).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(photoUrl + "?origin", photo.getStringExtra("imgUri"));

        // The viewer is built from the captured intent, so it loads the same imgUri.
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, photo).setup().get();
        PhotoView view = viewer.findViewById(R.id.tx);
        // Polls for up to 10 s until a BitmapDrawable 400 px wide is set; the zoom check is only
        // meaningful once the image is in place.
        AppTest.idleUntil(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 400, 10000);
        // Two taps 150 ms apart, each lasting 50 ms, make a double tap, which must leave the scale
        // at 2.5.
        tap(view, 0);
        tap(view, 150);
        assertEquals(2.5f, view.attacher.getScale(), 0.01f);
        // A tap a second later stands alone as a single tap. The looper is moved 400 ms ahead so
        // delayed single-tap handling runs before the viewer is checked to be finishing.
        tap(view, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(viewer.isFinishing());
    }

    /**
     * Each tap is a down at time and an up 50 ms later at the same point (300, 300). The shared
     * downTime makes both events one gesture.
     */
    static void tap(View view, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 300, 300, 0));
    }

    /** A confirm card offers confirm and change until it is answered; confirming tells the consultation and shows it done. */
    @Test
    public void confirmCardsFollowTheirStatus() {
        // A mutable ArrayList, because the confirm click writes the new status back into message
        // 0's content and the list is shown again afterwards.
        List<IMMessage> messages = new ArrayList<>(Arrays.asList(
                message(IMMessage.Type.CONFIRM_INFO, "d1001", confirmCard("realAuth", "1")),
                message(IMMessage.Type.CONFIRM_INFO, "d1001", confirmCard("address", "3")),
                message(IMMessage.Type.CONFIRM_INFO, "d1001", confirmCard("prescription", "1")),
                message(IMMessage.Type.UNKNOWN, "d1001", "")));
        show(messages);
        // UNKNOWN gets the same 9999 view type as CTRL.
        assertEquals(9999, list.getAdapter().getItemViewType(3));
        // Status "3" hides secondPanel and puts R.string.pl in thirdActionText, the same text row
        // 0 shows once it is confirmed.
        EnsureInfoLayout card = (EnsureInfoLayout) row(1);
        assertEquals(View.GONE, card.secondPanel.getVisibility());
        assertEquals(host.getString(R.string.pl), card.thirdActionText.getText().toString());
        // A prescription card with status "1" shows R.string.q0 in thirdActionText instead.
        card = (EnsureInfoLayout) row(2);
        assertEquals(host.getString(R.string.q0), card.thirdActionText.getText().toString());
        // The realAuth card has one ext entry, so listContainer holds one child, and its first
        // action reads R.string.po.
        card = (EnsureInfoLayout) row(0);
        assertEquals(1, card.listContainer.getChildCount());
        assertEquals(host.getString(R.string.po), card.firstActionText.getText().toString());

        // Confirming finishes asynchronously. The test waits up to 10 s for message 0's content to
        // contain status "2", then calls show again so the row is bound from the rewritten
        // content.
        card.firstActionText.performClick();
        AppTest.idleUntil(() -> messages.get(0).getContent().contains("\"status\":\"2\""), 10000);
        show(messages);
        assertEquals(host.getString(R.string.pl), ((EnsureInfoLayout) row(0)).thirdActionText.getText().toString());
    }
}

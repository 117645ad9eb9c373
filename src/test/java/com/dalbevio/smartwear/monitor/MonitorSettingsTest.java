/*
 * Opens each reminder page of the watch tab from its row, changes it as a user would, saves, and
 * checks the result by reloading the tab's app list from the server, and for some pages by opening
 * the page again. openApp and serverApp are the shared path: openApp lays out the tab's list,
 * clicks the app's row and builds the page that the click started, and serverApp reloads the tab
 * until the app satisfies a condition. setUp resets the shared singletons through the watch tab
 * test and lists the notification listener service as enabled. The Contacts provider supplies
 * twelve phone contacts to the call pages.
 */
package com.dalbevio.smartwear.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.monitor.activity.AlarmSettingActivity;
import com.dalbevio.smartwear.monitor.activity.EmailSettingActivity;
import com.dalbevio.smartwear.monitor.activity.MonitorFragment;
import com.dalbevio.smartwear.monitor.activity.MonitorWatchSettingActivity;
import com.dalbevio.smartwear.monitor.activity.NotifyAppActivity;
import com.dalbevio.smartwear.monitor.activity.SearchContactsActivity;
import com.dalbevio.smartwear.monitor.activity.TelSmsSettingActivity;
import com.dalbevio.smartwear.monitor.model.MonitorApp;
import com.dalbevio.smartwear.testing.WatchRadio;
import com.fuyunhealth.guard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.dalbevio.smartwear.core.CoreTest;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The reminder pages of the watch tab: each saves to the server and shows it again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTest.AgreedEarlierApp.class)
public class MonitorSettingsTest extends CoreTest {
    @Before
    public void setUp() {
        new WatchTabTest().setUp();
        // The value names this app's listener component, which is how the app forwarding page sees
        // notification access here.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners",
                "com.fuyunhealth.guard/com.dalbevio.smartwear.monitor.ble.NotifyListenerService");
    }

    /** Taps the app's row in the tab and opens the page it leads to. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openApp(MonitorFragment tab, String packageName, Class<T> page) {
        RecyclerView list = tab.appRecyclerView;
        // Measuring and laying out the list creates view holders for the rows that fit in the
        // 3000-pixel area; findViewHolderForAdapterPosition returns a holder only for such rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        for (int i = 0; i < tab.appRecyclerView.getData().size(); i++) {
            // Every row whose package matches is clicked, and the assert below then requires that
            // the next started activity is the expected page class.
            if (((MonitorApp) tab.appRecyclerView.getData().get(i)).getPackageName().equals(packageName)) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        Intent intent = shadowOf(tab.activity).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // The page is built from the very intent the tab started, so it gets the same extras.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** The app as the server has it (the tab loading its apps again) once it holds as expected. */
    static MonitorApp serverApp(MonitorFragment tab, String packageName, java.util.function.Predicate<MonitorApp> expected) {
        // The one-element array lets the lambda pass back what it found; found[0] ends as the last
        // matching row of the latest load, or null if no row matched.
        MonitorApp[] found = new MonitorApp[1];
        WatchRadio.waitFor(() -> {
            // Keeping the first row's object and waiting until it is replaced tells a fresh load
            // apart from the list already shown.
            Object before = tab.appRecyclerView.getData().get(0);
            // Each pass clicks R.id.oq to reload the tab's apps; the outer wait repeats the reload
            // until the predicate holds or five seconds pass.
            tab.getView().findViewById(R.id.oq).performClick();
            WatchRadio.waitFor(() -> tab.appRecyclerView.getData().get(0) != before, 5000);
            for (Object app : tab.appRecyclerView.getData()) {
                if (((MonitorApp) app).getPackageName().equals(packageName)) {
                    found[0] = (MonitorApp) app;
                }
            }
            return expected.test(found[0]);
        }, 5000);
        return found[0];
    }

    /**
     * Builds the smallest resolve entry that the package manager shadow returns for an intent: the
     * package name on both the activity and its application, plus an activity name formed from it.
     */
    static ResolveInfo app(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        return info;
    }

    @Test
    public void appForwardingWithKeywordAndPopupIsSavedAndShownAgain() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        MonitorFragment tab = WatchTabTest.openTab();
        NotifyAppActivity page = openApp(tab, "com.tencent.mm", NotifyAppActivity.class);
        // With notification access the first visit turns forwarding on.
        assertTrue(page.isSwitchOn());
        ((TextView) page.findViewById(R.id.lh)).setText("会议");
        // After a keyword is typed into R.id.lh, R.id.d_ adds it as a tag, which the reopened page
        // shows as its first tag; R.id.eq saves, and the page finishes when done.
        page.findViewById(R.id.d_).performClick();
        ((CheckBox) page.findViewById(R.id.z3)).setChecked(true);
        page.findViewById(R.id.eq).performClick();
        WatchRadio.waitFor(page::isFinishing, 5000);

        // The save has reached the server once a reload shows the app with status 2.
        MonitorApp saved = serverApp(tab, "com.tencent.mm", app -> app.getStatus() == 2);
        assertEquals("[会议]", saved.getFilters().toString());
        NotifyAppActivity again = openApp(tab, "com.tencent.mm", NotifyAppActivity.class);
        // Opening the page again reads back both the checked box and the keyword tag from the
        // saved app.
        assertTrue(((CheckBox) again.findViewById(R.id.z3)).isChecked());
        assertEquals("会议", again.tagView.tags.get(0).text);
    }

    @Test
    public void alarmAppsAndTheWatchAlarmsAreListedAndTheChoiceSaved() {
        // One app answers the set-alarm intent, so the page lists one alarm app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(AlarmClock.ACTION_SET_ALARM), app("com.android.deskclock"));
        MonitorFragment tab = WatchTabTest.openTab();
        AlarmSettingActivity page = openApp(tab, "alarm", AlarmSettingActivity.class);
        assertEquals(1, page.notifyAppList.getData().size());
        // The watch keeps alarms (feature 1): they come from its settings on the server.
        WatchRadio.waitFor(() -> page.h5AlarmList.getData().size() == 2, 5000);
        page.notifyAppList.measure(0, 0);
        page.notifyAppList.layout(0, 0, 1000, 1000);
        // Clicking R.id.z1 in the first row switches that alarm app on; a reload then shows status
        // 1, with its package in appPackageName.
        page.notifyAppList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.z1).performClick();
        MonitorApp saved = serverApp(tab, "alarm", app -> app.getStatus() == 1);
        assertEquals("[com.android.deskclock]", saved.getAppPackageName().toString());
        // The watch's alarms are edited on the alarm web page of this watch.
        page.findViewById(R.id.a09).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertTrue(web.getStringExtra("url").endsWith("1001"));
    }

    @Test
    public void turningOffTheLastMailAppAsksFirst() {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // The same entry is registered twice, yet the page lists one mail app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(mail, app("com.example.mail"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(mail, app("com.example.mail"));
        MonitorFragment tab = WatchTabTest.openTab();
        EmailSettingActivity page = openApp(tab, "email", EmailSettingActivity.class);
        assertEquals(1, page.apps.size());
        page.appRecyclerView.measure(0, 0);
        page.appRecyclerView.layout(0, 0, 1000, 1000);
        // The first click turns the only mail app on, giving status 1. The second click would
        // leave no app on, so it opens a confirmation, and the app stays enabled until the
        // positive button is pressed; status is then 0.
        page.appRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.z1).performClick();
        assertEquals(1, page.monitorApp.getStatus());
        page.appRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.z1).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(page.apps.get(0).isEnabled());
        confirm.findViewById(com.dalbevio.smarthealth.R.id.btn_positive).performClick();
        assertFalse(page.apps.get(0).isEnabled());
        assertEquals(0, page.monitorApp.getStatus());
        // A third click turns the app on again before saving, so the server copy ends with the
        // mail package in its list.
        page.appRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.z1).performClick();
        page.findViewById(R.id.eq).performClick();
        WatchRadio.waitFor(page::isFinishing, 5000);
        serverApp(tab, "email", app -> app.getAppPackageName().contains("com.example.mail"));
    }

    /** The phone's contacts: 张一 to 张十二 with numbers 138 0000 0001 and on. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers every query with the same twelve rows, whatever the uri, projection or
         * selection. Names are 张 followed by the index, and numbers are "138 0000 " plus the index
         * padded to four digits; for example, 7 gives "138 0000 0007". The insert, delete and
         * update methods change nothing.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_URI});
            for (int i = 1; i <= 12; i++) {
                cursor.addRow(new Object[]{"张" + i, String.format("138 0000 %04d", i), null});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void callContactsArePickedUpToTenAndSaved() {
        // Registering under the contacts authority routes the page's contact queries to the
        // provider above, and the read permission lets the page query it.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MonitorFragment tab = WatchTabTest.openTab();
        TelSmsSettingActivity page = openApp(tab, "phone", TelSmsSettingActivity.class);
        // contactList is static and filled asynchronously, so the test waits for all twelve rows.
        WatchRadio.waitFor(() -> TelSmsSettingActivity.contactList.size() == 12, 5000);
        long now = SystemClock.uptimeMillis();
        // The search page opens on a touch down on R.id.oc rather than on a click, and it is
        // started for a result.
        page.findViewById(R.id.oc).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        SearchContactsActivity search = Robolectric.buildActivity(SearchContactsActivity.class, intent).setup().get();
        // Numbers are searched without their spaces, names as typed.
        search.searchEditText.setText("0011");
        assertEquals("张11", search.displayedContacts.get(0).getName());
        assertEquals(1, search.displayedContacts.size());
        search.searchEditText.setText("张1");
        // "张1" matches 张1, 张10, 张11 and 张12, which gives four rows.
        assertEquals(4, search.displayedContacts.size());
        search.searchEditText.setText("");
        search.contactsRecyclerView.measure(0, 0);
        search.contactsRecyclerView.layout(0, 0, 1000, 10000);
        // With the search cleared, all twelve rows show, and the 10000-pixel layout gives holders
        // for the first eleven. The eleventh tap is refused with a toast and leaves ten filters.
        for (int i = 0; i < 11; i++) {
            search.contactsRecyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.fx).performClick();
        }
        assertEquals("最多可选择10个联系人", ShadowToast.getTextOfLatestToast());
        assertEquals(10, search.monitorApp.getFilters().size());
        search.handleBackPressed(null);
        // The search page returns a cancelled result with no data, yet the page still counts ten
        // of ten chosen.
        shadowOf(page).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals("已选择10/10位联系人", ((FsTextView) page.findViewById(R.id.a27)).getText().toString());
        page.findViewById(R.id.eq).performClick();
        WatchRadio.waitFor(page::isFinishing, 5000);
        serverApp(tab, "phone", app -> app.getFilters().size() == 10);
        TelSmsSettingActivity again = openApp(tab, "phone", TelSmsSettingActivity.class);
        // The second visit loads the ten saved numbers into chosenList.
        WatchRadio.waitFor(() -> again.chosenList.getData().size() == 10, 5000);
    }

    @Test
    public void contactsPickedInThePhoneBookJoinTheChosenUpToTen() {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        TelSmsSettingActivity page = openApp(WatchTabTest.openTab(), "phone", TelSmsSettingActivity.class);
        // Whatever an earlier visit saved is unchosen first.
        page.monitorApp.getFilters().clear();
        // Because the filters are cleared first, the ten numbers picked below are not blocked by
        // earlier ones under the limit of ten; R.id.d_ starts the phone-book pick.
        page.findViewById(R.id.d_).performClick();
        // Idling the main looper runs the posted work that starts the pick intent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_PICK, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
        // The result goes straight to the fragment tagged ContactsSelector. Its data uri is the
        // phone table, which the provider answers with all twelve rows.
        page.getSupportFragmentManager().findFragmentByTag("ContactsSelector").onActivityResult(991, Activity.RESULT_OK,
                new Intent().setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI));
        // Numbers are stored without their spaces, and only ten of the twelve rows are kept.
        assertTrue(page.monitorApp.getFilters().toString(), page.monitorApp.getFilters().contains("13800000001"));
        assertEquals(10, page.monitorApp.getFilters().size());
    }

    @Test
    public void watchVibrateAndScreenTimesAreSavedAndReadBack() {
        MonitorFragment tab = WatchTabTest.openTab();
        TextView title = tab.getView().findViewById(R.id.yu);
        ((Spanned) title.getText()).getSpans(0, title.length(), ClickableSpan.class)[0].onClick(title);
        // The title's first clickable span starts the watch settings page.
        Intent intent = shadowOf(tab.activity).getNextStartedActivity();
        MonitorWatchSettingActivity page = Robolectric.buildActivity(MonitorWatchSettingActivity.class, intent).setup().get();
        // watchSetting stays null until the server's settings arrive, and the vibrate time starts
        // at 3.
        WatchRadio.waitFor(() -> page.watchSetting != null, 5000);
        assertEquals(3, page.watchSetting.getVibrateTime());
        ((android.widget.RadioGroup) page.findViewById(R.id.uo)).check(R.id.wo);
        ((android.widget.RadioGroup) page.findViewById(R.id.un)).check(R.id.uh);
        // After R.id.wo and R.id.uh are checked and saved, a second page built from the same
        // intent reads back 5 and 15.
        page.findViewById(R.id.eq).performClick();
        WatchRadio.waitFor(page::isFinishing, 5000);
        MonitorWatchSettingActivity again = Robolectric.buildActivity(MonitorWatchSettingActivity.class, intent).setup().get();
        WatchRadio.waitFor(() -> again.watchSetting != null, 5000);
        assertEquals(5, again.watchSetting.getVibrateTime());
        assertEquals(15, again.watchSetting.getKeepScreenTime());
    }
}

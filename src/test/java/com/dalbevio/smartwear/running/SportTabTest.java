/*
 * Robolectric tests of the sport tab in HomeActivity. They reach the tab through the Sport helpers
 * and drive it by clicks, pager moves and a simulated location. Asynchronous results are awaited
 * with AppTest.idleUntil and a millisecond limit instead of being asserted at once. The first two
 * tests check page switching, that the choice survives a restart, and leaving the tab early. The
 * others check what the run page shows, the person chooser, and the tai chi and course pages
 * filled from the server's items.
 */
package com.dalbevio.smartwear.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.dalbevio.smartwear.activity.HomeActivity;
import com.dalbevio.smartwear.core.Screens;
import com.dalbevio.smartwear.running.activity.BaseSportFragment;
import com.dalbevio.smartwear.running.activity.CourseFragment;
import com.dalbevio.smartwear.running.activity.SportFragment;
import com.dalbevio.smartwear.running.activity.TaiChiFragment;
import com.dalbevio.smartwear.testing.AppTest;
import com.fuyunhealth.guard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 5: the sport tab, its pages, and what a run page shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SportTabTest {

    @Test
    public void pagesSwitchAndTheChoiceIsKept() {
        HomeActivity home = Sport.home();
        SportFragment sport = Sport.sportTab(home);
        // The content pager holds five pages, and the title 骑行 leads to index 2, which is what the
        // waits below check.
        assertEquals(5, sport.contentPager.getAdapter().getItemCount());
        Sport.click(Sport.byText(sport.titlePager, "骑行"));
        AppTest.idleUntil(() -> sport.contentPager.getCurrentItem() == 2, 5000);

        // The activity is finished and a fresh one is built through Sport.restart; its new sport
        // tab must open on index 2 again, so the choice outlives the first activity.
        home.finish();
        HomeActivity again = Sport.restart();
        SportFragment restarted = Sport.sportTab(again);
        AppTest.idleUntil(() -> restarted.contentPager.getCurrentItem() == 2, 5000);
    }

    @Test
    public void theSportTabCanBeLeftBeforeItsPagesHaveLoaded() {
        HomeActivity home = Sport.home();
        // R.id.pc is the bar whose children carry the tab titles that are looked up by text.
        android.view.View bar = home.findViewById(R.id.pc);
        // 运动, then 睡眠 as soon as the sport tab is laid out, before the server's titles are in.
        Sport.byText(bar, "运动").performClick();
        SportFragment sport = (SportFragment) app.core.feature.launch.main.TabFragmentManager.getCurrentFragment();
        // Tasks run one by one rather than with idle(), so the loop stops as soon as titlePager is
        // first laid out and later queued work is still pending when 睡眠 is tapped.
        while (!sport.titlePager.isLaidOut()) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        Sport.click(Sport.byText(bar, "睡眠"));
        // After the tap the current fragment is the sleep tab's AsmrFragment, and only its view is
        // shown.
        assertTrue(app.core.feature.launch.main.TabFragmentManager.getCurrentFragment() instanceof com.dalbevio.smartwear.sleep.activity.AsmrFragment);
        assertTrue(app.core.feature.launch.main.TabFragmentManager.getCurrentFragment().getView().isShown());
        assertFalse(sport.getView().isShown());
        // The sport tab's own hiding ran: its pages keep the placeholder weather meanwhile.
        assertEquals("-1", com.dalbevio.smartwear.running.model.WeatherSession.getInstance().getWeatherModel().getIsShow());
        // Back on 运动, its pages are there.
        assertEquals(5, Sport.sportTab(home).contentPager.getAdapter().getItemCount());
    }

    @Test
    public void runPageShowsHistoryWeatherPersonAndWatch() throws Exception {
        Sport.grantLocation();
        // The value at index 0 of the first person owns both finished runs; the page is later
        // expected to show "我" and "2.15".
        String[] me = Sport.firstPerson();
        Sport.finishedRun(me[0], 0, 2150, 760, 150);
        Sport.finishedRun(me[0], 2, 9000, 1800, 240);
        HomeActivity home = Sport.home();
        SportFragment sport = Sport.sportTab(home);
        BaseSportFragment run = Sport.page(sport, 0);
        // The fix carries the current time and an accuracy of 8 m and is pushed through the shadow
        // LocationManager; the weather text expected afterwards names 上海.
        Location shanghai = new Location(LocationManager.GPS_PROVIDER);
        shanghai.setLatitude(31.2304);
        shanghai.setLongitude(121.4737);
        shanghai.setAccuracy(8);
        shanghai.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) home.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(shanghai);
        // The weather is matched with contains, so any text that includes 上海 多云 passes, while "我"
        // and "2.15" must each match a whole text.
        AppTest.idleUntil(() -> Screens.texts(home).contains("我") && Screens.texts(home).contains("2.15")
                && Screens.texts(home).stream().anyMatch(t -> t.contains("上海 多云")), 10000);
        assertTrue(run.watchInfoView.isShown());
    }

    @Test
    public void switchingThePersonUpdatesThePage() throws Exception {
        HomeActivity home = Sport.home();
        SportFragment sport = Sport.sportTab(home);
        BaseSportFragment run = Sport.page(sport, 0);
        // The info button is tapped only once the page has loaded its current person.
        AppTest.idleUntil(() -> run.currentPerson != null, 10000);
        Sport.click(run.infoButton);
        // The chooser is the latest AlertDialog; performItemClick at position 1 picks its second
        // entry, and idling the main looper lets the page apply it before both the model and
        // nicknameText are checked against 爸爸.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = dialog.getListView();
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("爸爸", run.currentPerson.getRelationNickname());
        assertEquals("爸爸", run.nicknameText.getText().toString());
    }

    @Test
    public void taiChiAndCoursePagesListTheServersItems() {
        HomeActivity home = Sport.home();
        SportFragment sport = Sport.sportTab(home);
        // Pages are chosen by index here, 3 for the tai chi list and 4 for the course list, and
        // each is awaited by a title from the server's items.
        sport.contentPager.setCurrentItem(3);
        AppTest.idleUntil(() -> Screens.texts(home).contains("星太极·入门"), 10000);
        sport.contentPager.setCurrentItem(4);
        AppTest.idleUntil(() -> Screens.texts(home).contains("热身一：关节活动"), 10000);
    }
}

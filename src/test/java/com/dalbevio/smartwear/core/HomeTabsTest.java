/*
 * Checks home's bottom bar, built from the server's tab list. The tests cover the titles, the page
 * the home tab loads, switching tabs, the highlight of the tapped tab's icon and title, and the
 * back key, which first returns to the home tab and exits on a second quick press. Each test waits
 * in homeWithTabs until the bar has children.
 */
package com.dalbevio.smartwear.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevio.smartwear.activity.HomeActivity;
import com.dalbevio.smartwear.activity.WebTabFragment;
import com.dalbevio.smartwear.activity.widget.TabButton;
import com.dalbevio.smartwear.testing.AppTest;
import com.fuyunhealth.guard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.core.feature.launch.main.TabFragmentManager;

/**
 * Home's bottom bar from the server's tab list, switching tabs, and the back key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTest.AgreedEarlierApp.class)
public class HomeTabsTest extends CoreTest {

    /**
     * Sends a back key-down straight to onKeyDown, with downTime as both the down and event time,
     * so the test sets each press's time; it returns whether home handled the key.
     */
    static boolean back(HomeActivity home, long downTime) {
        return home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
    }

    @Test
    public void theBarShowsTheServersTabsAndSwitchesBetweenThem() {
        HomeActivity home = homeWithTabs();
        ViewGroup bar = home.findViewById(R.id.pc);
        // Each bar cell holds the TabButton as child 0 and the title as child 1; cell 0 reads 首页
        // (home) and cell 3 reads 手表 (watch).
        assertEquals("首页", ((TextView) ((ViewGroup) bar.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("手表", ((TextView) ((ViewGroup) bar.getChildAt(3)).getChildAt(1)).getText().toString());
        assertEquals("home", TabFragmentManager.getCurrentTab());
        WebTabFragment page = (WebTabFragment) TabFragmentManager.getCurrentFragment();
        assertTrue(page.url.endsWith("/web/home.html"));

        // Switching to sport hides the home tab's fragment rather than removing it, so the same
        // WebTabFragment instance reports isHidden.
        TabFragmentManager.instance.buttons.get("sport").iconView.performClick();
        assertEquals("sport", TabFragmentManager.getCurrentTab());
        assertTrue(page.isHidden());

        // Back on another tab goes to the home tab first.
        assertTrue(back(home, SystemClock.uptimeMillis()));
        assertEquals("home", TabFragmentManager.getCurrentTab());
    }

    @Test
    public void aTappedTabHighlightsItsIconAndTitle() {
        ViewGroup bar = homeWithTabs().findViewById(R.id.pc);
        // 运动, 睡眠, 手表, then 首页 again.
        for (int tapped : new int[]{1, 2, 3, 0}) {
            ((ViewGroup) bar.getChildAt(tapped)).getChildAt(1).performClick();
            // After each tap, only the tapped cell's title is selected. Its icon must be created
            // from selectedResId, and every other icon from normalResId.
            for (int i = 0; i < bar.getChildCount(); i++) {
                TabButton button = (TabButton) ((ViewGroup) bar.getChildAt(i)).getChildAt(0);
                assertEquals(i == tapped, ((ViewGroup) bar.getChildAt(i)).getChildAt(1).isSelected());
                assertEquals(i == tapped ? button.selectedResId : button.normalResId,
                        shadowOf(button.iconView.getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void backTwiceOnTheHomeTabExits() {
        HomeActivity home = homeWithTabs();
        // A phone has been up for longer than the 2 s between presses.
        long now = SystemClock.uptimeMillis() + 10_000;
        // The first press only shows the R.string.ag toast. A second press 1.5 s later finishes
        // home.
        back(home, now);
        assertEquals(home.getString(R.string.ag), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        back(home, now + 1500);
        assertTrue(home.isFinishing());
    }
}

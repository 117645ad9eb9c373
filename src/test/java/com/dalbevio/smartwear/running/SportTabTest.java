package com.dalbevio.smartwear.running;

import static org.junit.Assert.assertTrue;

import com.dalbevio.smartwear.activity.HomeActivity;
import com.dalbevio.smartwear.core.Screens;
import com.dalbevio.smartwear.running.activity.SportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SportTabTest {
    @Test
    public void sportTabShowsPages() throws Exception {
        HomeActivity home = Sport.home();
        SportFragment sport = Sport.sportTab(home);
        System.out.println("== " + Screens.texts(home));
        System.out.println(Screens.shot(home, "sport-1"));
        assertTrue(sport.contentPager.getAdapter().getItemCount() >= 4);
    }
}

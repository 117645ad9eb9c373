/*
 * Robolectric tests of AllCityActivity. open starts it with a current city in the "city" extra and
 * waits until the loaded cities follow that first row. touchLetter presses the side bar at the
 * centre of a letter's slot and runs the posted work. The tests check pinyin order, the first
 * position recorded per letter, section headings, a letter with no cities, and the result the
 * current-city row returns.
 */
package com.dalbevio.smartwear.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalbevio.smartwear.diagnosis.widget.LetterListView;
import com.dalbevio.smartwear.testing.AppTest;
import com.fuyunhealth.guard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The rules of the city list: order, letters and the side bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConsultTestApp.class)
public class CityListTest {

    /**
     * Position 0 holds the current city, so waiting for more than one entry waits for the loaded
     * list, for up to 10 s.
     */
    static AllCityActivity open(String currentCity) {
        AllCityActivity list = Robolectric.buildActivity(AllCityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllCityActivity.class).putExtra("city", currentCity)).setup().get();
        AppTest.idleUntil(() -> list.cities.size() > 1, 10000);
        return list;
    }

    static void touchLetter(LetterListView bar, String letter) {
        // Worked example: on a 400 px bar with 20 letters, the letter at index 2 is touched at y =
        // (2 + 0.5) * 400 / 20 = 50, the middle of its slot.
        float y = (Arrays.asList(bar.letters).indexOf(letter) + 0.5f) * bar.getHeight() / bar.letters.length;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        // Idles the main looper so the scroll and overlay updates the touch posts have run before
        // anything is asserted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The list is sorted by pinyin; each letter points at its first city and heads only that row. */
    @Test
    public void citiesAreSortedWithOneHeadingPerLetter() {
        AllCityActivity list = open("定位");
        // Starts at 2 so that index 0, the current city, is left out of the order check.
        for (int i = 2; i < list.cities.size(); i++) {
            assertTrue(list.cities.get(i - 1).getPinyin().compareTo(list.cities.get(i).getPinyin()) <= 0);
        }
        // "#" maps to position 0, the current-city row.
        assertEquals(Integer.valueOf(0), list.letterPositions.get("#"));
        // b is the first B city, so the row before it is still A. A heading shows at b and not at
        // b + 1.
        int b = list.letterPositions.get("B");
        assertEquals("A", list.cityAdapter.getAlpha(list.cities.get(b - 1).getPinyin()));
        assertEquals("B", list.cityAdapter.getAlpha(list.cities.get(b).getPinyin()));
        TextView heading = list.cityAdapter.getView(b, null, list.cityList).findViewById(R.id.a6u);
        assertEquals(View.VISIBLE, heading.getVisibility());
        assertEquals("B", heading.getText().toString());
        heading = list.cityAdapter.getView(b + 1, null, list.cityList).findViewById(R.id.a6u);
        assertEquals(View.GONE, heading.getVisibility());
        // A pinyin that starts with a space and a digit falls under "#".
        assertEquals("#", list.cityAdapter.getAlpha(" 9a"));

        // No city starts with I: the list stays where it is and no letter is shown.
        list.overlayText.setText("");
        touchLetter(list.letterList, "I");
        assertFalse(list.letterPositions.containsKey("I"));
        assertEquals("", list.overlayText.getText().toString());
    }

    /** The current city on top goes back as it is shown, even the "定位" placeholder. */
    @Test
    public void theCurrentCityRowReturnsTheCurrentCity() {
        AllCityActivity list = open("定位");
        // R.id.a6v on row 0 finishes the list with result code 100 and the "city" extra exactly as
        // passed, placeholder included.
        list.cityAdapter.getView(0, null, list.cityList).findViewById(R.id.a6v).performClick();
        assertEquals(100, shadowOf(list).getResultCode());
        assertEquals("定位", shadowOf(list).getResultIntent().getStringExtra("city"));
        assertTrue(list.isFinishing());
    }
}

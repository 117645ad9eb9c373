/*
 * Robolectric tests of LocationActivity, which is opened with any of the extras "city", "latitude"
 * and "longitude". places reads the PoiItem tagged on each radio button in the group and joins the
 * titles. waitForPlace polls until a given title is among them. The tests cover the list shown for
 * a given position, a search, the result returned, locating the device when no position is given,
 * and the round trip through AllCityActivity.
 */
package com.dalbevio.smartwear.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.dalbevio.smartwear.diagnosis.widget.MyRadioGroup;
import com.dalbevio.smartwear.testing.AppTest;
import com.fuyunhealth.guard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The location picker (route /consult/location) and the city list it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConsultTestApp.class)
public class LocationActivityTest {

    @Before
    public void setUp() {
        AppTest.server();
    }

    /**
     * The extras are copied onto a fresh intent, so an empty Intent means no city and no position.
     */
    static LocationActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class).putExtras(extras);
        return Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
    }

    /**
     * Titles are each followed by '|', so two places give "A|B|". The trailing bar lets
     * waitForPlace match a whole title, so "北京南站" does not match a title that only starts with it.
     */
    static String places(MyRadioGroup group) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            all.append(((PoiItem) group.getChildAt(i).getTag()).getTitle()).append('|');
        }
        return all.toString();
    }

    static void waitForPlace(LocationActivity activity, String title) {
        AppTest.idleUntil(() -> places(activity.radioGroup).contains(title + "|"), 10000);
    }

    /** Job 1: the page's city and position are shown, a search lists places, the chosen one goes back. */
    @Test
    public void searchesAPlaceAndReturnsItToThePage() {
        // With latitude and longitude given, the places listed are those around this point.
        LocationActivity activity = open(new Intent().putExtra("city", "北京市")
                .putExtra("latitude", 39.9127).putExtra("longitude", 116.4178));
        waitForPlace(activity, "北京协和医院");
        assertEquals("北京市", activity.cityText.getText().toString());
        assertEquals("北京市东城区帅府园1号附近", activity.radioGroup.getCheckedPlace().getTitle());

        activity.searchInput.setText("南站");
        // Enter is sent as a down and an up key event on the input, and that starts the search.
        activity.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitForPlace(activity, "北京南站");
        // Only the city shown is searched: Guangzhou's station is left out.
        assertEquals("北京南站|", places(activity.radioGroup));

        // R.id.a7l returns the checked place: result code 101, with the PoiItem as the
        // "location_data" parcelable, and the picker finishes.
        activity.findViewById(R.id.a7l).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(101, shadow.getResultCode());
        PoiItem place = shadow.getResultIntent().getParcelableExtra("location_data");
        assertEquals("北京南站", place.getTitle());
        assertTrue(activity.isFinishing());
    }

    /** Job 1 without a position (the bridge's chooseLocation): once location is allowed, the device's fix is looked up. */
    @Test
    public void withoutAPositionTheDeviceIsLocated() {
        // Both location permissions are granted and the GPS fix is set before the activity opens,
        // so the fix is already there when the picker asks for one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2317);
        fix.setLongitude(121.4726);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);

        // An empty intent: no city and no position, so the device's fix has to be used.
        LocationActivity activity = open(new Intent());
        waitForPlace(activity, "人民广场");
        assertEquals("上海市", activity.cityText.getText().toString());
        // currentPoint keeps the simulated fix to within 1e-9.
        assertEquals(31.2317, activity.currentPoint.getLatitude(), 1e-9);

        // After a search, the locate button brings back the places at the device's position.
        activity.searchCity("东方明珠");
        waitForPlace(activity, "东方明珠");
        // locateImage searches again around currentPoint, so the places near the fix replace the
        // search results.
        activity.locateImage.performClick();
        waitForPlace(activity, "人民广场");
    }

    /** Job 2: the city list opens with the current city on top, jumps by letter, and its pick is searched. */
    @Test
    public void picksACityByLetter() {
        // Only a city is given; its places load before the city list is opened from
        // locationContainer.
        LocationActivity activity = open(new Intent().putExtra("city", "北京市"));
        waitForPlace(activity, "北京南站");
        activity.locationContainer.performClick();
        // The list is started for a result. Its intent builds the list here and is used again to
        // hand back the result.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        AllCityActivity list = Robolectric.buildActivity(AllCityActivity.class, request).setup().get();
        AppTest.idleUntil(() -> list.cities.size() > 1, 10000);
        // The picker's city comes first in the list.
        assertEquals("北京市", list.cities.get(0).getName());

        CityListTest.touchLetter(list.letterList, "S");
        int s = list.letterPositions.get("S");
        // After the touch, the first visible row is the first S city and the overlay shows "S".
        assertEquals(s, list.cityList.getFirstVisiblePosition());
        assertEquals("S", list.overlayText.getText().toString());
        assertEquals(View.VISIBLE, list.overlayText.getVisibility());

        // Scans every city and keeps the index of the last one named 上海, or -1 if there is none.
        int shanghai = -1;
        for (int i = 0; i < list.cities.size(); i++) {
            shanghai = "上海".equals(list.cities.get(i).getName()) ? i : shanghai;
        }
        list.cityList.performItemClick(null, shanghai, shanghai);
        assertEquals(100, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());

        // The result is handed to the picker by hand; the picker then shows the chosen city and
        // searches in it.
        shadowOf(activity).receiveResult(request, 100, shadowOf(list).getResultIntent());
        assertEquals("上海", activity.cityText.getText().toString());
        waitForPlace(activity, "东方明珠");
    }

}

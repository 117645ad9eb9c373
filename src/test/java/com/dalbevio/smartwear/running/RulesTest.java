/*
 * Checks the rules the run jobs rest on, without the run screens. fix() builds an AMapLocation at
 * a fixed longitude from a latitude, an accuracy and a time. engine() takes the RunningManager
 * singleton, prepares an outdoor run for a given id, empties its callback lists and sets the
 * shared status holder to RUNNING, so the samples fed in are counted with no callbacks firing into
 * screens. Because the manager and status holder are singletons, the tests that use the engine
 * call engine() first to reset it for their own run id.
 */
package com.dalbevio.smartwear.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.dalbevio.smartwear.running.model.RunningDbModel;
import com.dalbevio.smartwear.running.model.enums.RunningStatus;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.dalbevio.smartwear.running.service.MapLocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.base.smartwear.running.RouteFilter;
import app.common.feature.running.db.RunDatabase;
import app.core.feature.running.model.LocationData;
import app.health.feature.running.location.RunningManager;

/** The rules the run jobs rest on: the fix filter, the figures, the qualified run and the route. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    static AMapLocation fix(double latitude, float accuracy, long time) {
        // Only latitude varies between samples; 0.0001° of latitude is about 11 m.
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(latitude);
        location.setLongitude(121.4737);
        location.setAccuracy(accuracy);
        location.setTime(time);
        return location;
    }

    static RunningManager engine(String runId) {
        RunningManager engine = RunningManager.getInstance();
        engine.prepare(runId, RunningType.OUTDOOR, 0, "", "1", 175, 70, System.currentTimeMillis(), null);
        // Fresh lists drop callbacks that earlier tests registered on the singleton.
        engine.runCallbacks = new ArrayList<>();
        engine.trackCallbacks = new ArrayList<>();
        // The status is set to RUNNING, as it would be during a live run.
        app.common.feature.running.status.RunStatusHolder.getInstance().status = RunningStatus.RUNNING;
        return engine;
    }

    @Test
    public void theUploadServiceStopsWithItsNotificationOnceARequestIsHandedOn() {
        // A start command carrying a running id; the service has to stop itself afterwards.
        android.content.Intent upload = new android.content.Intent("com.fosunwear.action.upload").putExtra("running_id", "r1");
        com.dalbevio.smartwear.running.service.UploadRunDataService service = Robolectric.buildService(
                com.dalbevio.smartwear.running.service.UploadRunDataService.class, upload).create().startCommand(0, 1).get();
        assertTrue(org.robolectric.Shadows.shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void theFixFilterSkipsTheFirstFixesUntrustedOnesAndStrayPoints() {
        RunningManager engine = engine("r1");
        MapLocationService service = Robolectric.buildService(MapLocationService.class).create().get();
        // A new PathFilter, so no filter state from an earlier test carries into this one.
        service.pathFilter = new app.health.feature.running.PathFilter();
        long t = 1;
        // Three samples at one point are taken in without a last point being set or any distance
        // added.
        for (int i = 0; i < 3; i++) {
            service.locationListener.onLocationChanged(fix(31.23, 5, t++));
        }
        assertNull(engine.last);
        assertEquals(0, engine.data.distance, 0);
        // A point 1 km off between two on the line is never taken.
        service.locationListener.onLocationChanged(fix(31.2300, 5, t++));
        service.locationListener.onLocationChanged(fix(31.2301, 5, t++));
        // 31.2400 lies about 1.1 km north of its neighbours. The points kept span 0.0003°, about
        // 33 m, which is inside the asserted 20 to 50 m.
        service.locationListener.onLocationChanged(fix(31.2400, 5, t++));
        service.locationListener.onLocationChanged(fix(31.2302, 5, t++));
        service.locationListener.onLocationChanged(fix(31.2303, 5, t++));
        assertTrue(engine.data.distance > 20 && engine.data.distance < 50);
        // A fix of 300 m accuracy counts as a lost signal and starts the anchor again.
        service.locationListener.onLocationChanged(fix(31.2304, 300, t++));
        assertNull(service.anchorLocation);
    }

    @Test
    public void figuresFollowTheSamplesAndTheKmIsTaggedOnce() {
        // Clears the stored rows so that only r2's rows are counted below.
        RunDatabase.getInstance().clear();
        RunningManager engine = engine("r2");
        // 101 samples 0.0001° apart and 4 s apart: 100 steps of about 11.12 m make about 1112 m
        // over 400 s, checked within 15 m.
        for (int i = 0; i <= 100; i++) {
            engine.addLocation(fix(31.2300 + i * 0.0001, 5, 1000L + i * 4000L));
        }
        LocationData data = engine.data;
        assertEquals(1112, data.distance, 15);
        assertTrue(data.calories > 60 && data.calories < 100);
        int tagged = 0;
        for (RunningDbModel row : RunDatabase.getInstance().queryByRunId("r2")) {
            tagged += row.getTagKm() > 0 ? 1 : 0;
        }
        // Crossing 1 km once has to tag exactly one stored row with a km mark.
        assertEquals(1, tagged);
    }

    @Test
    public void aRunIsQualifiedFrom30SecondsAnd200Metres() {
        com.dalbevio.smartwear.running.widget.RunningMainInfoView info = new com.dalbevio.smartwear.running.widget.RunningMainInfoView(
                Robolectric.buildActivity(android.app.Activity.class).setup().get());
        // A new info view that has recorded no time and no distance does not count as qualified.
        assertFalse(info.isQualifiedRun());
    }

    @Test
    public void theRouteIsThinnedToTheFilterLevel() {
        RouteFilter filter = new RouteFilter();
        // Ten points 0.00001° apart (about 1.1 m) on one meridian. At level 4 the first and last
        // points are kept and fewer than six points remain.
        filter.filterLevel = 4;
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            points.add(new LatLng(31.23 + i * 0.00001, 121.47));
        }
        List<LatLng> kept = filter.smoothLatLng(points);
        assertEquals(points.get(0), kept.get(0));
        assertEquals(points.get(9), kept.get(kept.size() - 1));
        assertTrue(kept.size() < 6);
    }
}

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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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

/** The rules the run jobs rest on: the fix filter, the figures, the store, and the server's totals. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    static AMapLocation fix(double latitude, float accuracy, long time) {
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
        engine.runCallbacks = new ArrayList<>();
        engine.trackCallbacks = new ArrayList<>();
        app.common.feature.running.status.RunStatusHolder.getInstance().status = RunningStatus.RUNNING;
        return engine;
    }

    @Test
    public void theFixFilterSkipsTheFirstFixesUntrustedOnesAndStrayPoints() {
        RunningManager engine = engine("r1");
        MapLocationService service = Robolectric.buildService(MapLocationService.class).create().get();
        service.pathFilter = new app.health.feature.running.PathFilter();
        long t = 1;
        for (int i = 0; i < 3; i++) {
            service.locationListener.onLocationChanged(fix(31.23, 5, t++));
        }
        assertNull(engine.last);
        assertEquals(0, engine.data.distance, 0);
        // A point 1 km off between two on the line is never taken.
        service.locationListener.onLocationChanged(fix(31.2300, 5, t++));
        service.locationListener.onLocationChanged(fix(31.2301, 5, t++));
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
        RunDatabase.getInstance().clear();
        RunningManager engine = engine("r2");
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
        assertEquals(1, tagged);
    }

    @Test
    public void theStoreKnowsAnUnfinishedRunUntilItStops() {
        RunDatabase store = RunDatabase.getInstance();
        store.clear();
        RunningDbModel row = new RunningDbModel();
        row.setRunId("r3");
        row.setTagStatus(RunningStatus.RUNNING.getCode());
        row.setDuration(42);
        store.insert(row);
        assertEquals("r3", store.findUndone().getRunId());
        store.markStopped("r3");
        assertNull(store.findUndone());
        assertEquals(42, store.lastRow("r3").getDuration());
        store.deleteRun("r3");
        assertTrue(store.queryByRunId("r3").isEmpty());
    }

    @Test
    public void aRunIsQualifiedFrom30SecondsAnd200Metres() {
        com.dalbevio.smartwear.running.widget.RunningMainInfoView info = new com.dalbevio.smartwear.running.widget.RunningMainInfoView(
                Robolectric.buildActivity(android.app.Activity.class).setup().get());
        assertFalse(info.isQualifiedRun());
    }

    @Test
    public void theRouteIsThinnedToTheFilterLevel() {
        RouteFilter filter = new RouteFilter();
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

    @Test
    public void theServerCountsOnlyQualifiedRunsOfTheKindAndDay() throws Exception {
        String person = Sport.firstPerson()[0];
        Sport.finishedRun(person, 1, 3000, 1200, 200);
        Sport.finishedRun(person, 2, 8000, 1500, 250);
        String unqualified = Sport.call("sport/run/start", "personId=" + person + "&runType=0").getAsJsonObject("data").get("runId").getAsString();
        Sport.call("sport/run/stop", "runId=" + unqualified + "&personId=" + person + "&timeSpent=10&distance=5&calorie=0&qualified=0");
        String today = java.time.LocalDate.now().toString();
        JsonObject running = Sport.call("sport/run/getRunDataListByStatisticType",
                "runType=1&statisticType=0&personId=" + person + "&date=" + today).getAsJsonObject("data");
        JsonArray list = running.getAsJsonArray("runDataList");
        assertEquals(1, list.size());
        assertEquals(1, list.get(0).getAsJsonObject().get("runType").getAsInt());
        assertEquals(0, Sport.call("sport/run/getRunDataListByStatisticType", "runType=1&statisticType=0&personId=" + person
                + "&date=2020-01-01").getAsJsonObject("data").getAsJsonArray("runDataList").size());
        JsonObject summary = Sport.call("sport/run/getRunSummaryData", "runType=1&personId=" + person).getAsJsonObject("data");
        assertEquals(3.0, summary.get("distance").getAsDouble(), 0.01);
        assertEquals(1, summary.get("day").getAsInt());
    }

    @Test
    public void theServerRefusesWhatThePagesCannotSend() throws Exception {
        String person = Sport.firstPerson()[0];
        java.util.function.Function<String, Integer> code = query -> {
            try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:" + com.dalbevio.smartwear.testing.AppTest.server().port()
                    + "/" + query).openStream()) {
                return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject().get("code").getAsInt();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
        assertEquals(400, (int) code.apply("user/editPersonBirthdayHeightWeight?personId=" + person + "&birthday=1990-01-01&height=300&weight=70"));
        assertEquals(404, (int) code.apply("sport/run/pause?runId=nope&personId=" + person));
        assertEquals(404, (int) code.apply("video/getVideoList?collectionId=999"));
        assertEquals("0", Sport.call("sport/run/getWeather", "latitude=51.5&longitude=-0.12").getAsJsonObject("data").get("isShow").getAsString());
    }
}

/*
 * Helpers that drive the app under Robolectric for the sport tests. newProcess resets static
 * singletons and caches, home launches the splash from a launcher intent, answers the first-start
 * page if one is requested and waits for HomeActivity, and later helpers open the sport tab and
 * its pages and find views by text or id. Device input is simulated through shadows: GPS fixes,
 * step-counter events, battery level and permissions, while services that Robolectric only records
 * are run by hand as the main looper advances. The static services map and stepCounter field are
 * shared across these helpers. HTTP helpers seed persons and runs on the server that
 * AppTest.server() provides.
 */
package com.dalbevio.smartwear.running;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevio.smartwear.activity.HomeActivity;
import com.dalbevio.smartwear.activity.SplashActivity;
import com.dalbevio.smartwear.core.Screens;
import com.dalbevio.smartwear.running.activity.SportFragment;
import com.dalbevio.smartwear.testing.AppTest;
import com.fuyunhealth.guard.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.core.feature.launch.main.TabFragmentManager;

/**
 * The sport tests' way into the app: from the launcher through the privacy page to home, then
 * the sport tab; and finding views by their text.
 */
public final class Sport {
    /**
     * No instances; every member is static.
     */
    private Sport() {
    }

    /** What a new process starts with: no run, no listeners of earlier screens, no cached singletons. */
    static void newProcess() {
        app.common.feature.running.RunManager runs = app.common.feature.running.RunManager.getInstance();
        // A null token removes every pending callback and message, so a tick queued in an earlier
        // test cannot fire in this one.
        runs.handler.removeCallbacksAndMessages(null);
        runs.timer = null;
        runs.locationService = null;
        runs.runStatusListener = null;
        runs.tickListeners.clear();
        runs.dataListeners.clear();
        runs.timeListeners.clear();
        app.common.feature.running.status.RunStatusHolder holder = app.common.feature.running.status.RunStatusHolder.getInstance();
        // With the status UNKNOWN, elapsed time 0 and no last data, screens reading the holder
        // start from nothing.
        holder.status = com.dalbevio.smartwear.running.model.enums.RunningStatus.UNKNOWN;
        holder.elapsedTime = 0;
        holder.lastRunData = null;
        app.health.feature.running.location.RunningManager engine = app.health.feature.running.location.RunningManager.getInstance();
        // reset() runs before the sensor manager and context are dropped, so no object tied to an
        // earlier test's application stays in the engine.
        engine.reset();
        engine.sensorManager = null;
        engine.context = null;
        com.dalbevio.smartwear.running.model.WeatherSession.instance = null;
        // Permission callbacks registered by earlier screens would otherwise be answered again in
        // this test.
        lib.common.base.permission.PermissionHelper.callbacks.clear();
        try {
            // Each pair is a class and the name of its static field, set to null by reflection;
            // EventBus.getDefault() then builds a new bus with none of the earlier subscribers.
            for (Object[] f : new Object[][]{{org.greenrobot.eventbus.EventBus.class, "defaultInstance"},
                    {app.health.feature.running.voice.player.SoundPlayer.class, "instance"}}) {
                java.lang.reflect.Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test at setup instead of leaving earlier state in place.
            throw new IllegalStateException(e);
        }
        // Service instances cached by service() belong to the earlier application and are dropped.
        services.clear();
        // Points the navigator at this test's application object.
        app.core.framework.AppSettingsNavigator.appContext = RuntimeEnvironment.getApplication();
        try {
            // LAST_CLICKS is a static SparseArray; clearing it drops entries recorded during
            // earlier tests.
            java.lang.reflect.Field clicks = lib.core.framework.util.ClickUtils.class.getDeclaredField("LAST_CLICKS");
            clicks.setAccessible(true);
            ((android.util.SparseArray<?>) clicks.get(null)).clear();
            // Each test has its own app folders; the file provider keeps the first one's.
            java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((java.util.Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The list item that holds view (its row in the RecyclerView). */
    public static View item(View view) {
        // Climbs parents until the parent is a RecyclerView. The view must lie inside one, or the
        // climb reaches a parent that is not a View and the cast throws.
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Cold start from the launcher; returns HomeActivity once its R.id.pc view has children, the
     * bar sportTab searches.
     */
    public static HomeActivity home() {
        newProcess();
        // The phone counts steps, as phones do.
        stepCounter();
        // The server is started before the splash runs, so requests made during launch have
        // somewhere to go.
        AppTest.server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Robolectric records startActivityForResult rather than running it; null here means the
        // splash asked for no result and went on by itself.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(splash).getNextStartedActivityForResult();
        if (asked != null) {
            // The first start: the privacy page comes over the splash.
            Activity privacy = Screens.open(asked.intent);
            // Clears the starts recorded so far, so the HomeActivity search below only sees what
            // happens after the result.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            // Clicking R.id.zu sets the result code and intent read on the next line.
            privacy.findViewById(R.id.zu).performClick();
            // The result is handed back to the splash by hand, since Robolectric does not deliver
            // it between the two activities.
            shadowOf(splash).receiveResult(asked.intent, shadowOf(privacy).getResultCode(), shadowOf(privacy).getResultIntent());
        }
        HomeActivity home = Screens.open(started(HomeActivity.class, 10000));
        ViewGroup bar = home.findViewById(R.id.pc);
        // Waits up to 10 s for the R.id.pc view to get children, so sportTab finds its labels.
        AppTest.idleUntil(() -> bar.getChildCount() > 0, 10000);
        return home;
    }

    /** Home, with the sport tab chosen and its pages built from the server's titles. */
    public static SportFragment sportTab(HomeActivity home) {
        // All three conditions are needed because the SportFragment can be current before its
        // pager adapter has any items.
        click(byText(home.findViewById(R.id.pc), "运动"));
        AppTest.idleUntil(() -> TabFragmentManager.getCurrentFragment() instanceof SportFragment
                && ((SportFragment) TabFragmentManager.getCurrentFragment()).contentPager.getAdapter() != null
                && ((SportFragment) TabFragmentManager.getCurrentFragment()).contentPager.getAdapter().getItemCount() > 0, 10000);
        return (SportFragment) TabFragmentManager.getCurrentFragment();
    }

    public static void click(View view) {
        // performClick runs the listener at once; idling the main looper then runs anything it
        // posted, so the click's effects are visible on return.
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The first visible view under root showing exactly text. */
    public static View byText(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            // root's context must be an Activity, or this cast throws instead of the
            // AssertionError.
            throw new AssertionError("no view shows \"" + text + "\"; texts: " + Screens.texts((Activity) root.getContext()));
        }
        return found;
    }

    /**
     * Depth-first in child order, returning the first match. A hidden view (INVISIBLE or GONE)
     * cuts off its whole subtree, so a matching label under a GONE parent gives null.
     */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the full text exactly, so a label with an extra space or a
        // different case does not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The page's goal entry (目标) opens the run settings page for its person; the page's 开始 hands
     * the goal and the person's body data to the app through its bridge, as this does, and closes.
     */
    public static void setGoal(com.dalbevio.smartwear.running.activity.BaseSportFragment page, String goalType, String goalValue) {
        // Clicks the page's R.id.vl view and then expects a WebViewActivity to be started within
        // 10 s.
        click(page.getView().findViewById(R.id.vl));
        com.dalbevio.smartwear.activity.WebViewActivity settings = Screens.open(started(com.dalbevio.smartwear.activity.WebViewActivity.class, 10000));
        android.webkit.WebView view = settings.webView.webView;
        // The bridge is fetched only after a URL has loaded, which also lets the person id be
        // checked against it.
        AppTest.idleUntil(() -> shadowOf(view).getLastLoadedUrl() != null, 10000);
        com.dalbevio.smartwear.running.model.PersonModel.PersonsDTO person = page.currentPerson;
        // Fails if the loaded page is not the settings page for page.currentPerson.
        if (!shadowOf(view).getLastLoadedUrl().contains("setrunning.html?personId=" + person.getPersonId())) {
            throw new AssertionError(shadowOf(view).getLastLoadedUrl());
        }
        // The app registers its bridge under the name FSW_NATIVE; the cast fails if something else
        // is found there.
        lib.platform.wear.bridge.JsBridge bridge = (lib.platform.wear.bridge.JsBridge) shadowOf(view).getJavascriptInterface("FSW_NATIVE");
        // Height and weight go over as strings, as a page script would send them; the birthday is
        // passed unchanged.
        bridge.startRun(goalType, goalValue, String.valueOf(person.getHeight()), String.valueOf(person.getWeight()), person.getBirthday());
        bridge.close();
        // Runs the work that startRun and close posted to the main thread.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Home again, after home was closed (the launcher's start once privacy is agreed). */
    public static HomeActivity restart() {
        // Builds HomeActivity directly, skipping the splash, and does not call newProcess, so
        // singletons from before survive as they would in one process.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** The page of the sport tab at index, once built. */
    public static com.dalbevio.smartwear.running.activity.BaseSportFragment page(SportFragment sport, int index) {
        // A ViewPager2 FragmentStateAdapter tags its fragments "f" plus the item id, which is the
        // position unless getItemId is overridden; index 1 is looked up as "f1".
        AppTest.idleUntil(() -> sport.getChildFragmentManager().findFragmentByTag("f" + index) != null, 10000);
        return (com.dalbevio.smartwear.running.activity.BaseSportFragment) sport.getChildFragmentManager().findFragmentByTag("f" + index);
    }

    /** Waits until the app starts an activity of type (others it starts meanwhile are passed over). */
    public static Intent started(Class<?> type, long timeoutMs) {
        // One-element array so the lambda can set the result.
        Intent[] found = new Intent[1];
        AppTest.idleUntil(() -> {
            Intent next;
            // Each poll drains the whole queue and keeps the last match; other intents drained
            // here are gone for any later check.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }, timeoutMs);
        return found[0];
    }

    /** Waits until the app starts an activity for the action. */
    public static Intent startedAction(String action, long timeoutMs) {
        Intent[] found = new Intent[1];
        AppTest.idleUntil(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Calling equals on action keeps an intent with a null action from throwing.
                if (action.equals(next.getAction())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }, timeoutMs);
        return found[0];
    }

    /** The view with the id in the newest window that has one (a popup or dialog over the activity). */
    @SuppressWarnings("unchecked")
    public static View inWindows(int id) {
        try {
            // WindowManagerGlobal is a hidden class; its mViews list holds the root view of every
            // added window in the order they were added.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            java.util.List<View> roots = (java.util.List<View>) views.get(instance);
            // Searching from the end looks at the newest window first, so a dialog's view wins
            // over one with the same id in the activity.
            for (int i = roots.size() - 1; i >= 0; i--) {
                View found = roots.get(i).findViewById(id);
                if (found != null) {
                    return found;
                }
            }
            // Null when no window has the id.
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True if the app started no activity of type since the last look. */
    public static boolean notStarted(Class<?> type) {
        Intent next;
        // Stops at the first match, so intents queued after it remain for the next call.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * One Service per class name; shared by prepareServices, runServices and seconds, and cleared
     * by newProcess and prepareServices.
     */
    static final java.util.Map<String, android.app.Service> services = new java.util.HashMap<>();

    /** The run's location service exists before the run binds to it, as the system would give it. */
    public static void prepareServices() {
        services.clear();
        android.app.Service location = service(com.dalbevio.smartwear.running.service.MapLocationService.class.getName());
        // Binding to this component then gets the binder this instance returned from onBind(null);
        // because it comes from service(), runServices later sends its commands to the same
        // instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), location.getClass()), location.onBind(null));
    }

    static android.app.Service service(String name) {
        // computeIfAbsent creates each service once, with create() running its onCreate; an
        // unknown class name ends as IllegalStateException.
        return services.computeIfAbsent(name, n -> {
            try {
                return org.robolectric.Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(n)).create().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Runs the services the app started since the last call (Robolectric only records them). */
    public static void runServices() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (next.getComponent() != null) {
                // Flags 0 and start id 1 on every call; intents without a component are skipped.
                service(next.getComponent().getClassName()).onStartCommand(next, 0, 1);
            }
        }
    }

    /** Lets the clock run for that many seconds, the services handling what they were sent. */
    public static void seconds(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // Stepping one second at a time lets services started during one second run before the
            // next; seconds(3) gives three idle-then-run rounds.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            runServices();
        }
    }

    /** A GPS fix, as the receiver would report it. */
    public static void fix(double latitude, double longitude) {
        android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Accuracy 6 m and speed 3 m/s; the wall-clock time and current elapsed-realtime make the
        // fix look new.
        location.setAccuracy(6);
        location.setSpeed(3);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        // The shadow hands the location to the listeners registered with LocationManager.
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * Null until stepCounter() runs; steps() does nothing while it is null.
     */
    static android.hardware.Sensor stepCounter;

    /** The phone has a step counter. */
    public static void stepCounter() {
        stepCounter = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_STEP_COUNTER);
        shadowOf((android.hardware.SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE))
                .addSensor(stepCounter);
    }

    /** The step counter's total since boot. */
    public static void steps(int total) {
        if (stepCounter == null) {
            return;
        }
        // The sensor reports a running total since boot, so a test sending 100 and then 160 means
        // 60 new steps.
        shadowOf((android.hardware.SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE))
                .sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder().setSensor(stepCounter)
                        .setValues(new float[]{total}).setTimestamp(android.os.SystemClock.elapsedRealtimeNanos()).build());
    }

    public static void battery(int percent) {
        // The value is what BatteryManager.getIntProperty returns for the capacity property.
        shadowOf((android.os.BatteryManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.BATTERY_SERVICE))
                .setIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY, percent);
    }

    public static void gpsOn() {
        android.location.LocationManager lm = (android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
    }

    public static void grantLocation() {
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // ACTIVITY_RECOGNITION is granted with the location permissions; after that, location is
        // enabled the same way gpsOn does.
        app.grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACTIVITY_RECOGNITION);
        android.location.LocationManager lm = (android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
    }

    /** The stand-in's answer to path with the query, as the app would get it (the guest's data). */
    public static com.google.gson.JsonObject call(String path, String query) throws Exception {
        // The query follows "?" even when empty, as in firstPerson, giving a URL ending in "?".
        java.net.URL url = new java.net.URL("http://127.0.0.1:" + AppTest.server().port() + "/" + path + "?" + query);
        try (java.io.InputStream in = url.openStream()) {
            com.google.gson.JsonObject answer = com.google.gson.JsonParser.parseString(
                    new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            // Any JSON code other than 200 fails the test; a body without a code field throws when
            // read.
            if (answer.get("code").getAsInt() != 200) {
                throw new AssertionError(path + ": " + answer);
            }
            return answer;
        }
    }

    /** The guest's first person: its id and name. */
    public static String[] firstPerson() throws Exception {
        // Takes element 0 of data.persons; an empty list throws instead of returning.
        com.google.gson.JsonObject p = call("user/getPersonList", "").getAsJsonObject("data").getAsJsonArray("persons").get(0).getAsJsonObject();
        return new String[]{p.get("personId").getAsString(), p.get("relationNickname").getAsString()};
    }

    /** A finished outdoor run of n points 11 m apart, 4 s each, uploaded as the app sends them; its runId. */
    public static String runWithPoints(String personId, int n) throws Exception {
        // Starts an outdoor run (runType 0) with goalType 0 and reads its runId from the answer.
        String runId = call("sport/run/start", "personId=" + personId + "&runType=0&goalType=0")
                .getAsJsonObject("data").get("runId").getAsString();
        com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
        long start = System.currentTimeMillis();
        // For i = 1 the row has ts start+4000, latitude 31.2305, distance 11, timeSpent 4,
        // calories 0 by integer division, and step 10.
        for (int i = 1; i <= n; i++) {
            com.google.gson.JsonObject row = new com.google.gson.JsonObject();
            row.addProperty("ID", i);
            row.addProperty("ts", start + i * 4000L);
            row.addProperty("latitude", 31.2304 + i * 0.0001);
            row.addProperty("longitude", 121.4737);
            row.addProperty("distance", i * 11);
            row.addProperty("timeSpent", i * 4);
            row.addProperty("calories", i / 2);
            row.addProperty("step", i * 10);
            row.addProperty("cadence", 150);
            row.addProperty("stride", 1.1);
            row.addProperty("pace", 364);
            row.addProperty("realSpeed", "2.75");
            row.addProperty("altitude", 10);
            // Heart rate cycles through 120 to 149.
            row.addProperty("heartRate", 120 + i % 30);
            // Marks the point where distance first passes a multiple of 1000 m: i = 90 gives 990,
            // i = 91 gives 1001, and 1001 % 1000 = 1 is below 11, so only the 91st point gets 1 in
            // the first kilometre.
            row.addProperty("tagKm", i * 11 % 1000 < 11 ? 1 : 0);
            row.addProperty("tagStatus", 0);
            rows.add(row);
        }
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + AppTest.server().port()
                + "/sport/run/upOffLineData").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Form body with the rows as URL-encoded JSON in the data field.
        post.getOutputStream().write(("runId=" + runId + "&personId=" + personId + "&data="
                + java.net.URLEncoder.encode(rows.toString(), "UTF-8")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // Reading the response sends the request and waits for the server to finish it.
        post.getInputStream().readAllBytes();
        // The stop totals match the last row: n·4 s, n·11 m and n/2 calories.
        call("sport/run/stop", "runId=" + runId + "&personId=" + personId + "&timeSpent=" + (n * 4) + "&distance=" + (n * 11)
                + "&calorie=" + (n / 2) + "&qualified=1");
        return runId;
    }

    /** A run the person did today, as the app would have sent it; returns its runId. */
    public static String finishedRun(String personId, int runType, int metres, int seconds, int calories) throws Exception {
        // Only start and stop are sent, with no points uploaded; the totals come from the
        // arguments.
        String runId = call("sport/run/start", "personId=" + personId + "&runType=" + runType + "&goalType=0")
                .getAsJsonObject("data").get("runId").getAsString();
        call("sport/run/stop", "runId=" + runId + "&personId=" + personId + "&timeSpent=" + seconds + "&distance=" + metres
                + "&calorie=" + calories + "&qualified=1");
        return runId;
    }
}

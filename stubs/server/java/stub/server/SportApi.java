/*
 * Gives each user, on first request, copies of the data's people with fresh personIds drawn from a
 * shared counter. Runs are kept in memory by runId. A run starts (closing the same person's other
 * open run as unqualified), can be paused and resumed, receives points keyed by ts, and ends at
 * stop with status 2. Each upload rewrites the run's track JSON file. Run lists and summaries
 * count only qualified finished runs, while splits, charts and heart-rate zones are computed from
 * one run's sorted points, with the run locked whenever its points are read or written. Courses,
 * tai chi, weather and share images come straight from sport.json, which data() loads once.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app backend's endpoints of the sport tab, runs, results and courses. Each user (the session's
 * phone; without one, the user of the known person the call names, else "guest") gets the people
 * of data/sport/sport.json; the runs they start, pause, upload and stop are kept in memory, and
 * the lists, totals, splits, charts and track files are computed from the points the app
 * uploaded. Track files and thumbnails are written under data/files/sport/runs/ (not kept in
 * git). Weather comes from the nearest city of the data, courses and tai chi from its course
 * list (covers and videos under data/files/sport/course/).
 */
public class SportApi {
    static final int NOT_FOUND = 404;
    static final double WEATHER_RADIUS_KM = 300;
    static final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

    final StubServer server;
    JsonObject data;
    /** People per user, in order. */
    final Map<String, List<JsonObject>> persons = new ConcurrentHashMap<>();
    /** Runs by runId. */
    final Map<String, Run> runs = new ConcurrentHashMap<>();
    /** Settings per person and key (sport_reminder, sport_broadcast). */
    final Map<String, String> params = new ConcurrentHashMap<>();

    static class Run {
        String runId;
        String user;
        JsonObject person;
        int runType;
        int goalType;
        String goalValue;
        /** 0 running, 1 paused, 2 finished. */
        int status;
        boolean qualified;
        long startTime;
        long endTime;
        int timeSpent;
        float distance;
        int calorie;
        String thumbnail = "";
        final TreeMap<Long, JsonObject> points = new TreeMap<>();
    }

    SportApi(StubServer server) {
        this.server = server;
    }

    public static void register(StubServer server) {
        new SportApi(server).routes();
    }

    void routes() {
        server.route("sport/run/getSportTitleV2", call -> Map.of("titles", data().get("titles")));
        server.route("user/getPersonList", call -> Map.of("persons", personsOf(call)));
        server.route("user/editPersonBirthdayHeightWeight", this::editPerson);
        server.route("sport/run/getWeather", this::weather);
        server.route("gateway/getUserParamsInfo", this::userParams);
        server.route("gateway/indexData", this::indexData);
        server.route("sport/run/getUnDone", this::undone);
        server.route("sport/run/start", this::start);
        server.route("sport/run/pause", call -> setStatus(call, 1));
        server.route("sport/run/resume", call -> setStatus(call, 0));
        server.route("sport/run/stop", this::stop);
        server.route("sport/run/upOffLineData", this::upload);
        server.route("sport/run/thumbnailUpload", this::thumbnail);
        server.route("sport/run/getRunDataListByStatisticType", this::runList);
        server.route("sport/run/getRunData", this::runData);
        server.route("sport/run/getRunLog", call -> runLog(run(call)));
        server.route("sport/run/getRunHeartRateV2", call -> heartRate(run(call)));
        server.route("sport/run/getRunSummaryData", this::summary);
        server.route("sport/run/getSportSharesDefaultBackgroundImages", this::shareImages);
        server.route("video/getList", this::courseHome);
        server.route("video/getCourseList", this::courseList);
        server.route("video/getVideoList", this::videoList);
        server.route("gateway/getXingTaiChiConfig", this::taiChi);
    }

    synchronized JsonObject data() throws Exception {
        if (data == null) {
            data = JsonParser.parseString(server.readData("sport/sport.json")).getAsJsonObject();
        }
        return data;
    }

    /**
     * Whose data a call reads and changes: the session's phone; without a session, the user of the
     * known person the call names (the run settings page asks with its personId), else "guest".
     */
    String user(StubServer.Call call) {
        String id = call.param("personId");
        if (CoreApi.sessionPhone(call) == null && id != null) {
            for (List<JsonObject> list : persons.values()) {
                for (JsonObject person : list) {
                    if (person.get("personId").getAsString().equals(id)) {
                        return person.get("userId").getAsString();
                    }
                }
            }
        }
        return CoreApi.userKey(call);
    }

    static String publicUrl(StubServer.Call call) {
        return call.baseUrl() + "sport/";
    }

    // ------------------------------------------------------------------ people

    List<JsonObject> personsOf(StubServer.Call call) throws Exception {
        String user = user(call);
        List<JsonObject> list = persons.get(user);
        if (list == null) {
            list = new ArrayList<>();
            for (JsonElement template : data().getAsJsonArray("persons")) {
                JsonObject person = template.getAsJsonObject().deepCopy();
                person.addProperty("personId", String.valueOf(10000 + ids.incrementAndGet() % 1000000));
                person.addProperty("userId", user);
                person.addProperty("gmtCreated", System.currentTimeMillis());
                list.add(person);
            }
            persons.putIfAbsent(user, list);
            list = persons.get(user);
        }
        return list;
    }

    JsonObject person(StubServer.Call call) throws Exception {
        String id = call.require("personId");
        for (JsonObject person : personsOf(call)) {
            if (person.get("personId").getAsString().equals(id)) {
                return person;
            }
        }
        throw new StubServer.ApiError(NOT_FOUND, "运动成员不存在");
    }

    Object editPerson(StubServer.Call call) throws Exception {
        JsonObject person = person(call);
        String birthday = call.require("birthday");
        LocalDate date;
        try {
            date = LocalDate.parse(birthday);
        } catch (Exception e) {
            throw new StubServer.ApiError(400, "出生日期格式不正确");
        }
        int height;
        double weight;
        try {
            height = Integer.parseInt(call.require("height"));
            weight = Double.parseDouble(call.require("weight"));
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(400, "身高体重须为数字");
        }
        if (date.isAfter(LocalDate.now()) || height < 60 || height > 240 || weight < 25 || weight > 200.9) {
            throw new StubServer.ApiError(400, "身高、体重或出生日期超出范围");
        }
        person.addProperty("birthday", birthday);
        person.addProperty("height", height);
        person.addProperty("weight", weight);
        return new LinkedHashMap<>();
    }

    static int age(JsonObject person) {
        try {
            return Period.between(LocalDate.parse(person.get("birthday").getAsString()), LocalDate.now()).getYears();
        } catch (Exception e) {
            return 30;
        }
    }

    Object userParams(StubServer.Call call) throws Exception {
        JsonObject person = person(call);
        String keys = call.param("paramKeys");
        Map<String, Object> items = new LinkedHashMap<>();
        for (String key : (keys == null ? "" : keys).split(",")) {
            JsonElement preset = data().getAsJsonObject("params").get(key.trim());
            if (preset == null) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("paramKey", key.trim());
            item.put("paramValue", params.getOrDefault(person.get("personId").getAsString() + key.trim(), preset.toString()));
            item.put("personId", Long.parseLong(person.get("personId").getAsString()));
            item.put("extendInfo", "");
            items.put(key.trim(), item);
        }
        return Map.of("items", items);
    }

    Object indexData(StubServer.Call call) throws Exception {
        JsonObject person = person(call);
        Map<String, Object> out = new LinkedHashMap<>();
        if (person.get("hasDevice").getAsInt() == 0) {
            out.put("battery", "");
            return out;
        }
        JsonObject watch = data().getAsJsonObject("watch");
        out.put("battery", watch.get("battery").getAsString());
        Map<String, Object> heartRate = new LinkedHashMap<>();
        heartRate.put("measureTime", System.currentTimeMillis());
        heartRate.put("value", watch.get("heartRate"));
        out.put("realTimeData", Map.of("heartRate", heartRate));
        return out;
    }

    /** The weather of the nearest city in the data, within WEATHER_RADIUS_KM of the place sent. */
    Object weather(StubServer.Call call) throws Exception {
        double lat, lng;
        try {
            lat = Double.parseDouble(call.require("latitude"));
            lng = Double.parseDouble(call.require("longitude"));
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(400, "位置不正确");
        }
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : data().getAsJsonArray("weather")) {
            JsonObject city = e.getAsJsonObject();
            double km = ConsultApi.metres(lat, lng, city.get("latitude").getAsDouble(), city.get("longitude").getAsDouble()) / 1000;
            if (km < best) {
                best = km;
                nearest = city;
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        if (nearest == null || best > WEATHER_RADIUS_KM) {
            out.put("isShow", "0");
            out.put("content", "");
            return out;
        }
        out.put("isShow", "1");
        out.put("content", nearest.get("content").getAsString());
        out.put("backgroundColor", nearest.get("backgroundColor").getAsString());
        out.put("transparency", nearest.get("transparency").getAsString());
        out.put("animation", "");
        out.put("publicUrl", publicUrl(call));
        return out;
    }

    // ------------------------------------------------------------------ runs

    Run run(StubServer.Call call) throws Exception {
        Run run = runs.get(call.require("runId"));
        if (run == null || !run.user.equals(user(call))) {
            throw new StubServer.ApiError(NOT_FOUND, "运动记录不存在");
        }
        return run;
    }

    Object undone(StubServer.Call call) {
        String user = user(call);
        for (Run run : runs.values()) {
            if (run.user.equals(user) && run.status != 2) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("finish", 0);
                out.put("runId", run.runId);
                out.put("personId", Long.parseLong(run.person.get("personId").getAsString()));
                out.put("followRelationType", run.person.get("followRelationType").getAsInt());
                return out;
            }
        }
        return Map.of("finish", 1);
    }

    /** Opens a run for the person; a run of the same person still open is ended unqualified. */
    Object start(StubServer.Call call) throws Exception {
        JsonObject person = person(call);
        int runType = call.intParam("runType", -1);
        if (runType < 0 || runType > 3) {
            throw new StubServer.ApiError(400, "运动类型不正确");
        }
        for (Run open : runs.values()) {
            if (open.person == person && open.status != 2) {
                open.status = 2;
                open.qualified = false;
                open.endTime = System.currentTimeMillis();
            }
        }
        Run run = new Run();
        run.runId = String.valueOf(ids.incrementAndGet());
        run.user = user(call);
        run.person = person;
        run.runType = runType;
        run.goalType = call.intParam("goalType", 0);
        run.goalValue = call.param("goalValue");
        run.startTime = System.currentTimeMillis();
        runs.put(run.runId, run);
        return Map.of("runId", run.runId);
    }

    Object setStatus(StubServer.Call call, int status) throws Exception {
        Run run = run(call);
        if (run.status == 2) {
            throw new StubServer.ApiError(400, "运动已结束");
        }
        run.status = status;
        return new LinkedHashMap<>();
    }

    Object stop(StubServer.Call call) throws Exception {
        Run run = run(call);
        try {
            run.timeSpent = Integer.parseInt(call.require("timeSpent"));
            run.distance = Float.parseFloat(call.require("distance"));
            run.calorie = Integer.parseInt(call.require("calorie"));
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(400, "运动数据不正确");
        }
        run.qualified = !"0".equals(call.param("qualified"));
        run.status = 2;
        run.endTime = System.currentTimeMillis();
        return new LinkedHashMap<>();
    }

    /** The run's stored points (a JSON array of the app's rows); each replaces the one with its ID. */
    Object upload(StubServer.Call call) throws Exception {
        Run run = run(call);
        JsonArray points;
        try {
            points = JsonParser.parseString(call.require("data")).getAsJsonArray();
        } catch (Exception e) {
            throw new StubServer.ApiError(400, "运动数据格式不正确");
        }
        synchronized (run) {
            for (JsonElement e : points) {
                JsonObject point = e.getAsJsonObject();
                run.points.put(point.has("ts") ? point.get("ts").getAsLong() : run.points.size(), point);
            }
            JsonObject last = run.points.isEmpty() ? null : run.points.lastEntry().getValue();
            if (last != null) {
                run.distance = last.get("distance").getAsFloat();
                run.timeSpent = last.get("timeSpent").getAsInt();
                run.calorie = last.get("calories").getAsInt();
            }
        }
        writeTrack(run);
        return new LinkedHashMap<>();
    }

    /** The map picture of a run (multipart part "file"). */
    Object thumbnail(StubServer.Call call) throws Exception {
        Run run = run(call);
        byte[] image = Multipart.file(call.header("content-type"), call.body);
        if (image == null || image.length == 0) {
            throw new StubServer.ApiError(400, "缺少缩略图");
        }
        File file = new File(server.dataDir, "files/sport/runs/" + run.runId + ".png");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), image);
        run.thumbnail = "runs/" + run.runId + ".png";
        return new LinkedHashMap<>();
    }

    /** The track file the result screen downloads: its points, as the app reads them. */
    void writeTrack(Run run) throws Exception {
        JsonArray track = new JsonArray();
        synchronized (run) {
            for (JsonObject p : run.points.values()) {
                JsonObject t = new JsonObject();
                for (String[] k : new String[][]{{"id", "ts"}, {"latitude", "latitude"}, {"longitude", "longitude"}, {"distance", "distance"},
                        {"pace", "pace"}, {"realSpeed", "realSpeed"}, {"tagKm", "tagKm"}, {"tagStatus", "tagStatus"}}) {
                    t.addProperty(k[0], p.has(k[1]) ? p.get(k[1]).getAsString() : "0");
                }
                track.add(t);
            }
        }
        File file = new File(server.dataDir, "files/sport/runs/" + run.runId + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), track.toString().getBytes(StandardCharsets.UTF_8));
    }

    static boolean sameKind(int runType, String asked) {
        // The sport tab sends "1" for running, which covers outdoor (0) and indoor (1) runs.
        return "1".equals(asked) ? runType <= 1 : String.valueOf(runType).equals(asked);
    }

    static int pace(Run run) {
        return run.distance < 1 ? 0 : Math.round(run.timeSpent / (run.distance / 1000f));
    }

    List<Run> finished(StubServer.Call call, String kind) throws Exception {
        JsonObject person = person(call);
        List<Run> list = new ArrayList<>();
        for (Run run : runs.values()) {
            if (run.person == person && run.status == 2 && run.qualified && (kind == null || sameKind(run.runType, kind))) {
                list.add(run);
            }
        }
        list.sort((a, b) -> Long.compare(b.startTime, a.startTime));
        return list;
    }

    static LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    Object runList(StubServer.Call call) throws Exception {
        String kind = call.require("runType");
        LocalDate date;
        try {
            date = LocalDate.parse(call.require("date"));
        } catch (Exception e) {
            throw new StubServer.ApiError(400, "日期格式不正确");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        double distance = 0, allDistance = 0;
        int calories = 0, timeSpent = 0;
        for (Run run : finished(call, kind)) {
            allDistance += run.distance;
            if (!day(run.startTime).equals(date)) {
                continue;
            }
            distance += run.distance;
            calories += run.calorie;
            timeSpent += run.timeSpent;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("runNumber", run.runId);
            item.put("runType", run.runType);
            item.put("runStatus", run.status);
            item.put("personId", Long.parseLong(run.person.get("personId").getAsString()));
            item.put("startTime", run.startTime);
            item.put("endTime", run.endTime);
            item.put("distance", run.distance);
            item.put("timeSpent", run.timeSpent);
            item.put("calorie", run.calorie);
            item.put("pace", pace(run));
            item.put("aveSpeed", run.timeSpent == 0 ? 0 : run.distance / 1000f / (run.timeSpent / 3600f));
            item.put("thumbnail", run.thumbnail);
            item.put("success", true);
            list.add(item);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("runDataList", list);
        out.put("distance", distance);
        out.put("allDistance", allDistance / 1000);
        out.put("calories", calories);
        out.put("timeSpent", timeSpent);
        out.put("publicUrl", publicUrl(call));
        return out;
    }

    Object runData(StubServer.Call call) throws Exception {
        Run run = run(call);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("runNumber", run.runId);
        out.put("runType", run.runType);
        out.put("runStatus", run.status);
        out.put("personId", Long.parseLong(run.person.get("personId").getAsString()));
        out.put("relationNickname", run.person.get("relationNickname").getAsString());
        out.put("age", age(run.person));
        out.put("startTime", run.startTime);
        out.put("endTime", run.endTime);
        out.put("distance", run.distance);
        out.put("timeSpent", run.timeSpent);
        out.put("calorie", run.calorie);
        out.put("pace", pace(run));
        int steps = 0;
        float cadence = 0, stride = 0;
        int maxHr = 0;
        synchronized (run) {
            for (JsonObject p : run.points.values()) {
                steps = Math.max(steps, intOf(p, "step"));
                maxHr = Math.max(maxHr, intOf(p, "heartRate"));
            }
        }
        if (run.timeSpent > 0) {
            cadence = steps * 60f / run.timeSpent;
        }
        if (steps > 0) {
            stride = run.distance / steps;
        }
        out.put("step", steps);
        out.put("cadence", cadence);
        out.put("stride", stride);
        out.put("maxHr", maxHr);
        out.put("productTypeName", "手机");
        out.put("thumbnail", run.thumbnail);
        out.put("publicUrl", publicUrl(call));
        out.put("runDataPath", run.points.isEmpty() ? "" : "runs/" + run.runId + ".json");
        return out;
    }

    static int intOf(JsonObject p, String key) {
        try {
            return p.has(key) ? (int) Math.round(p.get(key).getAsDouble()) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    static double doubleOf(JsonObject p, String key) {
        try {
            return p.has(key) ? p.get(key).getAsDouble() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Per-km split times (s) and the cadence, stride, speed and altitude series of the points. */
    Object runLog(Run run) {
        List<String> paces = new ArrayList<>();
        Map<String, List<Map<String, String>>> series = new LinkedHashMap<>();
        for (String key : new String[]{"cadence", "stride", "realSpeed", "altitude"}) {
            series.put(key, new ArrayList<>());
        }
        int lastKmTime = 0;
        synchronized (run) {
            for (JsonObject p : run.points.values()) {
                int time = intOf(p, "timeSpent");
                if (intOf(p, "tagKm") > 0) {
                    paces.add(String.valueOf(time - lastKmTime));
                    lastKmTime = time;
                }
                String ts = p.has("ts") ? p.get("ts").getAsString() : "0";
                for (Map.Entry<String, List<Map<String, String>>> s : series.entrySet()) {
                    Map<String, String> value = new LinkedHashMap<>();
                    value.put("val", String.valueOf(doubleOf(p, s.getKey())));
                    value.put("ts", ts);
                    value.put("tm", String.valueOf(time));
                    s.getValue().add(value);
                }
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("pace", paces);
        for (Map.Entry<String, List<Map<String, String>>> s : series.entrySet()) {
            double sum = 0, max = 0, min = s.getValue().isEmpty() ? 0 : Double.MAX_VALUE;
            for (Map<String, String> v : s.getValue()) {
                double d = Double.parseDouble(v.get("val"));
                sum += d;
                max = Math.max(max, d);
                min = Math.min(min, d);
            }
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("ave", String.valueOf(s.getValue().isEmpty() ? 0 : sum / s.getValue().size()));
            log.put("max", String.valueOf(max));
            log.put("min", String.valueOf(min));
            log.put("values", s.getValue());
            out.put(s.getKey(), log);
        }
        return out;
    }

    /** Heart rates of the points with their zone (1-5 by share of 220 - age) and the time per zone. */
    Object heartRate(Run run) {
        int max = 220 - age(run.person);
        List<Map<String, Object>> rates = new ArrayList<>();
        int[] zones = new int[5];
        int top = 0;
        synchronized (run) {
            for (JsonObject p : run.points.values()) {
                int hr = intOf(p, "heartRate");
                if (hr <= 0) {
                    continue;
                }
                int zone = Math.max(1, Math.min(5, (int) ((hr * 100.0 / max - 50) / 10) + 1));
                zones[zone - 1]++;
                top = Math.max(top, hr);
                Map<String, Object> rate = new LinkedHashMap<>();
                rate.put("time", p.has("ts") ? p.get("ts").getAsLong() : 0);
                rate.put("tm", String.valueOf(intOf(p, "timeSpent")));
                rate.put("val", hr);
                rate.put("zone", zone);
                rates.add(rate);
            }
        }
        List<Integer> zoneList = new ArrayList<>();
        for (int z : zones) {
            zoneList.add(z);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("heartRate", rates);
        out.put("hrZone", zoneList);
        out.put("maxHeartRate", top);
        out.put("ageHeartRate", max);
        return out;
    }

    /** Totals over the person's qualified runs of the kind; day is the streak of run days up to the last one. */
    Object summary(StubServer.Call call) throws Exception {
        List<Run> list = finished(call, call.require("runType"));
        float distance = 0;
        int calories = 0, timeSpent = 0;
        TreeSet<LocalDate> days = new TreeSet<>();
        for (Run run : list) {
            distance += run.distance;
            calories += run.calorie;
            timeSpent += run.timeSpent;
            days.add(day(run.startTime));
        }
        int streak = 0;
        if (!days.isEmpty()) {
            LocalDate d = days.last();
            while (days.contains(d)) {
                streak++;
                d = d.minusDays(1);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("distance", distance / 1000f);
        out.put("calories", calories);
        out.put("timeSpent", timeSpent);
        out.put("day", streak);
        return out;
    }

    /** Card backgrounds: the "add" entry first, then the images of the data, count of them. */
    Object shareImages(StubServer.Call call) throws Exception {
        person(call);
        int count = call.intParam("count", 4);
        List<Map<String, Object>> content = new ArrayList<>();
        Map<String, Object> add = new LinkedHashMap<>();
        add.put("image", "");
        add.put("publicUrl", publicUrl(call));
        content.add(add);
        for (JsonElement e : data().getAsJsonArray("shareImages")) {
            if (content.size() >= count) {
                break;
            }
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("image", e.getAsString());
            image.put("thumbnail", e.getAsString());
            image.put("publicUrl", publicUrl(call));
            image.put("isCheck", content.size() == 1);
            content.add(image);
        }
        return Map.of("content", content);
    }

    // ------------------------------------------------------------------ courses

    /** A video of the data as the app reads it. */
    static Map<String, Object> video(JsonObject course, JsonObject collection, int index) {
        JsonArray v = collection.getAsJsonArray("videos").get(index).getAsJsonArray();
        int collectionId = collection.get("id").getAsInt();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("videoId", String.valueOf(collectionId * 100 + index + 1));
        out.put("collectionId", collectionId);
        out.put("videoName", v.get(0).getAsString());
        out.put("title", collection.get("title").getAsString());
        out.put("author", v.get(1).getAsString());
        out.put("videoTime", v.get(2).getAsString());
        out.put("screenType", v.get(3).getAsInt());
        out.put("pictureUrl", index % 2 == 0 ? "course/cover1.png" : "course/cover2.png");
        out.put("videoPath", index % 2 == 0 ? "course/video1.mp4" : "course/video2.mp4");
        out.put("courseName", course.get("courseName").getAsString());
        out.put("textDetailDTOS", List.of(Map.of("title", "课程简介", "content", course.get("courseName").getAsString() + " · " + v.get(0).getAsString() + "，跟随" + v.get(1).getAsString() + "一起练习。")));
        return out;
    }

    static List<Map<String, Object>> videosOf(JsonObject course, JsonObject collection) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < collection.getAsJsonArray("videos").size(); i++) {
            list.add(video(course, collection, i));
        }
        return list;
    }

    Object courseHome(StubServer.Call call) throws Exception {
        List<Map<String, Object>> courses = new ArrayList<>();
        List<Map<String, Object>> hot = new ArrayList<>();
        List<Map<String, Object>> recommend = new ArrayList<>();
        int sort = 0;
        for (JsonElement e : data().getAsJsonArray("courses")) {
            JsonObject course = e.getAsJsonObject();
            Map<String, Object> dto = new LinkedHashMap<>();
            dto.put("id", course.get("id").getAsInt());
            dto.put("courseName", course.get("courseName").getAsString());
            dto.put("coursePicture", "course/cover1.png");
            dto.put("sort", sort++);
            courses.add(dto);
            List<Map<String, Object>> videos = new ArrayList<>();
            for (JsonElement c : course.getAsJsonArray("collections")) {
                videos.addAll(videosOf(course, c.getAsJsonObject()));
            }
            hot.add(videos.get(0));
            Map<String, Object> block = new LinkedHashMap<>();
            block.put("courseId", course.get("id").getAsInt());
            block.put("courseName", course.get("courseName").getAsString());
            block.put("videoDetailDTOS", videos);
            recommend.add(block);
        }
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("publicUrl", publicUrl(call));
        content.put("courseDTOS", courses);
        content.put("hotVideoDetailDTOList", hot);
        content.put("recommendVideoDetailDTOS", recommend);
        return Map.of("content", content);
    }

    /** A course's collections, each as its first video with the collection's title. */
    Object courseList(StubServer.Call call) throws Exception {
        int id = call.intParam("courseId", -1);
        for (JsonElement e : data().getAsJsonArray("courses")) {
            JsonObject course = e.getAsJsonObject();
            if (course.get("id").getAsInt() == id) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (JsonElement c : course.getAsJsonArray("collections")) {
                    Map<String, Object> first = video(course, c.getAsJsonObject(), 0);
                    first.put("coursePicture", "course/cover1.png");
                    list.add(first);
                }
                Map<String, Object> content = new LinkedHashMap<>();
                content.put("publicUrl", publicUrl(call));
                content.put("courseCollectionVideoInfoDTOS", list);
                return Map.of("content", content);
            }
        }
        throw new StubServer.ApiError(NOT_FOUND, "课程不存在");
    }

    Object videoList(StubServer.Call call) throws Exception {
        int id = call.intParam("collectionId", -1);
        for (JsonElement e : data().getAsJsonArray("courses")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("collections")) {
                if (c.getAsJsonObject().get("id").getAsInt() == id) {
                    Map<String, Object> content = new LinkedHashMap<>();
                    content.put("publicUrl", publicUrl(call));
                    content.put("collectionVideoInfoDTOS", videosOf(e.getAsJsonObject(), c.getAsJsonObject()));
                    return Map.of("content", content);
                }
            }
        }
        throw new StubServer.ApiError(NOT_FOUND, "视频合集不存在");
    }

    Object taiChi(StubServer.Call call) throws Exception {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("taichi")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("publicUrl", publicUrl(call));
            list.add(item);
        }
        return Map.of("xingTaiChiDTOList", list);
    }

    /** Reads the file part of a multipart/form-data body. */
    static final class Multipart {
        static byte[] file(String contentType, byte[] body) {
            if (contentType == null || !contentType.contains("boundary=") || body == null) {
                return null;
            }
            byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim())
                    .getBytes(StandardCharsets.ISO_8859_1);
            String text = new String(body, StandardCharsets.ISO_8859_1);
            int part = text.indexOf("filename=");
            if (part < 0) {
                return null;
            }
            int start = text.indexOf("\r\n\r\n", part) + 4;
            int end = text.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), start) - 2;
            if (start < 4 || end < start) {
                return null;
            }
            byte[] out = new byte[end - start];
            System.arraycopy(body, start, out, 0, out.length);
            return out;
        }
    }
}

/*
 * Keeps each user's state in a map keyed by CoreApi.userKey, filling a User from devices.json and
 * apps.json on that user's first call. Each watch's parameter sections are likewise parsed from
 * params.json the first time its personId is asked for. Handlers that address a watch find it by
 * the personId parameter and answer 404 when the user has no watch with that id. Saves change the
 * stored JsonObjects in place under the instance lock. saveKeyword checks that status is 0 to 2
 * and that keywords and packages are JSON arrays of strings before writing. submitForm accepts
 * only form 6 with allowed vibrate and screen-on values, and stores the section with its
 * modification time, which paramBySourceCmd then reports instead of a fixed default. showcase,
 * config and functions reread their files on each call and keep nothing.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app backend's endpoints of the watch monitor and Bluetooth call. Each user (the signed-in
 * phone number of the session cookie, "guest" without a session) starts with the watches, monitored apps and watch settings of
 * data/watch and keeps what the app saves: app switches and keywords, vibrate and screen-on
 * times.
 */
public class WatchApi {
    private static final List<Integer> VIBRATE = Arrays.asList(3, 5, 9);
    private static final List<Integer> KEEP_SCREEN = Arrays.asList(5, 10, 15);

    /** One user's watches, monitored apps (by package) and each watch's parameter sections. */
    static class User {
        JsonArray devices;
        final Map<String, JsonObject> apps = new LinkedHashMap<>();
        final Map<String, JsonObject> params = new HashMap<>();
        final Map<String, String> modified = new HashMap<>();
    }

    private final StubServer server;
    private final Map<String, User> users = new HashMap<>();

    WatchApi(StubServer server) {
        this.server = server;
    }

    public static void register(StubServer server) {
        WatchApi api = new WatchApi(server);
        server.route("gateway/getUserDeviceCloud", api::devices);
        server.route("gateway/getUserDeviceCloudV2", api::devices);
        server.route("cloud/msg/getAppV362", api::apps);
        server.route("cloud/msg/getBattery", api::battery);
        server.route("cloud/msg/saveKeyword", api::saveKeyword);
        server.route("showcase/getContent", api::showcase);
        server.route("gateway/getConfigByKey", api::config);
        server.route("gateway/getHashDeviceParams", api::hashParams);
        server.route("gateway/getDeviceParamBySourceCmd", api::paramBySourceCmd);
        server.route("form/submitWithoutDeviceSn", api::submitForm);
        server.route("watch/getWatchFunction", api::functions);
    }

    private JsonElement read(String name) throws Exception {
        return JsonParser.parseString(server.readData("watch/" + name));
    }

    private synchronized User user(StubServer.Call call) throws Exception {
        String key = CoreApi.userKey(call);
        User user = users.get(key);
        if (user == null) {
            user = new User();
            user.devices = read("devices.json").getAsJsonArray();
            for (JsonElement app : read("apps.json").getAsJsonArray()) {
                user.apps.put(app.getAsJsonObject().get("packageName").getAsString(), app.getAsJsonObject());
            }
            users.put(key, user);
        }
        return user;
    }

    /** The user's watch with the personId the app sent. */
    private JsonObject device(User user, StubServer.Call call) {
        String personId = call.require("personId");
        for (JsonElement device : user.devices) {
            if (device.getAsJsonObject().get("personId").getAsString().equals(personId)) {
                return device.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(404, "未找到该手表");
    }

    /** The watch's parameter sections, from data/watch/params.json until the app changes them. */
    private JsonObject params(User user, JsonObject device) throws Exception {
        String personId = device.get("personId").getAsString();
        JsonObject params = user.params.get(personId);
        if (params == null) {
            params = read("params.json").getAsJsonObject();
            user.params.put(personId, params);
        }
        return params;
    }

    private static JsonObject content(Object value) {
        JsonObject data = new JsonObject();
        data.add("content", StubServer.GSON.toJsonTree(value));
        return data;
    }

    Object devices(StubServer.Call call) throws Exception {
        JsonArray list = new JsonArray();
        for (JsonElement element : user(call).devices) {
            JsonObject device = element.getAsJsonObject().deepCopy();
            device.remove("realName");
            device.remove("battery");
            device.remove("feature");
            list.add(device);
        }
        return content(list);
    }

    Object apps(StubServer.Call call) throws Exception {
        User user = user(call);
        JsonObject device = device(user, call);
        JsonObject person = new JsonObject();
        person.add("personId", device.get("personId"));
        person.add("nickName", device.get("relationNickname"));
        person.add("relationNickname", device.get("relationNickname"));
        person.add("realName", device.get("realName"));
        person.add("battery", device.get("battery"));
        JsonObject content = new JsonObject();
        content.add("person", person);
        content.add("emergency", new JsonArray());
        content.add("pushAgents", new JsonArray());
        content.add("interceptors", new JsonObject());
        content.add("msgApps", StubServer.GSON.toJsonTree(user.apps.values()));
        return content(content);
    }

    Object battery(StubServer.Call call) throws Exception {
        JsonObject device = device(user(call), call);
        JsonObject content = new JsonObject();
        content.add("personId", device.get("personId"));
        content.addProperty("serviceTel", "400-800-8888");
        content.add("feature", device.get("feature"));
        content.addProperty("firmware", 120);
        content.add("battery", device.get("battery"));
        content.addProperty("canUse", 1);
        return content(content);
    }

    /** Saves an app's switch (0 off, 1 on, 2 on with popup), keywords and packages. */
    Object saveKeyword(StubServer.Call call) throws Exception {
        User user = user(call);
        JsonObject app = user.apps.get(call.require("packageName"));
        if (app == null) {
            throw new StubServer.ApiError(404, "不支持该应用");
        }
        int status = call.intParam("status", -1);
        if (status < 0 || status > 2) {
            throw new StubServer.ApiError(400, "状态不正确");
        }
        JsonArray keywords = stringArray(call.param("keyword"), "keyword");
        JsonArray packages = stringArray(call.param("appPackageName"), "appPackageName");
        synchronized (this) {
            app.addProperty("status", status);
            app.add("filters", keywords);
            app.add("appPackageName", packages);
        }
        JsonObject content = new JsonObject();
        content.add("keyword", keywords);
        return content(content);
    }

    private static JsonArray stringArray(String json, String name) {
        try {
            JsonArray array = json == null || json.isEmpty() ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement element : array) {
                element.getAsString();
            }
            return array;
        } catch (RuntimeException e) {
            throw new StubServer.ApiError(400, "参数 " + name + " 格式不正确");
        }
    }

    Object showcase(StubServer.Call call) throws Exception {
        String code = call.require("code");
        JsonObject all = read("showcase.json").getAsJsonObject();
        if (!all.has(code)) {
            throw new StubServer.ApiError(404, "无此内容");
        }
        JsonObject content = new JsonObject();
        content.add(code, all.get(code));
        return content(content);
    }

    Object config(StubServer.Call call) throws Exception {
        JsonObject all = read("config.json").getAsJsonObject();
        JsonObject config = new JsonObject();
        for (String key : call.require("confKey").split(",")) {
            if (all.has(key.trim())) {
                config.add(key.trim(), all.get(key.trim()));
            }
        }
        JsonObject data = new JsonObject();
        data.add("config", config);
        return data;
    }

    /** The watch's sections, each with its parameters as a JSON string. */
    Object hashParams(StubServer.Call call) throws Exception {
        User user = user(call);
        JsonObject params = params(user, device(user, call));
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> section : params.entrySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("params", section.getValue().toString());
            result.add(section.getKey(), entry);
        }
        JsonObject data = new JsonObject();
        data.add("resultData", result);
        return data;
    }

    Object paramBySourceCmd(StubServer.Call call) throws Exception {
        User user = user(call);
        JsonObject device = device(user, call);
        String cmd = call.require("sourceCmd");
        JsonObject params = params(user, device);
        if (!params.has(cmd)) {
            throw new StubServer.ApiError(404, "无此参数");
        }
        JsonObject result = new JsonObject();
        String modified = user.modified.get(device.get("personId").getAsString() + cmd);
        result.addProperty("gmtModified", modified == null ? "2024-01-01 00:00:00" : modified);
        result.addProperty("params", params.get(cmd).toString());
        result.addProperty("sourceCmd", cmd);
        JsonObject data = new JsonObject();
        data.add("resultData", result);
        return data;
    }

    /** Form 6: the watch's message vibrate time (3, 5 or 9 s) and screen-on time (5, 10 or 15 s). */
    Object submitForm(StubServer.Call call) throws Exception {
        User user = user(call);
        JsonObject device = device(user, call);
        JsonObject form;
        try {
            form = JsonParser.parseString(call.require("formInfo")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new StubServer.ApiError(400, "表单格式不正确");
        }
        if (!form.has("fid") || form.get("fid").getAsInt() != 6) {
            throw new StubServer.ApiError(400, "不支持的表单");
        }
        int vibrate = form.has("vibrate") ? form.get("vibrate").getAsInt() : -1;
        int keepScreen = form.has("keepScreen") ? form.get("keepScreen").getAsInt() : -1;
        if (!VIBRATE.contains(vibrate) || !KEEP_SCREEN.contains(keepScreen)) {
            throw new StubServer.ApiError(400, "设置值不正确");
        }
        JsonObject setting = new JsonObject();
        setting.addProperty("vibrate", vibrate);
        setting.addProperty("keepScreen", keepScreen);
        synchronized (this) {
            params(user, device).add("cloudMsgSetting", setting);
            user.modified.put(device.get("personId").getAsString() + "cloudMsgSetting",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        return new JsonObject();
    }

    Object functions(StubServer.Call call) throws Exception {
        device(user(call), call);
        return content(read("functions.json"));
    }
}

/*
 * Serves the sleep endpoints from music.json, which data() loads once under its lock and indexes.
 * Tracks and white-noise scenes share one map keyed by id, and albums get their own map. The list
 * routes page over these in-memory lists. The recommendation rotates through the tracks by the
 * GMT+8 day of the year. Each user's favourites are an insertion-ordered set that is locked for
 * every change: addFavorite toggles an id, and topFavorite rebuilds the set so that one id comes
 * first.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app backend's endpoints of the sleep sounds, nap alarm and breathing: albums, tracks,
 * white-noise scenes and background tracks from data/sleep/music.json (their audio and covers
 * under data/files/sleep/), each user's favourites and the play counts kept in memory.
 */
public class SleepApi {
    private static final int RECOMMEND_SIZE = 6;

    final Map<String, JsonObject> music = new LinkedHashMap<>();
    final List<JsonObject> tracks = new ArrayList<>();
    final List<JsonObject> scenes = new ArrayList<>();
    final Map<String, JsonObject> albums = new LinkedHashMap<>();
    final StubServer server;
    JsonObject data;
    /** Favourites per user, the one pinned to the top first. */
    final Map<String, LinkedHashSet<String>> favorites = new ConcurrentHashMap<>();
    /** Finished plays per music id. */
    public static final Map<String, Integer> playNum = new ConcurrentHashMap<>();

    SleepApi(StubServer server) {
        this.server = server;
    }

    public static void register(StubServer server) {
        new SleepApi(server).routes();
    }

    void routes() {
        server.route("gateway/getRecommendData", call -> recommend());
        server.route("gateway/getMusicData", call -> {
            data();
            JsonObject album = albums.get(call.require("albumId"));
            if (album == null) {
                throw new StubServer.ApiError(404, "专辑不存在");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : album.getAsJsonArray("music")) {
                list.add(music.get(id.getAsString()));
            }
            return page(call, list, 20);
        });
        server.route("gateway/getPremiumWhiteNoise", call -> {
            data();
            return page(call, scenes, 12);
        });
        server.route("gateway/getMusicDetail", call -> detail(call));
        server.route("gateway/addFavorite", call -> {
            String id = find(call).get("id").getAsString();
            Set<String> mine = favoritesOf(call);
            synchronized (mine) {
                boolean added = mine.add(id);
                if (!added) {
                    mine.remove(id);
                }
                return Map.of("favorite", added ? 1 : 0);
            }
        });
        server.route("gateway/myFavorite", call -> {
            List<JsonObject> list = new ArrayList<>();
            Set<String> mine = favoritesOf(call);
            synchronized (mine) {
                for (String id : mine) {
                    list.add(music.get(id));
                }
            }
            return Map.of("data", list, "publicUrl", "");
        });
        server.route("gateway/topFavorite", call -> {
            String id = find(call).get("id").getAsString();
            LinkedHashSet<String> mine = favoritesOf(call);
            synchronized (mine) {
                if (!mine.contains(id)) {
                    throw new StubServer.ApiError(400, "未收藏");
                }
                List<String> rest = new ArrayList<>(mine);
                rest.remove(id);
                mine.clear();
                mine.add(id);
                mine.addAll(rest);
            }
            return Map.of();
        });
        server.route("gateway/editPlayNum", call -> Map.of("playNum", playNum.merge(find(call).get("id").getAsString(), 1, Integer::sum)));
        server.route("gateway/getBackgroundMusic", call -> Map.of("data", data().get("backgroundMusic"), "publicUrl", ""));
    }

    /** The music data, read once. */
    synchronized JsonObject data() throws Exception {
        if (data == null) {
            data = JsonParser.parseString(server.readData("sleep/music.json")).getAsJsonObject();
            for (JsonElement e : data.getAsJsonArray("music")) {
                tracks.add(e.getAsJsonObject());
                music.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
            }
            for (JsonElement e : data.getAsJsonArray("whiteNoise")) {
                scenes.add(e.getAsJsonObject());
                music.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
            }
            for (JsonElement e : data.getAsJsonArray("albums")) {
                albums.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
            }
        }
        return data;
    }

    /** Today's (GMT+8) tracks, turning through all tracks day by day, and each album's first tracks. */
    Object recommend() throws Exception {
        JsonObject all = data();
        int day = LocalDate.now(ZoneOffset.ofHours(8)).getDayOfYear();
        List<JsonObject> today = new ArrayList<>();
        for (int i = 0; i < RECOMMEND_SIZE && i < tracks.size(); i++) {
            today.add(tracks.get((day * RECOMMEND_SIZE + i) % tracks.size()));
        }
        List<Map<String, Object>> albumData = new ArrayList<>();
        for (JsonObject album : albums.values()) {
            List<JsonObject> first = new ArrayList<>();
            for (JsonElement id : album.getAsJsonArray("music")) {
                if (first.size() < RECOMMEND_SIZE) {
                    first.add(music.get(id.getAsString()));
                }
            }
            albumData.add(Map.of("albumId", album.get("id").getAsString(), "albumTitle", album.get("title").getAsString(),
                    "albumCover", album.get("cover").getAsString(), "musicData", first));
        }
        return Map.of("musicData", today, "albumData", albumData, "greetings", all.get("greetings"), "publicUrl", "");
    }

    Object detail(StubServer.Call call) throws Exception {
        JsonObject item = find(call);
        String id = item.get("id").getAsString();
        List<Map<String, String>> in = new ArrayList<>();
        for (JsonObject album : albums.values()) {
            for (JsonElement m : album.getAsJsonArray("music")) {
                if (m.getAsString().equals(id)) {
                    in.add(Map.of("id", album.get("id").getAsString(), "albumName", album.get("title").getAsString()));
                }
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", id);
        out.put("title", item.get("title").getAsString());
        out.put("cover", item.get("cover").getAsString());
        out.put("bigCover", item.get("bigCover").getAsString());
        out.put("desc", item.get("desc").getAsString());
        out.put("albumTitle", in);
        out.put("favorite", favoritesOf(call).contains(id) ? 1 : 0);
        out.put("publicUrl", "");
        return out;
    }

    JsonObject find(StubServer.Call call) throws Exception {
        data();
        JsonObject item = music.get(call.require("musicId"));
        if (item == null) {
            throw new StubServer.ApiError(404, "音频不存在");
        }
        return item;
    }

    /** The caller's favourites; a call without a token is the guest's. */
    LinkedHashSet<String> favoritesOf(StubServer.Call call) {
        return favorites.computeIfAbsent(CoreApi.userKey(call), k -> new LinkedHashSet<>());
    }

    static Object page(StubServer.Call call, List<JsonObject> list, int defaultSize) {
        int pageNo = call.intParam("pageNo", 1);
        int pageSize = call.intParam("pageSize", defaultSize);
        if (pageNo < 1 || pageSize < 1) {
            throw new StubServer.ApiError(400, "分页参数错误");
        }
        int from = Math.min((pageNo - 1) * pageSize, list.size());
        JsonArray page = new JsonArray();
        for (JsonObject item : list.subList(from, Math.min(from + pageSize, list.size()))) {
            page.add(item);
        }
        return Map.of("data", page, "pageNo", pageNo, "publicUrl", "");
    }
}

package stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalbevio.smartwear.testing.AppTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.dalbevio.smartwear.sleep.SleepTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The stand-in's sleep rules: pages by the app's params, favourites kept per user and pinned.
 * Run in the app's sandbox, which holds the one server of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SleepTestApp.class)
public class SleepApiTest {
    private static JsonObject get(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppTest.server().port() + "/" + path).openConnection();
        if (token != null) {
            // Each user signed in: the session cookie names the phone.
            CoreApi.sessions.put(token, "phone-of-" + token);
            c.setRequestProperty("Cookie", "token=" + token);
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void pagesFollowTheParamsAndBadOnesAreRefused() throws Exception {
        JsonObject last = get("gateway/getMusicData?albumId=a1&pageNo=2&pageSize=20", null).getAsJsonObject("data");
        assertEquals(5, last.getAsJsonArray("data").size());
        assertEquals(0, get("gateway/getPremiumWhiteNoise?pageNo=3&pageSize=12", null).getAsJsonObject("data").getAsJsonArray("data").size());
        assertEquals(400, get("gateway/getPremiumWhiteNoise?pageNo=0", null).get("code").getAsInt());
        assertEquals(404, get("gateway/getMusicData?albumId=none", null).get("code").getAsInt());
        assertEquals(404, get("gateway/addFavorite?musicId=none", null).get("code").getAsInt());
    }

    @Test
    public void favouritesAreEachUsersTogglePinnedOnTop() throws Exception {
        assertEquals(1, get("gateway/addFavorite?musicId=m1", "alice").getAsJsonObject("data").get("favorite").getAsInt());
        get("gateway/addFavorite?musicId=m2", "alice");
        assertEquals(0, get("gateway/myFavorite", "bob").getAsJsonObject("data").getAsJsonArray("data").size());
        assertEquals(400, get("gateway/topFavorite?musicId=m3", "alice").get("code").getAsInt());
        get("gateway/topFavorite?musicId=m2", "alice");
        JsonObject mine = get("gateway/myFavorite", "alice").getAsJsonObject("data");
        assertEquals("m2", mine.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(1, get("gateway/getMusicDetail?musicId=m1", "alice").getAsJsonObject("data").get("favorite").getAsInt());
        assertEquals(0, get("gateway/addFavorite?musicId=m1", "alice").getAsJsonObject("data").get("favorite").getAsInt());
        assertTrue(get("gateway/myFavorite", "alice").getAsJsonObject("data").getAsJsonArray("data").size() == 1);
    }
}

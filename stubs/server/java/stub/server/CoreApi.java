/*
 * Loads the privacy date and the upgrade offer once, at registration, and fails registration with
 * an IllegalStateException if either file cannot be read; it then binds each endpoint path to a
 * lambda or static method. Sign-in takes two steps. sendCode stores a random four-digit code for
 * each phone in codes. otpLogin checks that code and removes it once it has been used or found
 * expired; on success it creates the user on first login and maps a new UUID token to the phone in
 * sessions. Other areas find the caller through userKey and requireUser, both of which resolve the
 * token cookie; requireUser answers 401 when that cookie has no session. Phone numbers must be
 * eleven digits starting with 1.
 */
package stub.server;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Stand-in for the app backend's endpoints of the start-up, login, web pages and upgrade. Users sign in with an
 * SMS code that this server issues and logs (the stand-in for the SMS); a session is a "token"
 * cookie. Content (tabs, ad, upgrade offer, terms date, parameters) comes from data/core.
 */
public class CoreApi {
    public static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    public static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    public static final int CODE_WRONG = 1001;
    public static final int CODE_EXPIRED = 1002;
    public static final int ONE_KEY_REFUSED = 1003;
    public static final int SESSION_EXPIRED = 401;

    /** An issued SMS code. */
    public static class OtpCode {
        public final String code;
        final long issuedAt;

        OtpCode(String code, long issuedAt) {
            this.code = code;
            this.issuedAt = issuedAt;
        }
    }

    public static final Map<String, OtpCode> codes = new ConcurrentHashMap<>();
    /** Users by phone number: openUserId, mobileNo, lastLoginTime. */
    public static final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** Sessions: token to phone number. */
    public static final Map<String, String> sessions = new ConcurrentHashMap<>();
    public static final List<String> actionLogs = new ArrayList<>();
    /** When the current privacy terms were published (ms). */
    public static volatile long privacyCreated;
    /** The current upgrade offer (flag 0: none). */
    public static volatile Map<String, Object> upgrade;
    static final SecureRandom RANDOM = new SecureRandom();

    public static void register(StubServer server) {
        try {
            privacyCreated = JsonParser.parseString(server.readData("core/privacy.json")).getAsJsonObject().get("privacyCreated").getAsLong();
            upgrade = StubServer.GSON.fromJson(server.readData("core/upgrade.json"), new TypeToken<Map<String, Object>>() {}.getType());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.route("gateway/appPrivacy", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("privacyCreated", privacyCreated);
            return data;
        });
        server.route("gateway/appInit", call -> withBase(call, upgrade));
        server.route("gateway/queryAppBarList", call -> json(server, "core/tabs.json"));
        server.route("showcase/getOneContent", call -> splashAd(server, call));
        server.route("native/init", call -> withBase(call, json(server, "core/online_params.json")));
        server.route("user/send", call -> sendCode(call, "短信"));
        server.route("user/voiceCode", call -> sendCode(call, "语音"));
        server.route("user/otpLogin", CoreApi::otpLogin);
        server.route("user/oneKeyLogin", call -> {
            call.require("token");
            throw new StubServer.ApiError(ONE_KEY_REFUSED, "一键登录凭证无效，请使用短信验证码登录");
        });
        server.route("user/logout", call -> {
            String token = call.cookie("token");
            if (token != null) {
                sessions.remove(token);
            }
            call.responseHeaders.put("Set-Cookie", "token=; Path=/; Max-Age=0");
            return new LinkedHashMap<>();
        });
        server.route("gateway/appInitAfterLogin", call -> {
            Map<String, Object> user = requireUser(call);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("personalDetails", call.baseUrl() + "web/personal.html?openUserId=" + user.get("openUserId"));
            return data;
        });
        server.route("native/androidAction", call -> {
            String log = call.require("log");
            synchronized (actionLogs) {
                actionLogs.add(log);
            }
            System.out.println("[stub] app action log: " + log);
            return new LinkedHashMap<>();
        });
    }

    static Object json(StubServer server, String name) throws Exception {
        return JsonParser.parseString(server.readData(name));
    }

    /** "{base}" in the data stands for this server's address as the app reached it. */
    static Object withBase(StubServer.Call call, Object data) {
        return JsonParser.parseString(StubServer.GSON.toJson(data).replace("{base}", call.baseUrl()));
    }

    /** The launch ad of the showcase code asked for; other codes have none. */
    static Object splashAd(StubServer server, StubServer.Call call) throws Exception {
        String code = call.require("code");
        int width = call.intParam("screenWidth", 0);
        int height = call.intParam("screenHeight", 0);
        if (width <= 0 || height <= 0) {
            throw new StubServer.ApiError(400, "屏幕尺寸不正确");
        }
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("data", "splashscreen".equals(code) ? withBase(call, json(server, "core/splash_ad.json")) : new ArrayList<>());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("content", content);
        return data;
    }

    static Object sendCode(StubServer.Call call, String channel) {
        String phone = requirePhone(call);
        String code = String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000));
        codes.put(phone, new OtpCode(code, System.currentTimeMillis()));
        System.out.println("[stub] " + channel + "验证码 " + phone + ": " + code);
        return new LinkedHashMap<>();
    }

    static Object otpLogin(StubServer.Call call) {
        String phone = requirePhone(call);
        String code = call.require("otpCode");
        OtpCode issued = codes.get(phone);
        if (issued == null || !issued.code.equals(code)) {
            throw new StubServer.ApiError(CODE_WRONG, "验证码错误，请重新输入");
        }
        if (System.currentTimeMillis() - issued.issuedAt > CODE_LIFETIME_MS) {
            codes.remove(phone);
            throw new StubServer.ApiError(CODE_EXPIRED, "验证码已过期，请重新获取");
        }
        codes.remove(phone);
        Map<String, Object> user = users.computeIfAbsent(phone, p -> {
            Map<String, Object> created = new LinkedHashMap<>();
            created.put("openUserId", UUID.randomUUID().toString().replace("-", ""));
            created.put("mobileNo", p);
            return created;
        });
        user.put("lastLoginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        String token = UUID.randomUUID().toString();
        sessions.put(token, phone);
        call.responseHeaders.put("Set-Cookie", "token=" + token + "; Path=/; HttpOnly");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("openUserId", user.get("openUserId"));
        data.put("mobileNo", phone);
        data.put("lastLoginTime", user.get("lastLoginTime"));
        return data;
    }

    static String requirePhone(StubServer.Call call) {
        String phone = call.require("mobileNo");
        if (!PHONE.matcher(phone).matches()) {
            throw new StubServer.ApiError(400, "手机号格式不正确");
        }
        return phone;
    }

    /** The phone signed in by the call's session cookie, or null. */
    static String sessionPhone(StubServer.Call call) {
        String token = call.cookie("token");
        return token == null ? null : sessions.get(token);
    }

    /** Whose data a call reads and changes: the signed-in phone, or "guest". */
    static String userKey(StubServer.Call call) {
        String phone = sessionPhone(call);
        return phone == null ? "guest" : phone;
    }

    /** The signed-in user of the call's session. */
    public static Map<String, Object> requireUser(StubServer.Call call) {
        String phone = sessionPhone(call);
        if (phone == null) {
            throw new StubServer.ApiError(SESSION_EXPIRED, "登录已失效，请重新登录");
        }
        return users.get(phone);
    }
}

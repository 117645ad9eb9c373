package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app backend's endpoints of the consultation: one consultation per person (param personId), from
 * booking to its end, and the user's answers to the doctor's cards per consultation flow; and the
 * place search that stands in for AMap's search service (the app's AMap search stand-in asks here),
 * over data/consult/places.json.
 */
public class ConsultApi {
    /** Appointment states: booked, in consultation, finished, cancelled. */
    static final int BOOKED = 1, STARTED = 2, FINISHED = 3, CANCELLED = 4;
    static final String[] STATUS_TEXT = {"", "已预约", "问诊中", "已结束", "已取消"};

    /** The consultation of one person. */
    static class Consultation {
        String personId, businessFlowId, consultId, roomId;
        String name, age, complaint, symptomTime;
        int gender, consultType;
        long preStartTime, preEndTime;
        int status;
    }

    static final Map<String, Consultation> consultations = new HashMap<>();
    /** The user's answers to the doctor's cards: businessFlowId -> card (msgSendTime) -> status. */
    static final Map<String, Map<String, String>> cards = new HashMap<>();
    static int nextId = 1000;

    public static void register(StubServer server) {
        server.route("consult/reserve", call -> {
            synchronized (consultations) {
                String personId = call.require("personId");
                Consultation c = consultations.get(personId);
                if (c != null && (c.status == BOOKED || c.status == STARTED)) {
                    throw new StubServer.ApiError(400, "已有未结束的问诊");
                }
                c = new Consultation();
                c.personId = personId;
                c.businessFlowId = "bf" + (++nextId);
                c.consultId = "c" + nextId;
                c.name = call.param("name");
                c.age = call.param("age");
                c.gender = call.intParam("gender", 0);
                c.consultType = call.intParam("consultType", 1);
                c.complaint = call.param("complaint");
                c.symptomTime = call.param("symptomTime");
                int minutes = data(server).get("visitMinutes").getAsInt();
                c.preStartTime = (System.currentTimeMillis() / 3600000 + 1) * 3600000;
                c.preEndTime = c.preStartTime + minutes * 60000L;
                c.status = BOOKED;
                consultations.put(personId, c);
                return new JsonObject();
            }
        });
        server.route("consult/getAppointmentInfo", call -> appointment(find(call, false)));
        server.route("consult/submitMedicalStatus", call -> {
            int status = call.intParam("status", 0);
            if (status < BOOKED || status > CANCELLED) {
                throw new StubServer.ApiError(400, "状态不正确");
            }
            Consultation c = find(call, true);
            c.status = status;
            return appointment(c);
        });
        server.route("consult/consultStart", call -> {
            Consultation c = find(call, true);
            if (c.status != BOOKED) {
                throw new StubServer.ApiError(400, "当前无法开始问诊");
            }
            c.status = STARTED;
            return new JsonObject();
        });
        server.route("consult/reject", call -> {
            Consultation c = find(call, true);
            if (c.status == FINISHED) {
                throw new StubServer.ApiError(400, "问诊已结束");
            }
            c.status = CANCELLED;
            return new JsonObject();
        });
        server.route("consult/replay", call -> replay(server, call, find(call, true)));
        server.route("consult/sendVisualRequest", call -> {
            Consultation c = find(call, true);
            if (c.status != STARTED) {
                throw new StubServer.ApiError(400, "问诊未开始，无法发起视频");
            }
            c.roomId = String.valueOf(100000 + Math.abs(c.businessFlowId.hashCode() % 900000));
            return replay(server, call, c);
        });
        server.route("prescription/ImGroupAlertFeedback", call -> {
            String flowId = call.require("businessFlowId");
            call.require("model");
            synchronized (cards) {
                cards.computeIfAbsent(flowId, k -> new LinkedHashMap<>()).put(call.require("msgSendTime"), call.require("status"));
            }
            return new JsonObject();
        });
        server.route("amap/place/text", call -> placeSearch(server, call));
        server.route("amap/geocode/regeo", call -> regeo(server, call));
    }

    static JsonObject data(StubServer server) throws Exception {
        return JsonParser.parseString(server.readData("consult/consult.json")).getAsJsonObject();
    }

    static Consultation find(StubServer.Call call, boolean required) {
        synchronized (consultations) {
            Consultation c = consultations.get(call.require("personId"));
            if (c == null && required) {
                throw new StubServer.ApiError(404, "没有问诊记录");
            }
            return c;
        }
    }

    static JsonObject appointment(Consultation c) {
        JsonObject data = new JsonObject();
        if (c != null) {
            JsonObject info = new JsonObject();
            info.addProperty("preStartTime", c.preStartTime);
            info.addProperty("preEndTime", c.preEndTime);
            info.addProperty("status", c.status);
            info.addProperty("statusText", STATUS_TEXT[c.status]);
            data.add("appointmentInfo", info);
        }
        return data;
    }

    static JsonObject replay(StubServer server, StubServer.Call call, Consultation c) throws Exception {
        JsonObject doctor = data(server).getAsJsonObject("doctor").deepCopy();
        doctor.addProperty("avatar", call.baseUrl() + doctor.get("avatar").getAsString());
        JsonObject data = new JsonObject();
        data.add("businessInfo", pair("businessFlowId", c.businessFlowId, c.status));
        data.add("consultInfo", pair("consultId", c.consultId, c.status));
        data.add("imInfo", pair("groupId", "g" + c.businessFlowId, c.status == STARTED ? 1 : 0));
        data.add("visualInfo", pair("roomId", c.roomId, c.roomId == null ? 0 : 1));
        data.add("doctorInfo", doctor);
        JsonObject user = new JsonObject();
        user.addProperty("identifier", "u" + c.personId);
        user.addProperty("userSign", sha256("u" + c.personId + "/" + c.businessFlowId));
        data.add("userInfo", user);
        JsonObject person = new JsonObject();
        person.addProperty("age", c.age);
        person.addProperty("gender", c.gender);
        person.addProperty("medicalPersonId", c.personId);
        person.addProperty("realName", c.name);
        person.addProperty("userIdStr", "u" + c.personId);
        data.add("consultUserInfo", person);
        JsonObject first = new JsonObject();
        first.addProperty("businessFlowId", c.businessFlowId);
        first.addProperty("personComplaint", c.complaint);
        first.addProperty("personConsultType", c.consultType);
        first.addProperty("personConsultTypeText", c.consultType == 1 ? "初诊" : "复诊");
        first.addProperty("symptomTime", c.symptomTime);
        data.add("firstMedicallyInfo", first);
        synchronized (cards) {
            JsonObject cardInfo = new JsonObject();
            cardInfo.add("imCardMap", StubServer.GSON.toJsonTree(cards.getOrDefault(c.businessFlowId, new HashMap<>())));
            data.add("imCardMsgInfoResult", cardInfo);
        }
        return data;
    }

    static JsonObject pair(String idName, String id, int status) {
        JsonObject o = new JsonObject();
        o.addProperty(idName, id);
        o.addProperty("status", status);
        return o;
    }

    static String sha256(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, digest));
    }

    static List<JsonObject> places(StubServer server) throws Exception {
        List<JsonObject> list = new ArrayList<>();
        JsonParser.parseString(server.readData("consult/places.json")).getAsJsonArray().forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    static String text(JsonObject place, String name) {
        return place.get(name).getAsString();
    }

    /** Places of the city (its name with or without 市) whose name, address or district holds the keyword. */
    static JsonObject placeSearch(StubServer server, StubServer.Call call) throws Exception {
        String keywords = call.require("keywords").trim();
        String city = call.param("city") == null ? "" : call.param("city").replaceAll("市$", "");
        int size = Math.max(1, call.intParam("offset", 20));
        // Pages count from 0 here, so page 1 gives the second block of size results, unlike AMap's
        // place search, where page counts from 1 and page 1 is the first block.
        int page = Math.max(0, call.intParam("page", 0));
        JsonArray matches = new JsonArray();
        for (JsonObject p : places(server)) {
            boolean inCity = city.isEmpty() || text(p, "city").startsWith(city);
            boolean hit = text(p, "name").contains(keywords) || text(p, "address").contains(keywords)
                    || text(p, "district").contains(keywords) || text(p, "city").startsWith(keywords);
            if (inCity && hit) {
                matches.add(p);
            }
        }
        JsonArray pois = new JsonArray();
        for (int i = page * size; i < matches.size() && i < (page + 1) * size; i++) {
            pois.add(matches.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", matches.size());
        data.add("pois", pois);
        return data;
    }

    /** The address near a point ("lon,lat"): city and district of the nearest place, and the places within the radius, nearest first. */
    static JsonObject regeo(StubServer server, StubServer.Call call) throws Exception {
        String[] location = call.require("location").split(",");
        double lon, lat;
        try {
            lon = Double.parseDouble(location[0]);
            lat = Double.parseDouble(location[1]);
        } catch (RuntimeException e) {
            throw new StubServer.ApiError(400, "坐标不正确");
        }
        // Any radius is taken as given, even a negative one (no places then), while AMap's reverse
        // geocoding allows only 0 to 3000 metres; both default to 1000.
        int radius = call.intParam("radius", 1000);
        List<JsonObject> all = places(server);
        Map<JsonObject, Double> distance = new HashMap<>();
        for (JsonObject p : all) {
            distance.put(p, metres(lat, lon, p.get("lat").getAsDouble(), p.get("lon").getAsDouble()));
        }
        all.sort(Comparator.comparingDouble(distance::get));
        JsonObject data = new JsonObject();
        JsonArray pois = new JsonArray();
        // Farther than 50 km from every known place: outside the data, no address.
        if (all.isEmpty() || distance.get(all.get(0)) > 50000) {
            data.addProperty("formatted_address", "");
            data.addProperty("city", "");
        } else {
            JsonObject nearest = all.get(0);
            data.addProperty("formatted_address", text(nearest, "city") + text(nearest, "district") + text(nearest, "address") + "附近");
            data.addProperty("city", text(nearest, "city"));
            for (JsonObject p : all) {
                if (distance.get(p) <= radius) {
                    JsonObject poi = p.deepCopy();
                    poi.addProperty("distance", Math.round(distance.get(p)));
                    pois.add(poi);
                }
            }
        }
        data.add("pois", pois);
        return data;
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}

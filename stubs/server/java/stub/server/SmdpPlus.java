/*
 * Answers the ES9+ calls over local HTTPS and keeps per-transaction state keyed by the hex
 * transaction id. initiateAuthentication creates that state with a server challenge.
 * authenticateClient checks the eUICC's signature and binds an unused order.
 * getBoundProfilePackage checks the confirmation code hash, marks the order downloaded and drops
 * the session. The calls only succeed in that order. Every refusal is returned as a Failed header
 * with HTTP 200.
 */
package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import stub.Ber;

/**
 * Stand-in for an SM-DP+, the operators' eSIM profile server (a server that can't be had): a
 * plain local HTTPS server answering the four ES9+ calls of GSMA SGP.22 that the app makes
 * (initiateAuthentication, authenticateClient, getBoundProfilePackage, handleNotification) for the
 * profile orders in data/esim/esim.json, reached through an activation code's host
 * "127.0.0.1:port". It checks challenges, transaction ids, matching ids, signatures and the
 * confirmation code hash, and builds the bound profile package in the clear (no session keys).
 * Its key and certificate (TLS and signing) are in data/esim/smdp.p12 (password "smdpplus").
 * Port: system property smdp.port, else environment SMDP_PORT, else 18443.
 */
public class SmdpPlus {
    private static final String PATH = "/gsma/rsp2/es9plus/";

    /** A profile ordered by an operator, to be downloaded once with its matching id. */
    public static class Order {
        public String matchingId;
        public String iccid;
        public String imsi;
        public String name;
        public String confirmationCode;
        public boolean downloaded;
    }

    private static class Session {
        byte[] serverChallenge;
        PublicKey euiccKey;
        Order order;
    }

    public final String address;
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** Every notification received, as sent. */
    public final List<byte[]> notifications = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Session> sessions = Collections.synchronizedMap(new LinkedHashMap<>());
    private final PrivateKey key;
    private final byte[] certificate;
    private final SecureRandom random = new SecureRandom();
    private final HttpsServer server;

    public static int portSetting() {
        String port = System.getProperty("smdp.port", System.getenv("SMDP_PORT"));
        return port == null || port.isEmpty() ? 18443 : Integer.parseInt(port);
    }

    public SmdpPlus(File dataDir, List<Order> orders, int port) throws Exception {
        for (Order order : orders) {
            this.orders.put(order.matchingId, order);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        char[] password = "smdpplus".toCharArray();
        try (FileInputStream in = new FileInputStream(new File(dataDir, "esim/smdp.p12"))) {
            store.load(in, password);
        }
        key = (PrivateKey) store.getKey("smdp", password);
        certificate = store.getCertificate("smdp").getEncoded();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newFixedThreadPool(2));
        server.createContext(PATH, this::serve);
        server.start();
        address = "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The activation code of an order: "LPA:1$address$matchingId", with "$$1" when it needs a confirmation code. */
    public String activationCode(String matchingId) {
        return "LPA:1$" + address + "$" + matchingId + (orders.get(matchingId).confirmationCode == null ? "" : "$$1");
    }

    private void serve(HttpExchange exchange) throws java.io.IOException {
        String function = exchange.getRequestURI().getPath().substring(PATH.length());
        JsonObject answer;
        try {
            JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            System.out.println("[smdp] " + function);
            switch (function) {
                case "initiateAuthentication":
                    answer = initiateAuthentication(request);
                    break;
                case "authenticateClient":
                    answer = authenticateClient(request);
                    break;
                case "getBoundProfilePackage":
                    answer = getBoundProfilePackage(request);
                    break;
                case "handleNotification":
                    // In this stub the notification is only stored, without checking the eUICC's
                    // signature on it, whereas an SM-DP+ following SGP.22 verifies that signature.
                    notifications.add(bytes(request, "pendingNotification"));
                    exchange.sendResponseHeaders(204, -1);
                    exchange.close();
                    return;
                default:
                    answer = failed("unknown function " + function);
            }
        } catch (Exception e) {
            answer = failed(String.valueOf(e));
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.getResponseHeaders().set("X-Admin-Protocol", "gsma/rsp/v2.0.0");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject initiateAuthentication(JsonObject request) throws Exception {
        if (!address.equals(request.get("smdpAddress").getAsString())) {
            return failed("SM-DP+ address refused");
        }
        byte[] euiccChallenge = bytes(request, "euiccChallenge");
        // This stub takes the eUICC's first offered CI key id and echoes it back unchecked,
        // whereas a real SM-DP+ chooses a CI key that both it and the eUICC support.
        byte[] ciPkId = Ber.get(Ber.get(Ber.get(bytes(request, "euiccInfo1"), 0xBF20), 0xAA), 0x04);
        if (euiccChallenge.length != 16 || ciPkId == null) {
            return failed("invalid euiccInfo1 or challenge");
        }
        byte[] transactionId = randomBytes(16);
        Session session = new Session();
        session.serverChallenge = randomBytes(16);
        sessions.put(Ber.hex(transactionId), session);
        byte[] signed1 = Ber.tlv(0x30, Ber.tlv(0x80, transactionId), Ber.tlv(0x81, euiccChallenge),
                Ber.tlv(0x83, address.getBytes(StandardCharsets.UTF_8)), Ber.tlv(0x84, session.serverChallenge));
        JsonObject answer = success(transactionId);
        answer.addProperty("serverSigned1", b64(signed1));
        answer.addProperty("serverSignature1", b64(Ber.tlv(0x5F37, sign(signed1))));
        answer.addProperty("euiccCiPKIdToBeUsed", b64(Ber.tlv(0x04, ciPkId)));
        answer.addProperty("serverCertificate", b64(certificate));
        return answer;
    }

    private JsonObject authenticateClient(JsonObject request) throws Exception {
        Session session = sessions.get(request.get("transactionId").getAsString());
        byte[] ok = Ber.get(Ber.get(bytes(request, "authenticateServerResponse"), 0xBF38), 0xA0);
        if (session == null || ok == null) {
            return failed("eUICC refused authentication");
        }
        List<Ber.Item> items = Ber.items(ok);
        byte[] signed1 = Ber.tlv(0x30, items.get(0).value);
        // The eUICC's public key is taken from the response with no check of the eUICC and EUM
        // certificate chain against the CI, whereas a real SM-DP+ verifies that chain.
        session.euiccKey = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Ber.tlv(0x30, items.get(2).value)));
        if (!Arrays.equals(session.serverChallenge, Ber.get(items.get(0).value, 0x84))
                || !verify(session.euiccKey, signed1, items.get(1).value)) {
            return failed("invalid eUICC signature");
        }
        byte[] matchingId = Ber.get(Ber.get(items.get(0).value, 0xA0), 0x80);
        Order order = matchingId == null ? null : orders.get(new String(matchingId, StandardCharsets.UTF_8));
        if (order == null || order.downloaded) {
            return failed("matching id refused");
        }
        session.order = order;
        byte[] transactionId = Ber.get(items.get(0).value, 0x80);
        byte[] signed2 = Ber.tlv(0x30, Ber.tlv(0x80, transactionId), Ber.tlv(0x01, new byte[]{(byte) (order.confirmationCode == null ? 0 : 0xFF)}));
        JsonObject answer = success(transactionId);
        answer.addProperty("profileMetadata", b64(Ber.tlv(0xBF25, metadata(order))));
        answer.addProperty("smdpSigned2", b64(signed2));
        answer.addProperty("smdpSignature2", b64(Ber.tlv(0x5F37, sign(signed2))));
        answer.addProperty("smdpCertificate", b64(certificate));
        return answer;
    }

    private JsonObject getBoundProfilePackage(JsonObject request) throws Exception {
        String id = request.get("transactionId").getAsString();
        Session session = sessions.get(id);
        byte[] ok = Ber.get(Ber.get(bytes(request, "prepareDownloadResponse"), 0xBF21), 0xA0);
        if (session == null || session.order == null || ok == null) {
            return failed("eUICC refused the download");
        }
        List<Ber.Item> items = Ber.items(ok);
        byte[] signed2 = Ber.tlv(0x30, items.get(0).value);
        byte[] transactionId = Ber.hex(id);
        if (!Arrays.equals(transactionId, Ber.get(items.get(0).value, 0x80)) || !verify(session.euiccKey, signed2, items.get(1).value)) {
            return failed("invalid eUICC signature");
        }
        Order order = session.order;
        if (order.confirmationCode != null) {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] expected = sha.digest(Ber.cat(sha.digest(order.confirmationCode.getBytes(StandardCharsets.UTF_8)), transactionId));
            if (!Arrays.equals(expected, Ber.get(items.get(0).value, 0x04))) {
                return failed("confirmation code refused");
            }
        }
        order.downloaded = true;
        sessions.remove(id);
        byte[] channel = Ber.cat(Ber.tlv(0x82, new byte[]{1}), Ber.tlv(0x80, transactionId),
                Ber.tlv(0xA6, Ber.tlv(0x80, new byte[]{(byte) 0x88}), Ber.tlv(0x81, new byte[]{0x10})),
                Ber.tlv(0x5F49, Ber.cat(new byte[]{4}, randomBytes(64))));
        byte[] filler = new byte[300];
        Arrays.fill(filler, (byte) 0xFF);
        byte[] bpp = Ber.tlv(0xBF36,
                Ber.tlv(0xBF23, channel, Ber.tlv(0x5F37, sign(channel))),
                Ber.tlv(0xA0, Ber.tlv(0x87, Ber.tlv(0x4F, Ber.hex("A0000005591010FFFFFFFF8900001100")))),
                Ber.tlv(0xA1, Ber.tlv(0x88, metadata(order))),
                Ber.tlv(0xA3, Ber.tlv(0x86, Ber.tlv(0x80, order.imsi.getBytes(StandardCharsets.US_ASCII))), Ber.tlv(0x86, Ber.tlv(0x81, filler))));
        JsonObject answer = success(transactionId);
        answer.addProperty("boundProfilePackage", b64(bpp));
        return answer;
    }

    /** ICCID (as the card stores it, nibble-swapped), service provider and profile name. */
    private static byte[] metadata(Order order) {
        StringBuilder swapped = new StringBuilder();
        for (int i = 0; i < order.iccid.length(); i += 2) {
            swapped.append(order.iccid.charAt(i + 1)).append(order.iccid.charAt(i));
        }
        return Ber.cat(Ber.tlv(0x5A, Ber.hex(swapped.toString())), Ber.tlv(0x91, order.name.getBytes(StandardCharsets.UTF_8)),
                Ber.tlv(0x92, order.name.getBytes(StandardCharsets.UTF_8)));
    }

    private static JsonObject success(byte[] transactionId) {
        JsonObject answer = header("Executed-Success", null);
        answer.addProperty("transactionId", Ber.hex(transactionId));
        return answer;
    }

    private static JsonObject failed(String message) {
        System.out.println("[smdp] failed: " + message);
        return header("Failed", message);
    }

    private static JsonObject header(String status, String message) {
        JsonObject executionStatus = new JsonObject();
        executionStatus.addProperty("status", status);
        if (message != null) {
            JsonObject data = new JsonObject();
            data.addProperty("message", message);
            executionStatus.add("statusCodeData", data);
        }
        JsonObject header = new JsonObject();
        header.add("functionExecutionStatus", executionStatus);
        JsonObject answer = new JsonObject();
        answer.add("header", header);
        return answer;
    }

    private static byte[] bytes(JsonObject request, String name) {
        return Base64.getMimeDecoder().decode(request.get(name).getAsString());
    }

    private static String b64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    private byte[] randomBytes(int n) {
        byte[] bytes = new byte[n];
        random.nextBytes(bytes);
        return bytes;
    }

    private byte[] sign(byte[] data) throws Exception {
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(key);
        signature.update(data);
        return signature.sign();
    }

    private static boolean verify(PublicKey publicKey, byte[] data, byte[] signature) throws Exception {
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(publicKey);
        verifier.update(data);
        return verifier.verify(signature);
    }
}

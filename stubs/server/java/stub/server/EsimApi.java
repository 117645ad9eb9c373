package stub.server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stub.Ber;

/**
 * Stand-in for the app backend's endpoints of the eSIM operator services: the backend signs the watch's data for
 * China Mobile, checks China Mobile activation codes, and encrypts and decrypts China Unicom's data
 * with the operators' keys in data/esim/esim.json. It also starts the SM-DP+ stand-in (SmdpPlus)
 * with the profile orders of that file.
 */
public class EsimApi {
    public static final int SIGN_REFUSED = 4003;
    public static SmdpPlus smdp;
    /** The operators' keys ("cmcc", "cucc"), which the operator apps share. */
    public static Map<String, String> operatorKeys;

    static class Data {
        Map<String, String> operatorKeys;
        List<SmdpPlus.Order> orders;
    }

    public static void register(StubServer server) {
        Data data;
        try {
            data = StubServer.GSON.fromJson(server.readData("esim/esim.json"), Data.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        startSmdp(server, data);
        operatorKeys = data.operatorKeys;
        String cmcc = data.operatorKeys.get("cmcc");
        String cucc = data.operatorKeys.get("cucc");
        server.route("native/encryptChinaMobileEsim", call -> {
            String imei = call.require("mDeviceIMEI");
            String eid = call.require("mEID");
            call.sign = sign(cmcc, imei + eid + call.require("mTime"));
            Map<String, String> content = new LinkedHashMap<>();
            content.put("mSign", call.sign);
            content.put("mEID", eid);
            content.put("mTechVersion", "1.0");
            content.put("mDeviceIMEI", imei);
            content.put("mAPIVersion", "1.0");
            return Map.of("content", content);
        });
        server.route("native/decryptChinaMobileActivationCode", call -> {
            String code = call.require("activationCode");
            if (!sign(cmcc, code + call.require("activationTime")).equalsIgnoreCase(call.require("activationSign"))) {
                throw new StubServer.ApiError(SIGN_REFUSED, "激活码签名校验失败");
            }
            return Map.of();
        });
        server.route("native/encryptChinaUnicomEsim", call -> {
            String ciphertext = encrypt(cucc, call.require("data"));
            return Map.of("content", Map.of("mCiphertext", ciphertext, "mCiphertextSign", sign(cucc, ciphertext)));
        });
        server.route("native/decryptChinaUnionActivationCode", call -> {
            String ciphertext = call.require("mCiphertext");
            if (!sign(cucc, ciphertext).equalsIgnoreCase(call.require("mCiphertextSign"))) {
                throw new StubServer.ApiError(SIGN_REFUSED, "激活码签名校验失败");
            }
            return Map.of("activationCode", decrypt(cucc, ciphertext));
        });
    }

    /** Starts the SM-DP+ with the server; it stops with the server (StubServer.stop). */
    private static synchronized void startSmdp(StubServer server, Data data) {
        try {
            smdp = new SmdpPlus(server.dataDir, data.orders, SmdpPlus.portSetting());
            System.out.println("SM-DP+ stand-in on https://" + smdp.address + "/");
        } catch (Exception e) {
            System.out.println("SM-DP+ stand-in not started: " + e);
        }
    }

    static synchronized void stopSmdp() {
        if (smdp != null) {
            smdp.stop();
        }
    }

    /** HMAC-SHA256 of the text with an operator's key, as hex. */
    public static String sign(String key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Ber.hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** AES-GCM with an operator's 16-byte key; Base64 of the 12-byte IV and the ciphertext. */
    public static String encrypt(String key, String text) throws Exception {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new GCMParameterSpec(128, iv));
        return Base64.getEncoder().encodeToString(Ber.cat(iv, cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))));
    }

    private static String decrypt(String key, String ciphertext) throws Exception {
        byte[] bytes = Base64.getDecoder().decode(ciphertext);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new GCMParameterSpec(128, bytes, 0, 12));
        return new String(cipher.doFinal(bytes, 12, bytes.length - 12), StandardCharsets.UTF_8);
    }
}

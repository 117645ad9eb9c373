package stub.watch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.Ber;

/**
 * Stand-in for the watch's eUICC and its eSIM link (a device, not rebuilt): a plain card that
 * answers, from its own small state, the ES10 commands of GSMA SGP.22 that the app sends as STORE
 * DATA APDUs (challenge, info, EID, authenticate server, prepare download, the bound profile
 * package, profile list, enable, disable, delete, notifications), and the watch's text requests
 * on the same link ("imei", "imsi", "model"; other texts such as progress are acknowledged).
 * Signatures are ECDSA with keys of its own; its certificate is its bare public key.
 * It takes the link's packets from the watch stand-in: [index][0x80 more | length][payload].
 */
public class EsimCard implements Watch.FrameHandler {
    /** One profile on the card; iccid as the card stores it (nibble-swapped hex). */
    public static class Profile {
        public String iccid;
        public int state;
        public String imsi = "";
        public String name = "";
        public String smdpAddress = "";
    }

    private static final byte[] OK = {(byte) 0x90, 0x00};
    /** Tags of the parts of a bound profile package after its start. */
    private static final List<Integer> BPP_PARTS = Arrays.asList(0xA0, 0xA1, 0xA2, 0xA3, 0x86, 0x88);
    private static final byte[] CI_PKID = Ber.hex("F54172BDF98A95D65CBEB88A38A1C11D800A85C3");

    public String imei = "861234567890123";
    public String model = "XWS WATCH S1";
    public String eid = "89086030202200000022000001234567";
    public final List<Profile> profiles = new ArrayList<>();
    /** Pending notifications, each as the card hands it out. */
    public final List<byte[]> notifications = new ArrayList<>();
    private final List<Integer> notificationSeqs = new ArrayList<>();
    private int seq;
    private final KeyPair key;
    private final SecureRandom random = new SecureRandom();
    private byte[] challenge;
    // The download in progress
    private byte[] transactionId;
    private String serverAddress;
    private Profile loading;
    private int bppRemaining = -1;
    // The STORE DATA blocks of the command being received, and the link's message being received
    private final ByteArrayOutputStream blocks = new ByteArrayOutputStream();
    private final ByteArrayOutputStream message = new ByteArrayOutputStream();

    public EsimCard() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            key = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One packet written by the phone: null while a message is incomplete, then the answer as one
     * notification packet (a link whose MTU takes the whole answer).
     */
    @Override
    public synchronized byte[] onWrite(Watch watch, byte[] packet) {
        message.write(packet, 2, packet.length - 2);
        if ((packet[1] & 0x80) != 0) {
            return null;
        }
        byte[] response = exchange(message.toByteArray());
        message.reset();
        return Ber.cat(new byte[]{packet[0], (byte) (response.length & 0x7F)}, response);
    }

    /** One whole message of the link: an APDU (class 0x80) or a text request. */
    public synchronized byte[] exchange(byte[] request) {
        if (request.length >= 5 && (request[0] & 0xFF) == 0x80) {
            return apdu(request);
        }
        String text = new String(request, StandardCharsets.US_ASCII);
        switch (text) {
            case "imei":
                return imei.getBytes(StandardCharsets.US_ASCII);
            case "model":
                return model.getBytes(StandardCharsets.US_ASCII);
            case "imsi":
                Profile enabled = enabled();
                return (enabled == null ? "" : enabled.imsi).getBytes(StandardCharsets.US_ASCII);
            default:
                return OK;
        }
    }

    private byte[] apdu(byte[] apdu) {
        if ((apdu[1] & 0xFF) != 0xE2) {
            return Ber.hex("6D00");
        }
        int lc = apdu[4] & 0xFF;
        int start = 5;
        if (apdu.length != 5 + lc) {
            lc = lc << 8 | apdu[5] & 0xFF;
            start = 6;
        }
        blocks.write(apdu, start, Math.min(lc, apdu.length - start));
        if ((apdu[2] & 0x80) == 0) {
            return OK;
        }
        byte[] data = blocks.toByteArray();
        blocks.reset();
        try {
            return Ber.cat(command(data), OK);
        } catch (Exception e) {
            return Ber.hex("6A80");
        }
    }

    private byte[] command(byte[] data) throws Exception {
        Ber.Item item = Ber.items(data).get(0);
        if (bppRemaining >= 0 && BPP_PARTS.contains(item.tag)) {
            return loadBpp(data, item);
        }
        bppRemaining = -1;
        switch (item.tag) {
            case 0xBF2E:
                challenge = new byte[16];
                random.nextBytes(challenge);
                return Ber.tlv(0xBF2E, Ber.tlv(0x80, challenge));
            case 0xBF20:
                return euiccInfo1();
            case 0xBF3E:
                return Ber.tlv(0xBF3E, Ber.tlv(0x5A, Ber.hex(eid)));
            case 0xBF38:
                return authenticateServer(item.value);
            case 0xBF21:
                return prepareDownload(item.value);
            case 0xBF36:
                return startBpp(data, item);
            case 0xBF2D:
                return profileList();
            case 0xBF31:
            case 0xBF32:
                return Ber.tlv(item.tag, Ber.tlv(0x80, new byte[]{(byte) switchProfile(item)}));
            case 0xBF33:
                return Ber.tlv(0xBF33, Ber.tlv(0x80, new byte[]{(byte) delete(item.value)}));
            case 0xBF2B:
                return Ber.tlv(0xBF2B, Ber.tlv(0xA0, notifications.toArray(new byte[0][])));
            case 0xBF30:
                return Ber.tlv(0xBF30, Ber.tlv(0x80, new byte[]{(byte) removeNotification(Ber.get(item.value, 0x80))}));
            default:
                throw new IllegalArgumentException("unknown command " + Integer.toHexString(item.tag));
        }
    }

    private byte[] euiccInfo1() {
        return Ber.tlv(0xBF20, Ber.tlv(0x82, Ber.hex("020200")),
                Ber.tlv(0xA9, Ber.tlv(0x04, CI_PKID)), Ber.tlv(0xAA, Ber.tlv(0x04, CI_PKID)));
    }

    /** AuthenticateServer: serverSigned1, serverSignature1, CI key id, server certificate, ctxParams1. */
    private byte[] authenticateServer(byte[] request) throws Exception {
        List<Ber.Item> items = Ber.items(request);
        byte[] body = items.get(0).value;
        byte[] txId = Ber.get(body, 0x80);
        int error = 0;
        if (challenge == null || !Arrays.equals(challenge, Ber.get(body, 0x81))) {
            error = 2;
        } else if (!Arrays.equals(CI_PKID, items.get(2).value)) {
            error = 3;
        } else if (!verify(certificateKey(Ber.tlv(0x30, items.get(3).value)), Ber.tlv(0x30, body), items.get(1).value)) {
            error = 1;
        }
        challenge = null;
        if (error != 0) {
            return Ber.tlv(0xBF38, Ber.tlv(0xA1, Ber.tlv(0x80, txId), Ber.tlv(0x02, new byte[]{(byte) error})));
        }
        transactionId = txId;
        serverAddress = new String(Ber.get(body, 0x83), StandardCharsets.UTF_8);
        byte[] euiccSigned1 = Ber.tlv(0x30, Ber.tlv(0x80, txId), Ber.whole(body, 0x83), Ber.whole(body, 0x84),
                Ber.tlv(0xBF22, Ber.tlv(0x82, Ber.hex("020200"))), Ber.whole(request, 0xA0));
        // The bare public key fills both certificate places, where a real eUICC sends its eUICC
        // and EUM X.509 certificates.
        byte[] certificate = key.getPublic().getEncoded();
        return Ber.tlv(0xBF38, Ber.tlv(0xA0, euiccSigned1, Ber.tlv(0x5F37, sign(euiccSigned1)), certificate, certificate));
    }

    private byte[] prepareDownload(byte[] request) throws Exception {
        List<Ber.Item> items = Ber.items(request);
        byte[] signed2 = Ber.tlv(0x30, items.get(0).value);
        byte[] certificate = Ber.tlv(0x30, items.get(items.size() - 1).value);
        if (transactionId == null || !Arrays.equals(transactionId, Ber.get(items.get(0).value, 0x80))) {
            return Ber.tlv(0xBF21, Ber.tlv(0xA1, Ber.tlv(0x80, transactionId), Ber.tlv(0x02, new byte[]{5})));
        }
        if (!verify(certificateKey(certificate), signed2, Ber.get(request, 0x5F37))) {
            return Ber.tlv(0xBF21, Ber.tlv(0xA1, Ber.tlv(0x80, transactionId), Ber.tlv(0x02, new byte[]{1})));
        }
        // The one-time public key is random bytes after the 0x04 prefix. A real eUICC generates a
        // one-time key pair here, so no session keys can be agreed from these bytes.
        byte[] otpk = new byte[65];
        random.nextBytes(otpk);
        otpk[0] = 0x04;
        byte[] hashCc = Ber.get(request, 0x04);
        byte[] euiccSigned2 = Ber.tlv(0x30, Ber.tlv(0x80, transactionId), Ber.tlv(0x5F49, otpk),
                hashCc == null ? null : Ber.tlv(0x04, hashCc));
        return Ber.tlv(0xBF21, Ber.tlv(0xA0, euiccSigned2, Ber.tlv(0x5F37, sign(euiccSigned2))));
    }

    /** BF36 header and InitialiseSecureChannel: a bound profile package for this download starts. */
    private byte[] startBpp(byte[] data, Ber.Item bpp) {
        byte[] channel = Ber.get(bpp.value, 0xBF23);
        if (transactionId == null || channel == null || !Arrays.equals(transactionId, Ber.get(channel, 0x80))) {
            return installResult(1, 8);
        }
        loading = new Profile();
        loading.smdpAddress = serverAddress;
        bppRemaining = bpp.length - bpp.value.length;
        return new byte[0];
    }

    /** The rest of the package: ISD-P, metadata, keys, then the profile's segments. */
    private byte[] loadBpp(byte[] data, Ber.Item item) {
        bppRemaining -= data.length;
        if (item.tag == 0x88) {
            byte[] iccid = Ber.get(item.value, 0x5A);
            loading.iccid = iccid == null ? null : Ber.hex(iccid);
            byte[] name = Ber.get(item.value, 0x92);
            loading.name = name == null ? "" : new String(name, StandardCharsets.UTF_8);
        } else if (item.tag == 0x86) {
            byte[] imsi = Ber.get(item.value, 0x80);
            if (imsi != null) {
                loading.imsi = new String(imsi, StandardCharsets.US_ASCII);
            }
        }
        if (bppRemaining > 0) {
            return new byte[0];
        }
        if (loading.iccid == null || find(loading.iccid) != null) {
            return installResult(1, 3);
        }
        profiles.add(loading);
        return installResult(0, 0);
    }

    /** ProfileInstallationResult; it also stays pending as the install notification. */
    private byte[] installResult(int failed, int reason) {
        bppRemaining = -1;
        Profile profile = loading;
        loading = null;
        byte[] metadata = metadata(0x0780, profile == null ? "" : profile.smdpAddress, profile == null ? null : profile.iccid);
        byte[] finalResult = failed == 0
                ? Ber.tlv(0xA0, Ber.tlv(0x4F, Ber.hex("A0000005591010FFFFFFFF8900001100")), Ber.tlv(0x04, new byte[0]))
                : Ber.tlv(0xA1, Ber.tlv(0x80, new byte[]{(byte) reason}), Ber.tlv(0x81, new byte[]{(byte) reason}));
        byte[] data = Ber.tlv(0xBF27, Ber.tlv(0x80, transactionId == null ? new byte[0] : transactionId), metadata,
                Ber.tlv(0xA2, finalResult));
        byte[] result = Ber.tlv(0xBF37, data, Ber.tlv(0x5F37, sign(data)));
        transactionId = null;
        notifications.add(result);
        notificationSeqs.add(seq);
        return result;
    }

    private byte[] metadata(int event, String address, String iccid) {
        seq++;
        return Ber.tlv(0xBF2F, Ber.tlv(0x80, new byte[]{(byte) seq}), Ber.tlv(0x81, new byte[]{(byte) (event >> 8), (byte) event}),
                Ber.tlv(0x0C, address.getBytes(StandardCharsets.UTF_8)), iccid == null ? null : Ber.tlv(0x5A, Ber.hex(iccid)));
    }

    private void notify(int event, Profile profile) {
        byte[] metadata = metadata(event, profile.smdpAddress, profile.iccid);
        byte[] certificate = key.getPublic().getEncoded();
        notifications.add(Ber.tlv(0x30, metadata, Ber.tlv(0x5F37, sign(metadata)), certificate, certificate));
        notificationSeqs.add(seq);
    }

    private byte[] profileList() {
        List<byte[]> infos = new ArrayList<>();
        for (Profile profile : profiles) {
            infos.add(Ber.tlv(0xE3, Ber.tlv(0x5A, Ber.hex(profile.iccid)), Ber.tlv(0x9F70, new byte[]{(byte) profile.state})));
        }
        return Ber.tlv(0xBF2D, Ber.tlv(0xA0, infos.toArray(new byte[0][])));
    }

    /** Enable (BF31) or disable (BF32): 0 ok, 1 not found, 2 not in the state the command needs. */
    private int switchProfile(Ber.Item item) {
        byte[] id = Ber.get(Ber.get(item.value, 0xA0), 0x5A);
        Profile profile = id == null ? null : find(Ber.hex(id));
        boolean enable = item.tag == 0xBF31;
        if (profile == null) {
            return 1;
        }
        if (profile.state == (enable ? 1 : 0)) {
            return 2;
        }
        Profile current = enabled();
        if (enable && current != null) {
            current.state = 0;
            notify(0x0520, current);
        }
        profile.state = enable ? 1 : 0;
        notify(enable ? 0x0640 : 0x0520, profile);
        return 0;
    }

    private int delete(byte[] request) {
        byte[] id = Ber.get(request, 0x5A);
        Profile profile = id == null ? null : find(Ber.hex(id));
        if (profile == null) {
            return 1;
        }
        if (profile.state == 1) {
            return 2;
        }
        profiles.remove(profile);
        notify(0x0410, profile);
        return 0;
    }

    private int removeNotification(byte[] number) {
        int index = number == null ? -1 : notificationSeqs.indexOf(new BigInteger(1, number).intValue());
        if (index < 0) {
            return 1;
        }
        notifications.remove(index);
        notificationSeqs.remove(index);
        return 0;
    }

    private Profile find(String iccid) {
        for (Profile profile : profiles) {
            if (profile.iccid.equalsIgnoreCase(iccid)) {
                return profile;
            }
        }
        return null;
    }

    private Profile enabled() {
        for (Profile profile : profiles) {
            if (profile.state == 1) {
                return profile;
            }
        }
        return null;
    }

    private byte[] sign(byte[] data) {
        try {
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(key.getPrivate());
            signature.update(data);
            return signature.sign();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static PublicKey certificateKey(byte[] certificate) throws Exception {
        return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certificate)).getPublicKey();
    }

    private static boolean verify(PublicKey publicKey, byte[] data, byte[] signatureBytes) {
        try {
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initVerify(publicKey);
            signature.update(data);
            return signatureBytes != null && signature.verify(signatureBytes);
        } catch (Exception e) {
            return false;
        }
    }
}

/*
 * Checks the engine's byte-level rules without a device: BER length and tag parsing, ES10 STORE
 * DATA framing with chaining and GET RESPONSE, the authenticateServer and prepareDownload
 * commands, how a bound profile package is split, and how notifications are sorted by operator. A
 * FakeCard answers APDUs from a queue and records what was sent. stub.Ber builds the TLVs, so each
 * expected hex string can be traced byte by byte. SmdpLocalCommand keeps its matching ID and
 * confirmation code as static state, and the tests that set them clear them again.
 */
package com.dalbevio.noblelpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.dalbevio.noblelpa.ble.DataTransmission;
import com.dalbevio.noblelpa.local.ES10LocalTe;
import com.dalbevio.noblelpa.local.SmdpLocalCommand;
import com.dalbevio.noblelpa.model.Notification;
import com.dalbevio.noblelpa.net.NetAnalytic;
import com.dalbevio.noblelpa.tlv.Tlv;
import com.dalbevio.noblelpa.tlv.TlvUtils;
import com.dalbevio.noblelpa.utils.ByteUtils;

import org.junit.Test;

import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import stub.Ber;

/**
 * The rules the engine rests on: BER lengths and tags, ES10 APDU framing and chaining, the
 * commands it builds, how a bound profile package is cut, notifications sorted by operator.
 */
public class LpaRulesTest {
    /** A card that records each APDU and answers from a queue. */
    static class FakeCard implements DataTransmission {
        /**
         * The hex of each request, in send order, checked against the expected APDUs.
         */
        final List<String> sent = new ArrayList<>();
        /**
         * One reply is handed out per transmit call, in the order given to the constructor.
         */
        final Deque<String> replies = new ArrayDeque<>();

        FakeCard(String... replies) {
            this.replies.addAll(Arrays.asList(replies));
        }

        public int getConnectionState() {
            return 2;
        }

        public byte[] transmit(byte[] request) {
            sent.add(ByteUtils.bytesToHexString(request));
            return ByteUtils.hexStringToBytes(replies.poll());
        }
    }

    @Test
    public void lengthsAndTagsFollowBer() {
        // BER length: values up to 127 fit in one byte; 128 to 255 take 81 plus one byte; 256
        // takes 82 plus two bytes, 0100.
        assertEquals(List.of("7F", "8180", "81FF", "820100"), List.of(ByteUtils.getLc(127), ByteUtils.getLc(128), ByteUtils.getLc(255), ByteUtils.getLc(256)));
        // BF and 9F have their low five bits set, so each of those tags continues into a second
        // byte, while A0 is a one-byte tag. The 300-byte value carries an 82 012C length, which
        // the parser must read back as 300.
        List<Tlv> items = TlvUtils.builderTlvList("BF2E03800100" + "9F700101" + Ber.hex(Ber.tlv(0xA0, new byte[300])));
        assertEquals(List.of("BF2E", "9F70", "A0"), List.of(items.get(0).getTag(), items.get(1).getTag(), items.get(2).getTag()));
        assertEquals(300, items.get(2).getLength());
    }

    @Test
    public void es10CommandsAreStoreDataAndPendingDataIsFetched() throws Exception {
        // The first reply carries BF20 with status 6103, meaning three more bytes are waiting. The
        // engine sends GET RESPONSE with Le 03, gets 010203 plus 9000, and joins both data parts
        // into BF20010203.
        FakeCard card = new FakeCard("BF206103", "0102039000", "6A88");
        assertEquals("BF20010203", ByteUtils.bytesToHexString(ES10LocalTe.execute(card, "BF2000").getDataBytes()));
        // STORE DATA here is CLA 80, INS E2, P1 91 for a single last block, P2 00 and Lc 03.
        assertEquals(List.of("80E2910003BF2000", "80C0000003"), card.sent);
        // A 6A88 status makes execute return null instead of a TLV.
        assertNull("a refused command", ES10LocalTe.execute(card, "BF2D00"));

        // Three blocks: each one gets 9000, and the third also carries the BF3803 answer.
        FakeCard chained = new FakeCard("9000", "9000", "BF38039000");
        Tlv last = ES10LocalTe.bppList(chained, new ArrayList<>(List.of("AA", "BB", "CC")), true);
        // P1 is 11 while more blocks follow and 91 on the last one; P2 counts the blocks 00, 01,
        // 02.
        assertEquals(List.of("80E2110001AA", "80E2110101BB", "80E2910201CC"), chained.sent);
        // The returned TLV holds the answer without the trailing 9000.
        assertEquals("BF3803", ByteUtils.bytesToHexString(last.getOriBytes()));
    }

    @Test
    public void authenticateServerCarriesTheMatchingIdAndTheDevice() {
        // The matching ID is static and is cleared right after the build, so it doesn't carry into
        // other tests.
        SmdpLocalCommand.setMid("AB");
        String command = SmdpLocalCommand.authenticateServer(b64("30020101"), b64("0401AA"), b64("3000"), b64("5F370100"), null, 0, "861234567890123");
        SmdpLocalCommand.setMid("");
        // Inputs are Base64 and the output is hex, reordered as first, fourth, second, third
        // argument. The matching ID AB becomes 80024142. A112 holds the first eight IMEI digits as
        // 80 04 86123456, an empty A100, and the 15-digit IMEI padded with F to 8 bytes under 82.
        // The lengths add up as 0x12 = 6+2+10, 0x18 = 4+20 and 0x27 = 13+26.
        assertEquals("BF38" + "27" + "30020101" + "5F370100" + "0401AA" + "3000"
                + "A018" + "80024142" + "A112" + "800486123456" + "A100" + "8208861234567890123F", command);
    }

    @Test
    public void prepareDownloadHashesTheConfirmationCodeWithTheTransactionId() throws Exception {
        String transactionId = "00112233445566778899AABBCCDDEEFF";
        // The confirmation code is static as well, and it is cleared after the build.
        SmdpLocalCommand.setConfirmCode("6688");
        String command = SmdpLocalCommand.prepareDownload(b64("30020101"), b64("3000"), b64("5F370100"), null, transactionId, 0);
        SmdpLocalCommand.setConfirmCode("");
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        // hashCc is SHA-256 over the SHA-256 of the code followed by the 16-byte transaction ID.
        // The inner digest finishes before the outer call, and each digest resets the
        // MessageDigest, so one instance serves both.
        byte[] hashCc = sha.digest(Ber.cat(sha.digest("6688".getBytes()), Ber.hex(transactionId)));
        // The output order is first argument, third, the 0420 hash, then second; 0x2C = 4+4+34+2
        // bytes.
        assertEquals("BF21" + "2C" + "30020101" + "5F370100" + "0420" + Ber.hex(hashCc) + "3000", command);
    }

    @Test
    public void aBoundProfilePackageIsCutAsTheCardLoadsIt() {
        // A 300-byte segment makes the A3 block long enough to need a two-byte length.
        byte[] segment = Ber.tlv(0x86, new byte[300]);
        // Sizes: the BF23 block is 6 bytes, A0 and A1 are 5 each, and A3 is 312 with content 0x134
        // = 4+304. BF36 therefore holds 328 = 0x148, and its header BF36820148 is 10 hex
        // characters.
        String bpp = Ber.hex(Ber.tlv(0xBF36, Ber.tlv(0xBF23, Ber.tlv(0x80, new byte[1])), Ber.tlv(0xA0, Ber.tlv(0x87, new byte[1])),
                Ber.tlv(0xA1, Ber.tlv(0x88, new byte[1])), Ber.tlv(0xA3, Ber.tlv(0x86, new byte[2]), segment)));
        // For BF23, the piece is the BF36 header plus the whole BF23 block, 10 + 12 hex
        // characters.
        assertEquals(List.of(bpp.substring(0, 10 + 12)), SmdpLocalCommand.getBppList("BF23", bpp));
        // For A1, the header and its content come back as separate pieces.
        assertEquals(List.of("A103", "880100"), SmdpLocalCommand.getBppList("A1", bpp));
        // For A3, the header comes first and then each child TLV on its own, so the long segment
        // stays whole.
        assertEquals(List.of("A3820134", "86020000", Ber.hex(segment)), SmdpLocalCommand.getBppList("A3", bpp));
        // A tag that is absent from the package yields an empty list.
        assertTrue(SmdpLocalCommand.getBppList("A2", bpp).isEmpty());
    }

    @Test
    public void notificationsAreSortedByIssuerAndTheInstallResultNamesTheOneToRemove() {
        // The install notification has sequence number 5, and getRN returns BF30 03 wrapping 80 01
        // 05, which names that number.
        byte[] install = Ber.tlv(0xBF37, Ber.tlv(0xBF27, Ber.tlv(0x80, new byte[1]), metadata(5, "986830")));
        assertEquals("BF3003800105", SmdpLocalCommand.getRN(install));
        String list = Ber.hex(Ber.tlv(0xBF2B, Ber.tlv(0xA0, Ber.tlv(0x30, metadata(3, "986800")), Ber.tlv(0x30, metadata(4, "986810")), install)));
        // Here the ICCID prefix picks the operator key: 986800 gives cmcc, 986810 gives cucc and
        // 986830 gives ctcc. The BF37 install result is sorted along with the plain 30 entries.
        Map<String, List<Notification>> sorted = ES10LocalTe.handleNotificationList(list);
        assertEquals("03", sorted.get("cmcc").get(0).getSequenceNum());
        assertEquals("a.b.cn", sorted.get("cmcc").get(0).getFQDN());
        assertEquals("04", sorted.get("cucc").get(0).getSequenceNum());
        assertEquals("05", sorted.get("ctcc").get(0).getSequenceNum());
    }

    @Test
    public void anEs9AnswerThatCannotBeReadThrowsSoTheCallIsRetried() throws Exception {
        // A null body and an HTML error page must both throw JSONException rather than parse.
        for (String answer : new String[]{null, "<html>502</html>"}) {
            try {
                new NetAnalytic().jsonObj(answer);
                // Reached only if jsonObj accepted the answer.
                throw new AssertionError("read: " + answer);
            } catch (org.json.JSONException expected) {
                // The retry loop goes on.
            }
        }
        assertEquals("Executed-Success", new NetAnalytic().jsonObj(
                "{\"header\":{\"functionExecutionStatus\":{\"status\":\"Executed-Success\"}}}").getHeader().getFunctionExecutionStatus().getStatus());
    }

    private static byte[] metadata(int seq, String iccidStart) {
        // The ICCID is the six-digit prefix plus fourteen zeros, 20 digits packed into 10 bytes;
        // 0C carries a.b.cn, which is read back as the FQDN.
        return Ber.tlv(0xBF2F, Ber.tlv(0x80, new byte[]{(byte) seq}), Ber.tlv(0x81, Ber.hex("0780")),
                Ber.tlv(0x0C, "a.b.cn".getBytes()), Ber.tlv(0x5A, Ber.hex(iccidStart + "00000000000000")));
    }

    private static String b64(String hex) {
        // The command builders take Base64 inputs, so the hex fixtures are converted first.
        return Base64.encodeToString(ByteUtils.hexStringToBytes(hex), Base64.DEFAULT);
    }
}

/*
 * Builds hex strings of tag-length-value commands from server data and card identifiers, and cuts
 * long hex data into 510-character (255-byte) pieces. Every length is the hex length halved,
 * passed to ByteUtils.getLc, and each element is built innermost first, then wrapped. Two static
 * fields carry state between calls: setMid must run before authenticateServer to include a
 * matching id, and setConfirmCode must run before prepareDownload to add the confirmation hash.
 */
package com.dalbevio.noblelpa.local;

import android.app.Activity;
import android.util.Base64;

import com.dalbevio.noblelpa.tlv.Tlv;
import com.dalbevio.noblelpa.tlv.TlvUtils;
import com.dalbevio.noblelpa.utils.ByteUtils;
import com.dalbevio.noblelpa.utils.L;
import com.dalbevio.noblelpa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 执行本地操作命令
 */

public class SmdpLocalCommand {

    private static final String TAG = "SmdpLocalCommand";
    /**
     * Empty means prepareDownload adds no hash field; a value stays in effect for every later call
     * until replaced.
     */
    private static String confirmCode = "";
    /**
     * 匹配id
     */
    private static String matchingId = "";

    /**
     * 认证服务端
     *
     * @param serverSignature1  Base64 编码的数据
     * @param euiccChallenge    Base64 编码的数据
     * @param serverCertificate Base64 编码的数据
     * @param euiccAddress      Base64 编码的数据
     * @param mActivity         未使用
     * @param flag              Base64 解码标志
     * @param eidValue          前8位用于 80 字段，整体用于 82 字段
     * @return BF38 命令数据
     */
    public static String authenticateServer(String serverSignature1, String euiccChallenge, String serverCertificate, String euiccAddress, Activity mActivity, int flag, String eidValue) {
        // Each input is Base64-decoded with the same flag and turned into hex, then placed into
        // BF38 as is, with no tag or length added here.
        String serverSignature1Hex = ByteUtils.bytesToHexString(Base64.decode(serverSignature1.getBytes(), flag));
        String serverCertificateHex = ByteUtils.bytesToHexString(Base64.decode(serverCertificate.getBytes(), flag));
        String euiccChallengeHex = ByteUtils.bytesToHexString(Base64.decode(euiccChallenge.getBytes(), flag));
        String euiccAddressHex = ByteUtils.bytesToHexString(Base64.decode(euiccAddress.getBytes(), flag));

        // Tag 80 with length 04: the first 8 hex characters of eidValue make exactly 4 bytes;
        // substring throws if eidValue is shorter than 8.
        String customerId = "8004" + eidValue.substring(0, 8);
        // The length is fixed at 08 bytes (16 hex characters), so the field matches it only when
        // eidValue has 15 hex characters and the F makes 16.
        String deviceCapability = "8208" + eidValue + "F";
        String a1 = SmdpLocalCommand.getA1(deviceCapability, customerId);
        String a0;
        if (!matchingId.equals("")) {
            L.d(TAG, "!mid: " + matchingId);
            String bppId = SmdpLocalCommand.getMatchingId_BF23(matchingId);
            a0 = "A0" + ByteUtils.getLc((a1 + bppId).length() / 2) + bppId + a1;
        } else {
            // 无匹配id时使用空的 80 字段
            L.d(TAG, "mid: " + matchingId);
            // The empty 80 field 8000 adds 4 hex characters to A1's length: for an A1 of 40 hex
            // characters, A0's length is (40 + 4) / 2 = 22 bytes.
            a0 = "A0" + ByteUtils.getLc((a1.length() + 4) / 2) + "8000" + a1;
        }

        ByteUtils.getLen(euiccAddressHex.length() / 2);
        ByteUtils.getLen(euiccChallengeHex.length() / 2);
        ByteUtils.getLen(serverCertificateHex.length() / 2);
        String bf38dataHex = serverSignature1Hex + euiccAddressHex +
                euiccChallengeHex +
                serverCertificateHex +
                a0;
        L.d(TAG, "authenticateServer: rValue--" + bf38dataHex);
        String bf38Data = getBf38(bf38dataHex);
        return bf38Data;
    }

    /**
     * Body is the 80 field, an empty A1 element (A100, zero length) and the 82 field, all wrapped
     * in an outer A1.
     */
    private static String getA1(String deviceCapability, String customerId) {
        String a1Data = customerId + "A100" + deviceCapability;

        String a1 = "A1" + ByteUtils.getLc(a1Data.length() / 2) + a1Data;

        return a1;
    }

    private static String getBf38(String bf38Data) {
        String bf38 = "BF38" + ByteUtils.getLc(bf38Data.length() / 2) + bf38Data;
        return bf38;
    }


    public static void setMid(String matchingId) {
        SmdpLocalCommand.matchingId = matchingId;
        L.d(TAG, "setMid: " + matchingId);
    }

    public static String prepareDownload(String euiccSigned2, String smdpSignature2, String smdpCertificate, Activity mActivity, String serverSignature1, int flag) {

        String smdpSignature2Hex = ByteUtils.bytesToHexString(Base64.decode(smdpSignature2.getBytes(), flag));
        String smdpCertificateHex = ByteUtils.bytesToHexString(Base64.decode(smdpCertificate.getBytes(), flag));
        String euiccSigned2Hex = ByteUtils.bytesToHexString(Base64.decode(euiccSigned2.getBytes(), flag));

        ByteUtils.getLen(smdpCertificateHex.length());
        ByteUtils.getLen(smdpSignature2Hex.length());
        // With confirmCode set, a 04 field of length 0x20 (32 bytes, a SHA-256 digest) goes
        // between the certificate and the signature, hashing confirmCode's hash together with
        // serverSignature1.
        String bf21Data = euiccSigned2Hex +
                smdpCertificateHex +
                (confirmCode.equals("") ? "" : ("0420" + Utils.mySha256(Utils.mySha256(confirmCode, true) + serverSignature1, false))) +
                smdpSignature2Hex;
        bf21Data = getBf21Data(bf21Data);

        return bf21Data;
    }

    private static String getBf21Data(String bf21Data) {
        bf21Data = "BF21" + ByteUtils.getLc(bf21Data.length() / 2) + bf21Data;
        return bf21Data;
    }

    /**
     * The matching id is converted twice, once for the length and once for the value, then tagged
     * 80.
     */
    private static String getMatchingId_BF23(String matchData) {
        String bf23Data = "80" + ByteUtils.getLc(ByteUtils.stringToAscii(matchData).length() / 2) + ByteUtils.stringToAscii(matchData);
        return bf23Data;
    }


    public static void setConfirmCode(String confirmCode) {
        SmdpLocalCommand.confirmCode = confirmCode;
    }

    /**
     * 解析BPP数据，获取所有的数据列表
     *
     * @param flag         要取的子标签
     * @param responseData bpp
     * @return 拆分后的数据列表
     */
    public static ArrayList<String> getBppList(String flag, String responseData) {
        // Only children of the first top-level element are searched; a flag other than A0, A1, A2,
        // A3 or BF23, or no match, gives an empty list, and get(0) throws if nothing parses.
        ArrayList<String> list = new ArrayList<>();
        //One Tlv
        List<Tlv> tlvList = TlvUtils.builderTlvList(responseData);
        // Two Tlv A0、A1、A3、BF23
        List<Tlv> childTlvList = TlvUtils.builderTlvList(tlvList.get(0).getValue());
        if (null != childTlvList && childTlvList.size() > 0) {
            for (Tlv tlv : childTlvList) {
                // A0 and A2 return at once, re-encoded with their own tag and length and cut into
                // 510-character pieces.
                if (tlv.getTag().equals(flag) && ("A0".equals(tlv.getTag()) || "A2".equals(tlv.getTag()))) {
                    //拆分多余255字节部分
                    return (ArrayList) ByteUtils.getDivLines(tlv.getTag() + ByteUtils.getLc(tlv.getLength()) + tlv.getValue(), 510);
                } else if (tlv.getTag().equals(flag) && "A1".equals(tlv.getTag())) {
                    // A1比较特殊，因为有子结构。将他的Tlv部分重新构建下。
                    list.add(tlv.getTag() + ByteUtils.getLc(tlv.getLength()));
                    // A1's tag and length form their own first entry; its value follows in
                    // 510-character pieces.
                    list.addAll(ByteUtils.getDivLines(tlv.getValue(), 510));
                } else if (tlv.getTag().equals(flag) && "A3".equals(tlv.getTag())) {
                    // A3 sends its header, then each direct child re-encoded whole, never split
                    // whatever its size.
                    list.add(tlv.getTag() + ByteUtils.getLc(tlv.getLength()));
                    List<Tlv> tlvList1 = TlvUtils.builderTlvList(tlv.getValue());
                    for (Tlv currentTlv : tlvList1) {
                        list.add(currentTlv.getTag() + ByteUtils.getLc(currentTlv.getLength()) + currentTlv.getValue());
                    }
                } else if (tlv.getTag().equals(flag) && "BF23".equals(tlv.getTag())) {
                    // BF23 replaces anything collected so far with the outer tag and its original
                    // full length, then the whole BF23 element, all cut into 510-character pieces.
                    list = (ArrayList) ByteUtils.getDivLines(tlvList.get(0).getTag() + ByteUtils.getLc(tlvList.get(0).getLength()) + tlv.getTag() + ByteUtils.getLc(tlv.getLength()) + tlv.getValue(), 510);
                }
            }
        }
        return list;
    }

    /**
     * 按每510个字符拆分数据
     *
     * @param responseData 数据
     * @return 拆分后的数据列表
     */
    public static ArrayList<String> getDataList(String responseData) {
        ArrayList<String> list = new ArrayList<>();
        list = (ArrayList) ByteUtils.getDivLines(responseData, 510);
        return list;
    }

    public static String getDisable(String mProfile) {
        String profile = "";
        String bf32Data = "";
        // Exactly 32 hex characters (16 bytes) get tag 4F; any other length gets 5A.
        if (mProfile.length() == 32) {
            profile = "4F" + ByteUtils.getLc(mProfile.length() / 2) + mProfile;
        } else {
            profile = "5A" + ByteUtils.getLc(mProfile.length() / 2) + mProfile;
        }
        String A0 = "A0" + ByteUtils.getLc(profile.length() / 2) + profile;

        bf32Data = A0 + "8101FF";
        bf32Data = "BF32" + ByteUtils.getLc(bf32Data.length() / 2) + bf32Data;
        return bf32Data;
    }

    public static String getDelete(String mProfile) {
        String profile = "";
        String bf33Data = "";
        // The test is the reverse of getDisable and getEnable: only 20 hex characters (10 bytes)
        // get 5A, every other length gets 4F, and there is no A0 wrapper.
        if (mProfile.length() == 20) {//ICCID
            profile = "5A" + ByteUtils.getLc(mProfile.length() / 2) + mProfile;
        } else {//AID
            profile = "4F" + ByteUtils.getLc(mProfile.length() / 2) + mProfile;
        }
        bf33Data = profile;
        bf33Data = "BF33" + ByteUtils.getLc(bf33Data.length() / 2) + bf33Data;
        return bf33Data;
    }

    /**
     * 获取RN
     *
     * @return BF30 命令数据，解析失败时为中间结果或 null
     */
    public static String getRN(byte[] bpp) {
        String rn = null;
        try {
            String bpp_hex = ByteUtils.bytesToHexString(bpp);
            // Walks the nesting: first top-level element, its first child, that child's second
            // child (index 1), then its first child; a missing level throws and is caught below.
            rn = TlvUtils.builderTlvList(bpp_hex).get(0).getValue();
            rn = TlvUtils.builderTlvList(rn).get(0).getValue();
            rn = TlvUtils.builderTlvList(rn).get(1).getValue();
            rn = TlvUtils.builderTlvList(rn).get(0).getValue();
            rn = "80" + ByteUtils.getLc(rn.length() / 2) + rn;
            rn = "BF30" + ByteUtils.getLc(rn.length() / 2) + rn;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rn;
    }

    public static String getEnable(String iccid) {
        String profile = "";
        String bf31Data = "";
        // Same 4F/5A rule and A0 wrapper as getDisable, under BF31 instead of BF32.
        if (iccid.length() == 32) {//AID
            profile = "4F" + ByteUtils.getLc(iccid.length() / 2) + iccid;
        } else {//ICCID
            profile = "5A" + ByteUtils.getLc(iccid.length() / 2) + iccid;
        }
        String A0 = "A0" + ByteUtils.getLc(profile.length() / 2) + profile;
        bf31Data = A0 + "8101FF";
        bf31Data = "BF31" + ByteUtils.getLc(bf31Data.length() / 2) + bf31Data;
        return bf31Data;
    }

    /**
     * Returns an empty string until setMid stores a value.
     */
    public static String getMid() {
        return matchingId;
    }
}

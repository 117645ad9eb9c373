/*
 * Gathers the fixed values used to talk to the card. It holds header bytes for command APDUs in
 * both byte and int form, status words to compare responses against, the ISD-R application
 * identifier, and hex-encoded command bodies.
 */
package com.dalbevio.noblelpa.uicc;

import com.dalbevio.noblelpa.utils.ByteUtils;

/**
 * 构建APDU指令
 */
public class ApduHelper {
    public static final byte CLA_PROPRIETARY = (byte) 0b10000001;
    public static final byte INS = (byte) 0xE2;
    public static final byte P1_START_Bpp = (byte) 0b00000000;
    public static final byte P1_START = (byte) 0b00010001;
    public static final byte P1_NO_LAST = (byte) 0b00010000;
    public static final byte P1_LAST = (byte) 0b10010001;
    public static final byte P1_LAST_Bpp = (byte) 0b10000000;
    public static final byte P2 = (byte) 0b00000000;
    public static final int LE = 0x00;
    /**
     * 255 is the largest data count that fits the single Lc byte that CommandAPDU writes.
     */
    public static final int MAX_APDU_DATA = 255;
    public static final int INT_CLA = 0x80;
    /**
     * Masking with 0xFF turns the signed byte into 0..255: INS 0xE2 is held as -30 and becomes
     * 226.
     */
    public static final int INT_INS = INS & 0xFF;
    public static final int INT_P1_Start = P1_START & 0xFF;
    public static final int INT_P1 = P1_LAST & 0xFF;
    public static final int INT_P1_Fll_L = P1_LAST_Bpp & 0xFF;
    public static final int INT_P1_Fll_S = P1_START_Bpp & 0xFF;
    public static final int INT_P1_NEW = 0x90;
    public static final int INT_P2 = P2 & 0xFF;
    public static final int INT_P1_NEW_S = 0x10;
    //指令成功执行
    public static final short SW_OK = (short) 0x9000;
    public static final byte SW_OK_P1 = (byte) 0x90;
    public static final short SW_refresh = (short) 0x910B;
    //  ISD-R应用AID
    public static final byte[] ISD_R_AID = ByteUtils.hexStringToBytes("A0000005591010FFFFFFFF8900000100");
    /**
     * challenge获取挑战码
     */
    public final static String CHALLENGE = "BF2E00";
    /**
     * EUICCINFO1获取euicc配置的相关信息
     */
    public static final String EUICCINFO1 = "BF2000";
    /**
     * GETRAT获取当前平台需要
     */
    public static final String GETRAT = "BF4300";

    /**
     * 获取EID
     */
    public static final String EID = "BF3E035C015A";

    public static final String enableProfile = "BF3111A00C5A0A98680087811569116841810100";


}

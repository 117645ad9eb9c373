/*
 * Parses and builds BER-style TLV data held as hex strings, where each byte is two characters. The
 * list and map builders walk the string from index 0. At each element they read a tag with getTag,
 * then a length with getLengthAndPosition, which returns an LPositon. They then cut out the value
 * and move on, stopping only when the index lands exactly on the string's end. getTlv runs the
 * list builder and picks the first element whose tag matches.
 */
package com.dalbevio.noblelpa.tlv;

import com.dalbevio.noblelpa.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TlvUtils {

    public static String buildTlv(String tag, String value) {
        int intValueSize;
        String valueSize;
        // The byte count is half the hex length. For example, a 300-character value gives 150, hex
        // "96", which exceeds 127 and becomes "8196".
        intValueSize = value.length() / 2;
        valueSize = Integer.toHexString(intValueSize);
        // Pads to whole bytes: 300 bytes is "12C", which becomes "012C" and then "82012C".
        if ((valueSize.length() % 2) != 0) {
            valueSize = "0" + valueSize;
        }
        if (intValueSize > 255) {
            valueSize = "82" + valueSize;

        } else if (intValueSize > 127) {
            valueSize = "81" + valueSize;
        }

        return String.format("%s%s%s",
                tag, valueSize,
                value);

    }

    public static List<Tlv> builderTlvList(String tlv) {
        List<Tlv> list = new ArrayList<>();
        int position = 0;
        while (position != tlv.length()) {

            String tag = getTag(tlv, position);
            position += tag.length();
            L.d( position+":position:" +tag);
            LPositon vl = getLengthAndPosition(tlv,position );
            int l = vl.get_vL();
            L.d( l+":_vl");
            position = vl.get_position();
            L.d( position+":position");
            int endIndex = position + l * 2;
            L.d( endIndex+":endIndex");
            L.d( tlv.length()+":hexString.length");
            // If the declared length runs past the string, the value is clipped to what remains,
            // but the Tlv still records the declared l.
            int minIndex = Math.min(endIndex, tlv.length());
            L.d( minIndex+":minIndex");
            String value = tlv.substring(position, minIndex);
            // Advancing by the actual value length puts a clipped final element exactly at the
            // end, which ends the loop.
            position +=value.length();
            list.add(new Tlv(tag, l, value));
        }
        return list;
    }

    public static Map<String,Tlv> builderTlvMap(String tlv) {
        Map<String,Tlv> list = new HashMap<>();
        int position = 0;
        while (position != tlv.length()) {

            String tag = getTag(tlv, position);
            LPositon vl = getLengthAndPosition(tlv, position + tag.length());
            int l = vl.get_vL();
            position = vl.get_position();
            // No clipping here, so an overlong declared length makes substring throw. A repeated
            // tag replaces the earlier entry in the map.
            String value = tlv.substring(position, position + l * 2);
            position += value.length();
            list.put(tag,new Tlv(tag, l, value));
        }
        return list;
    }

    /**
     * 获取长度，返回
     */
    private static LPositon getLengthAndPosition(String tlv,int position) {
        int cur;
        String length;
        int bit_ltg= Integer.parseInt(tlv.substring(position, position + 2), 16);
        // High bit clear is the short form, where this byte itself is the length, for example "1E"
        // gives 30.
        if (((bit_ltg >>> 7) & 1) == 0) {
            length = tlv.substring(position, position + 2);
            position += 2;
        } else {
            //长度len为后面数据所占长度的位数
            cur = position + 2;
            // In the long form, the low seven bits count the following length bytes. For "82012C",
            // 0x82 & 0x7F = 2, so "012C" (300) is read and the position moves 6 characters.
            position += ((bit_ltg & 0x7F) * 2 + 2);
            length = tlv.substring(cur, position);
        }
        int l = Integer.parseInt(length, 16);
      return new  LPositon(l,position);
    }

    private static String getTag(String hexString, int position) {
        String tag;
        int bit_tag=Integer.parseInt(hexString.substring(position,position+2),16);
        // Low five bits all set marks a two-byte tag. For "BF2E", 0xBF & 0x1F = 0x1F, so four
        // characters are taken.
        if ((bit_tag&0x1F)==0x1F){
            //长度为两个字节
            tag=hexString.substring(position,position+4);
        }else{
            //长度为1个字节
            tag=hexString.substring(position,position+2);
        }
        return tag;
    }
    /**
     * 使用普通方法得到tag对应的数据
     * @param tag
     * @param hexString
     * @return
     */
    public static Tlv getTlv(String tag, String hexString) {
        // Only top-level elements are searched, and the tag match ignores case. Any parse
        // exception is swallowed, so malformed input returns null just like a missing tag.
        try {
            List<Tlv> list=builderTlvList(hexString);
            if (list.size()==0){
                return null;
            }
            for (Tlv tlv : list) {
                if(tlv.getTag().equalsIgnoreCase( tag)){
                    return tlv;
                }
            }
        } catch (Exception ex) {

        }
        return null;
    }
}

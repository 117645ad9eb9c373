/*
 * Sends commands to an eUICC through a DataTransmission link and turns the card's replies into Tlv
 * objects, byte arrays or notification lists. Every command goes through execute, which wraps hex
 * data in an APDU with class 80 and instruction E2, sends it, retries once if the link returns
 * nothing, and follows 61xx status words with GET RESPONSE until the reply is complete. The
 * single-command helpers check the status word, parse the data with TlvUtils and return null on
 * failure. The bppList family splits long payloads into chunks, marking each chunk with P2 and a
 * sequence number in P3. The class holds no state between calls.
 */
package com.dalbevio.noblelpa.local;

import com.dalbevio.noblelpa.ble.DataTransmission;
import com.dalbevio.noblelpa.model.Notification;
import com.dalbevio.noblelpa.tlv.Tlv;
import com.dalbevio.noblelpa.tlv.TlvUtils;
import com.dalbevio.noblelpa.uicc.CommandAPDU;
import com.dalbevio.noblelpa.uicc.ResponseAPDU;
import com.dalbevio.noblelpa.utils.ByteUtils;
import com.dalbevio.noblelpa.utils.EncryptUtils;
import com.dalbevio.noblelpa.utils.L;
import com.dalbevio.noblelpa.utils.NotificatioUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ES10LocalTe {
    private static final String TAG = "ES10LocalTe";
    /**
     * Sends cmd through execute with the default P2 0x91 and P3 0x00, and needs status word 9000.
     * It returns the first TLV of the reply, with the whole reply hex stored as its original
     * value. It returns null on a transport failure, any other status, an empty value or a parse
     * error.
     */
    public static Tlv AuthricateServer(DataTransmission transmission, String cmd) {
        L.d(TAG,"AuthricateServer");
        CommandAPDU cmdApdu = new CommandAPDU((byte) 0x81, (byte) 0xE2, (byte) 0x91, (byte) 0x00, ByteUtils.hexStringToBytes(cmd));
        ResponseAPDU resp = execute(transmission,cmd);

        if (resp == null) {
            L.d(TAG,"AuthricateServer(): FAILED TO EXECUTE COMMAND");
            return null;
        }

        if (resp.getStatusWord() != (short) 0x9000) {
            L.d(TAG,"AuthricateServer(): BAD RESPONSE FROM APDU :"+ByteUtils.bytesToHexString(resp.getStatusWordBytes()));
            return null;
        }
        Tlv tlvRet = null;
        L.appendD(ByteUtils.bytesToHexString(resp.getDataBytes()));
        L.d(TAG,"AuthricateServer(): RESPONSE:\n " + ByteUtils.bytesToHexString(resp.getDataBytes()));
        try {
            List<Tlv> tlvList = TlvUtils.builderTlvList(ByteUtils.bytesToHexString(resp.getDataBytes()));
            tlvRet = tlvList.get(0);
            // Stores the full reply, not just the first element, so callers can reach anything
            // that follows the first TLV.
            tlvRet.setOriValue(ByteUtils.bytesToHexString(resp.getDataBytes()));
            if (tlvRet.getValue() == null ||  "".equals(tlvRet.getValue())) {
                L.d(TAG,"AuthricateServer REQUEST FAILED, tlv= " + tlvRet);
                tlvRet = null;
            }
            else
            {
                L.d(TAG,"AuthricateServer FOUND: " + tlvRet);
            }
        } catch (Exception e) {
            e.printStackTrace();
            tlvRet = null;
        }

        return tlvRet;
    }

    /**
     * Sends one chunk and, unlike the single-command helpers, returns a new Tlv holding the raw
     * data bytes and respStr without parsing them. It returns null only when execute fails or the
     * status is neither 9000 nor one that starts with 61.
     */
    private static Tlv sendBpp(DataTransmission transmission,String byteList,int P2,int P3)
    {
        L.d("BPP" , "bpp: " + byteList);
        ResponseAPDU resp = execute(transmission,byteList,P2,P3);
        if (resp == null) {
            L.d(TAG,"bppList(): FAILED TO EXECUTE COMMAND");
            return null;
        }

        if (resp.getStatusWord() != (short) 0x9000 && !ByteUtils.bytesToHexString(resp.getStatusWordBytes()).startsWith("61")) {
            L.d(TAG,"bppList(): BAD RESPONSE FROM APDU :"+ByteUtils.bytesToHexString(resp.getStatusWordBytes()));
            return null;
        }
        Tlv ret = null;
        try {
            ret = new Tlv();
            ret.setOriBytes(resp.getDataBytes());
            ret.setOriValue(resp.respStr);
        }catch (Exception e)
        {
            L.d(TAG,"bppList(): " + e.getMessage());
            L.d(TAG,"bppList(): " + L.getExceptionDetail(e));
            e.printStackTrace();
            // A failure while filling the Tlv still returns an empty, non-null Tlv, so chunk loops
            // that stop on null keep going.
            ret=new Tlv();
        }

        return ret;
    }

    /**
     * Sends each string as one chunk and returns the result of the last one. Failures of earlier
     * chunks are ignored, an empty list gives null and isBpp is not read. For three chunks, P2
     * runs 11, 11, 91 and P3 comes from ByteUtils.getLc(0), getLc(1) and getLc(2).
     */
    public static Tlv bppList(DataTransmission transmission,ArrayList<String> byteList,boolean isBpp) {
        Tlv tlv=null;
        int P2 = 0x11;
        for (int i=0;i<byteList.size();i++)
        {
            if (i ==byteList.size()-1)
            {
                // Only the final chunk gets 0x91, so P2 tells the card whether more chunks follow.
                P2 = 0x91;
            }

            tlv = sendBpp(transmission,byteList.get(i),P2,ByteUtils.hexStringToBytes(ByteUtils.getLc(i))[0]);
        }

        return tlv;
    }

    /**
     * Chunked sending that stops at the first chunk that fails and returns null. Without isV1, P2
     * is 0x10 for each chunk but the last, which gets 0x90, and P3 comes from getLc(i).
     */
    public static Tlv bppListBpp(DataTransmission transmission,ArrayList<String> byteList,boolean isV1) {
        Tlv tlv=null;
        int P2 = 0x10;
        for (int i=0;i<byteList.size();i++)
        {
            if (i ==byteList.size()-1)
            {
                P2 = 0x90;
            }

            // With isV1, the first and last chunks both get 0x90 and the ones between get 0x10.
            // For three chunks, P2 runs 90, 10, 90.
            if (isV1)
            {
                if (i == 0 || i==byteList.size()-1)
                {
                    P2 = 0x90;
                }
                else {
                    P2 = 0x10;
                }
            }
            // With isV1, each chunk after the first takes its sequence number from i-1, so the
            // first two chunks share getLc(0). For three chunks, P3 comes from getLc(0), getLc(0)
            // and getLc(1).
            if (isV1 && i>0)
            {
                tlv = sendBpp(transmission,byteList.get(i),P2,ByteUtils.hexStringToBytes(ByteUtils.getLc(i-1))[0]);
            }
            else
            {
                tlv = sendBpp(transmission,byteList.get(i),P2,ByteUtils.hexStringToBytes(ByteUtils.getLc(i))[0]);
            }
            if (tlv == null)
            {
                return null;
            }
        }

        return tlv;
    }

    /**
     * Sends the first string as one chunk with the given isV1 flag. Each later string is split by
     * ByteUtils.getDivLines with 510 and sent as its own chunk sequence with isV1 flipped. A
     * failed item does not stop later ones, only the last item's result is returned, and
     * isBigPackage is not read.
     */
    public static Tlv bppListBpp(DataTransmission transmission,ArrayList<String> byteList,boolean isV1,boolean isBigPackage) {
        Tlv tlv=null;
        for (int i=0;i<byteList.size();i++)
        {
            ArrayList<String> bytes = new ArrayList<>();
            String item = byteList.get(i);
            if (i==0)
            {
                bytes.add(item);
                tlv = bppListBpp(transmission,bytes,isV1);
            }
            else
            {
                bytes.addAll(ByteUtils.getDivLines(item,510));
                // Flipping the flag means later items use the plain numbering when the first uses
                // the V1 numbering, and the reverse.
                tlv = bppListBpp(transmission,bytes,!isV1);
            }
        }

        return tlv;
    }

    /**
     * Uses the same P2 and P3 rules as the three-argument bppListBpp but does not stop when a
     * chunk fails. It returns whatever the last chunk produced, which may be null.
     */
    public static Tlv bppListBppPPK(DataTransmission transmission,ArrayList<String> byteList,boolean isV1) {
        Tlv tlv=null;
        int P2 = 0x10;
        for (int i=0;i<byteList.size();i++)
        {
            if (i ==byteList.size()-1)
            {
                P2 = 0x90;
            }

            if (isV1)
            {
                if (i == 0 || i==byteList.size()-1)
                {
                    P2 = 0x90;
                }
                else {
                    P2 = 0x10;
                }
            }
            if (isV1 && i>0)
            {
                tlv = sendBpp(transmission,byteList.get(i),P2,ByteUtils.hexStringToBytes(ByteUtils.getLc(i-1))[0]);
            }
            else
            {
                tlv = sendBpp(transmission,byteList.get(i),P2,ByteUtils.hexStringToBytes(ByteUtils.getLc(i))[0]);
            }

        }

        return tlv;
    }

    public static ResponseAPDU execute(DataTransmission transmission, String cmd) {
        // Single-command form: P2 0x91 marks the only block as the last one, and P3 0x00 is its
        // block number.
        return execute(transmission,cmd,0x91,0x00);
    }

    /**
     * Builds the APDU as hex and sends it, then collects the full reply. It returns a ResponseAPDU
     * whose status word is 9000, 910B or the end of a GET RESPONSE chain. It returns null for
     * other status words or when an exception comes before any reply is kept.
     */
    public static ResponseAPDU execute(DataTransmission transmission, String cmd, int P2,int P3) {
        ResponseAPDU resp = null;

        try {

            int t2zd=cmd.length()/2;

            String t2=ByteUtils.getLcNoBer(cmd.length()/2);
            // The header is 80 E2, then P2 and P3 cut to one byte each, then the length field from
            // ByteUtils.getLcNoBer for the data's byte count, then the data. For "BF2E00", a
            // 3-byte command, the default header is 80E29100.
            String outString= ByteUtils.bytesToHexString(new byte[] {(byte)0x80})+ByteUtils.bytesToHexString(new byte[]{(byte)0xE2})
                    + ByteUtils.bytesToHexString(new byte[]{(byte)P2})+ByteUtils.bytesToHexString(new byte[]{(byte)P3})
                    +t2+cmd;

            byte[] tmp = outString.getBytes();

            EncryptUtils.encryptMode(tmp);

            byte[] respData = transmission.transmit(ByteUtils.hexStringToBytes(outString));
            if (respData == null) {
                L.d(TAG,"resp:resp == null");
                // The latch is never counted down, so await always waits the full 100 ms before
                // the single retry.
                CountDownLatch latch = new CountDownLatch(1);
                latch.await(100, TimeUnit.MILLISECONDS);
                respData = transmission.transmit(ByteUtils.hexStringToBytes(outString));

                // A second empty reply gives a response with status word FFFF instead of null.
                // Callers then log a bad status rather than a failed command.
                if (respData == null)
                    return new ResponseAPDU(ByteUtils.hexStringToBytes("FFFF"));
            }

            String re = ByteUtils.bytesToHexString(respData);

            // "61xx" means more response data is pending; fetch it with GET RESPONSE
            if ((re.length() == 4 && re.substring(0, 2).equalsIgnoreCase("61"))
                    || (re.length() > 4 && re.substring(re.length() - 4).startsWith("61"))) {
                boolean isRepeat = true;

                // If the first reply already carries data before its 61xx, that data becomes resp
                // so later chunks are added after it. A bare 61xx leaves resp null, and the first
                // GET RESPONSE reply starts it.
                if (re.length() > 4)
                    resp = new ResponseAPDU(ByteUtils.hexStringToBytes(re));
                else{
                    resp=null;}
                while (isRepeat) {
                    L.d(TAG,"isRepeat:" + isRepeat);
                    // The last two hex digits of the 61xx word are how many bytes remain. For
                    // 611A, the GET RESPONSE sent is 80C000001A, asking for 0x1A = 26 bytes.
                    String len =re.substring(re.length()-2);
                    int len2 = Integer.parseInt( len,16);
                    String outString1= ByteUtils.bytesToHexString(new byte[] {(byte)0x80})+ByteUtils.bytesToHexString(new byte[]{(byte)0xc0})
                            + ByteUtils.bytesToHexString(new byte[]{(byte)0x00})+ByteUtils.bytesToHexString(new byte[]{(byte)0x00})
                            +len;

                    byte[] tmp1 = outString1.getBytes();

                    EncryptUtils.encryptMode(tmp1);
                    re = ByteUtils.bytesToHexString(transmission.transmit(ByteUtils.hexStringToBytes(outString1)));
                    // Each later reply is added to the data gathered so far, and its own status
                    // word becomes the status word of the merged response. For example, AABB6102
                    // followed by CCDD9000 gives AABBCCDD9000.
                    if(resp==null) {
                        resp = new ResponseAPDU(ByteUtils.hexStringToBytes(re));
                    }
                    else if (resp!=null){
                        ResponseAPDU resp1 = new ResponseAPDU(ByteUtils.hexStringToBytes(  ByteUtils.bytesToHexString(resp.getDataBytes())+re));
                        // respStr keeps the merged hex with the latest status word, and sendBpp
                        // uses it as the chunk's original value.
                        resp1.respStr =  ByteUtils.bytesToHexString(resp1.getDataBytes())+re;
                        resp=resp1;
                    }

                    // The loop goes on while the merged status still starts with 61 and the last
                    // reply did not end in 9000. It feeds the new 61xx word back in so the next
                    // pass reads the new remaining length.
                    if (ByteUtils.bytesToHexString(resp.getStatusWordBytes()).startsWith("61") && !re.endsWith("9000")) {
                        re = ByteUtils.bytesToHexString(resp.getStatusWordBytes());
                        isRepeat = true;
                    } else
                        isRepeat = false;
                }
            } else{
                // A bare 9000 gives a response with a status word and no data bytes.
                if (re.length() == 4&&re.equalsIgnoreCase("9000")) {
                    resp = new ResponseAPDU(ByteUtils.hexStringToBytes(re));
                    L.d("re.length() == 4");
                }
                else  if (re.endsWith("9000")||re.endsWith("910B")) {
                    // 910B is accepted along with 9000. The notification helpers treat it as
                    // success too.
                    resp = new ResponseAPDU(respData);
                    L.d("re.endsWith(9000)");
                }
                else {
                    // Any other final status makes execute return null, so callers report it as a
                    // failed command, not a bad status.
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.d(TAG,"Exception:"+e.getMessage());
            L.d(TAG, "Exception:" + L.getExceptionDetail(e));
        }

        // After a caught exception this may be null or a partly gathered response.
        return resp;
    }


    /**
     * Sends the fixed command BF2E00 and needs status 9000. It parses the reply as one outer TLV
     * whose value holds more TLVs, and returns the value of the first inner TLV as bytes. It
     * returns null on failure or when the outer value is empty.
     */
    public static byte[] getChallenge(DataTransmission transmission) {
        L.d(TAG,"getChallenge");
        CommandAPDU cmdApdu = new CommandAPDU((byte) 0x81, (byte) 0xE2, (byte) 0x91, (byte) 0x00, ByteUtils.hexStringToBytes("BF2E00"));
        ResponseAPDU resp = execute(transmission,"BF2E00");

        if (resp == null) {
            L.d(TAG,"getChallenge(): FAILED TO EXECUTE COMMAND");
            return null;
        }

        if (resp.getStatusWord() != (short) 0x9000) {
            L.d(TAG,"getChallenge(): BAD RESPONSE FROM APDU :"+ByteUtils.bytesToHexString(resp.getStatusWordBytes()));
            return null;
        }

        byte[] challenge = null;
        L.d(TAG,"getChallenge(): RESPONSE:\n " + ByteUtils.bytesToHexString(resp.getDataBytes()));
        try {
            List<Tlv> tlvList = TlvUtils.builderTlvList(ByteUtils.bytesToHexString(resp.getDataBytes()));
            Tlv tlvRet = tlvList.get(0);
            // The inner list is parsed before the outer value is checked for emptiness, so a parse
            // error there ends in the catch and null.
            tlvList = TlvUtils.builderTlvList(tlvRet.getValue());
            Tlv tlv = tlvList.get(0);
            if (tlvRet.getValue() == null ||  "".equals(tlvRet.getValue())) {
                L.d(TAG,"getChallenge REQUEST FAILED, tlv= " + tlvRet);
            }
            else
            {
                L.d(TAG,"getChallenge FOUND: " + tlvRet.getValue());
                challenge = ByteUtils.hexStringToBytes(tlv.getValue());
            }
        } catch (Exception e) {
            L.d(TAG,"Exception:"+e.getMessage());
            L.d(TAG,"Exception:"+ L.getExceptionDetail(e));
            e.printStackTrace();
            challenge = null;
        }

        return challenge;
    }


    /**
     * Sends a fixed request and needs status 9000. Like getChallenge, it returns the value bytes
     * of the first TLV nested inside the first outer TLV, or null if that value is missing or
     * empty or parsing fails.
     */
    public static byte[] getEID(DataTransmission transmission) {
        L.d(TAG,"getEID");

        ResponseAPDU resp = execute(transmission,"BF3E035C015A");

        if (resp == null) {
            L.d(TAG,"getEIDBytes(): FAILED TO EXECUTE COMMAND");
            return null;
        }

        if (resp.getStatusWord() != (short) 0x9000) {
            L.d(TAG,"getEIDBytes(): BAD RESPONSE FROM APDU :" +ByteUtils.bytesToHexString(resp.getStatusWordBytes()));
            return null;
        }
        byte[] challenge = null;

        L.d(TAG,"getEIDBytes(): RESPONSE:\n " + ByteUtils.bytesToHexString(resp.getDataBytes()));
        try {

            List<Tlv> tlvList = TlvUtils.builderTlvList(ByteUtils.bytesToHexString(resp.getDataBytes()));
            Tlv tlvtmp = tlvList.get(0);
            tlvList = TlvUtils.builderTlvList(tlvtmp.getValue());
            Tlv tlvRet = tlvList.get(0);
            if (tlvRet == null || tlvRet.getValue() == null ||  "".equals(tlvRet.getValue())) {
                L.d(TAG,"getEIDBytes REQUEST FAILED, tlv= " + tlvRet);
            }
            else
            {
                L.d(TAG,"getEIDBytes FOUND: " + tlvRet.getValue());
                challenge = ByteUtils.hexStringToBytes(tlvRet.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.d(TAG,"Exception:"+e.getMessage());
            L.d(TAG,"Exception:"+L.getExceptionDetail(e));
            challenge = null;
        }
        return challenge;
    }

    /**
     * Sends BF2000 and, with status 9000, returns the reply's data bytes unparsed. It returns null
     * on a transport failure or any other status.
     */
    public static byte[] getEUICCInfo1(DataTransmission transmission) {
        L.d(TAG,"getEUICCInfo1");
        CommandAPDU cmdApdu = new CommandAPDU((byte) 0x81, (byte) 0xE2, (byte) 0x91, (byte) 0x00, ByteUtils.hexStringToBytes("BF2000"));
        ResponseAPDU resp = execute(transmission,"BF2000");

        if(resp==null) {
            L.d(TAG,"getEUICCInfo1(): FAILED TO EXECUTE COMMAND");
            return null;
        }

        if(resp.getStatusWord()!=(short) 0x9000 ) {
            L.d(TAG,"getEUICCInfo1(): BAD RESPONSE FROM APDU :"+ByteUtils.bytesToHexString(resp.getStatusWordBytes()));
            return null;
        }
        byte[] data =null;
        try {
            data = resp.getDataBytes();
            if (data != null)
                L.d(TAG,"getEUICCInfo1(): RESPONSE :" + ByteUtils.bytesToHexString(resp.getFullResponseBytes()));
            else
                L.d(TAG,"getEUICCInfo1(): RESPONSE: 错误");
        } catch (Exception e) {
            L.d(TAG,"Exception:"+e.getMessage());
            L.d(TAG,"Exception:"+ L.getExceptionDetail(e));
            e.printStackTrace();
            data = null;
        }

        return data;
    }


    /**
     * Sends BF4300 and, with status 9000, returns the value of the first top-level TLV as bytes.
     * Unlike getChallenge and getEID, it does not unwrap a second level. Any failure leaves null.
     */
    public static byte[] getRAT(DataTransmission transmission) {
        ResponseAPDU resp;
        byte[] data =null;
        L.d(TAG,"getRAT");
        CommandAPDU cmdApdu = new CommandAPDU((byte) 0x81, (byte) 0xE2, (byte) 0x91, (byte) 0x00, ByteUtils.hexStringToBytes("BF4300"));
        resp = execute(transmission,"BF4300");

        if(resp==null) {
            L.d(TAG,"getRAT(): FAILED TO EXECUTE COMMAND");
            return null;
        }

        if (resp.getStatusWord() == (short) 0x9000)
        {
            L.d(TAG,"getRAT(): RESPONSE:\n " + ByteUtils.bytesToHexString(resp.getDataBytes()));
            try {
                List<Tlv> tlvList = TlvUtils.builderTlvList(ByteUtils.bytesToHexString(resp.getDataBytes()));
                Tlv tlvRet = tlvList.get(0);
                if (tlvRet == null || tlvRet.getValue() == null ||  "".equals(tlvRet.getValue())) {
                    L.d(TAG,"getRAT REQUEST FAILED, tlv= " + tlvRet);
                }
                else
                {
                    L.d(TAG,"getRAT FOUND: " + tlvRet.getValue());
                    data = ByteUtils.hexStringToBytes(tlvRet.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
                L.d(TAG,"Exception:"+e.getMessage());
                L.d(TAG,"Exception:"+ L.getExceptionDetail(e));
            }
        }
        else {
            L.d(TAG,"getRAT(): BAD RESPONSE FROM APDU :"+ByteUtils.bytesToHexString(resp.getStatusWordBytes()));
        }

        return data;
    }
    /**
     * Turns a notification list in hex into a map from the keys cmcc, cucc and ctcc to lists of
     * notifications. Text that is null or does not start with BF2B (in any letter case) gives
     * null. An empty list or an empty outer value gives the map with three empty lists.
     */
    public static Map<String,List<Notification>> handleNotificationList(String txt){
       try {
           if(txt==null||!txt.toUpperCase().startsWith("BF2B")){
               L.d("ntlist == null");
               return null;
           }
           else {
               // All three keys are put in before parsing, so any non-null result always has all
               // three lists, even empty ones.
               Map<String,List<Notification>> notificationsMap = new HashMap<String, List<Notification>>();
               List<Notification> cmccNotifications = new ArrayList<>();
               List<Notification> cuccNotifications = new ArrayList<>();
               List<Notification> ctccNotifications = new ArrayList<>();

               notificationsMap.put("cmcc",cmccNotifications);
               notificationsMap.put("cucc",cuccNotifications);
               notificationsMap.put("ctcc",ctccNotifications);
               L.d(txt.length()+(":ntlist.length"));
               List<Tlv> tlvList = TlvUtils.builderTlvList(txt);
               L.d(tlvList.size()+":tlvList:"+(tlvList));
               if(tlvList.size()==0) {
                   L.d("tlvList.size() == 0");
                   return notificationsMap;}
               Tlv tlv = tlvList.get(0);
               String dataStr = tlv.getValue();
               if (dataStr == null||dataStr.equals("")){
                   L.d("value == null || value.equals(\"\")");
                   return notificationsMap;}
               // Unwraps two levels: the value of the outer BF2B TLV holds one TLV, and that TLV's
               // value holds one TLV per notification.
               List<Tlv> dataList = TlvUtils.builderTlvList(dataStr);
               Tlv tlv2 = dataList.get(0);
               dataStr = tlv2.getValue();
               dataList = TlvUtils.builderTlvList(dataStr);
               L.d(dataList.size()+"----"+dataList);
               for (Tlv notificationItem: dataList) {
                   Notification notification = NotificatioUtils.getNotification(notificationItem);
                   // Items that NotificatioUtils cannot turn into a Notification are skipped
                   // without failing the list.
                   if(notification==null){
                       L.d("notification1 == null");
                       continue;}
                   // Notifications whose operator matches none of the three keys are dropped.
                   if (notification.getOperator().equals("cmcc")) {
                       L.d("equals(cmcc)");
                       cmccNotifications.add(notification);
                   }
                   if (notification.getOperator().equals("ctcc")) {
                       L.d("equals(ctcc)");
                       ctccNotifications.add(notification);
                   }
                   if (notification.getOperator().equals("cucc")) {
                       L.d("equals(cucc)");
                       cuccNotifications.add(notification);
                   }
               }

               return notificationsMap;
           }
       }catch (Exception e) {
           L.d("Exception:");
           L.d("handleNotificationList:"+e.getMessage());
           L.d("handleNotificationList:"+ L.getExceptionDetail(e));
       }
        // Any exception during parsing or sorting ends here and returns null, not the partly
        // filled map.
        return null;
    }
    /**
     * Sends hexString through execute and needs status 9000. It returns the first TLV of the
     * reply, with the whole reply hex as its original value. It returns null on a transport
     * failure, any other status, an empty value or a parse error.
     */
    public static Tlv prepareDownload(DataTransmission transmission, String hexString){
        L.d(TAG,"prepareDownload");
        CommandAPDU cmdApdu = new CommandAPDU((byte) 0x81, (byte) 0xE2, (byte) 0x91, (byte) 0x00, ByteUtils.hexStringToBytes(hexString));
        ResponseAPDU resp = execute(transmission,hexString);

        if (resp == null) {
            L.d(TAG,"prepareDownload(): FAILED TO EXECUTE COMMAND");
            return null;
        }
        Tlv prepareDownloadRespone = null;
        if (resp.getStatusWord() == (short) 0x9000) {
            L.d(TAG,"prepareDownload(): RESPONSE:\n " + ByteUtils.bytesToHexString(resp.getDataBytes()));
            try {
                Tlv tlvSeg = null;
                List<Tlv> tlvList = TlvUtils.builderTlvList(ByteUtils.bytesToHexString(resp.getDataBytes()));
                tlvSeg = tlvList.get(0);
                tlvSeg.setOriValue(ByteUtils.bytesToHexString(resp.getDataBytes()));
                if (tlvSeg.getValue() == null ||  "".equals(tlvSeg.getValue())) {
                    L.d(TAG,"prepareDownload REQUEST FAILED, tlv= " + tlvSeg);
                }
                else
                {
                    prepareDownloadRespone = tlvSeg;
                    L.d(TAG,"prepareDownload FOUND: " + tlvSeg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                L.d(TAG,"Exception:"+e.getMessage());
                L.d(TAG,"Exception:"+L.getExceptionDetail(e));
            }

        }
        else {
            L.d(TAG,"prepareDownload(): BAD RESPONSE FROM APDU :"+ ByteUtils.bytesToHexString(resp.getStatusWordBytes()));
        }
        return prepareDownloadRespone;
    }
    /**
     * Works like prepareDownload but also accepts status 910B, which execute passes through with
     * the reply's data. It returns the first reply TLV with the full reply hex stored, or null.
     */
    public static Tlv removeNotificationFromList(DataTransmission transmission, String hexString){
        CommandAPDU cmdApdu = new CommandAPDU((byte) 0x81, (byte) 0xE2, (byte) 0x91, (byte) 0x00, ByteUtils.hexStringToBytes(hexString));
        ResponseAPDU resp = execute(transmission,hexString);

        if (resp == null) {
            L.d(TAG,"removeNotificationFromList(): FAILED TO EXECUTE COMMAND");
            return null;
        }
        Tlv removeNotificationResponse = null;
        if (resp.getStatusWord() == (short) 0x9000||resp.getStatusWord()==(short) 0x910B) {
            L.d(TAG,"removeNotificationFromList(): RESPONSE:\n " + ByteUtils.bytesToHexString(resp.getDataBytes()));
            try {
                Tlv tlv = null;
                List<Tlv> tlvList = TlvUtils.builderTlvList(ByteUtils.bytesToHexString(resp.getDataBytes()));
                tlv = tlvList.get(0);
                tlv.setOriValue(ByteUtils.bytesToHexString(resp.getDataBytes()));
                if (tlv.getValue() == null ||  "".equals(tlv.getValue())) {
                    L.d(TAG,"removeNotificationFromList REQUEST FAILED, tlv= " + tlv);
                }
                else {
                    removeNotificationResponse = tlv;
                    L.d(TAG,"removeNotificationFromList FOUND: " + tlv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else {
            L.d(TAG,"removeNotificationFromList(): BAD RESPONSE FROM APDU :"+ByteUtils.bytesToHexString(resp.getStatusWordBytes()));
        }
        return removeNotificationResponse;
    }
    /**
     * Sends BF2B00 and returns the reply data as hex when the status is 9000 or 910B, otherwise
     * null. handleNotificationList accepts hex of this kind when it starts with BF2B.
     */
    public static String retrieveNotificationList(DataTransmission transmission){
        try {
            L.d(TAG,"retrieveNotificationList");
            ResponseAPDU resp = execute(transmission,"BF2B00");
            L.d(TAG,"getNotificationList: resp - " + resp);
            // A null response from execute throws inside the try and also ends in null.
            if (resp.getStatusWord() == (short) 0x9000||resp.getStatusWord()==(short) 0x910B) {
                return ByteUtils.bytesToHexString( resp.getDataBytes());
            }
        }catch (Exception e) {
            L.d(TAG,"Exception:"+e.getMessage());
            L.d(TAG,"Exception:"+L.getExceptionDetail(e));
            e.printStackTrace();
        }
        return null;
    }
}

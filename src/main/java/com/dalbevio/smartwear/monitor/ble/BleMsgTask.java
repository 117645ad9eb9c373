/*
 * Builds hex-string frames for one message and writes each one to the current device through
 * BleCallbacks.writeCommand. execute sends a frame carrying the package name, and next sends the
 * title or the content frame. Every frame has the same fixed header, then a two-byte body length,
 * then a body made of a tag, this task's id, a one-byte payload length and the payload itself.
 */
package com.dalbevio.smartwear.monitor.ble;

import app.core.framework.log.Logger;
import app.core.wear.ble.BleCallbacks;
import app.smartwear.core.util.DeviceManager;

import java.io.Serializable;

public class BleMsgTask implements Serializable {

    private final String id;
    private final BleMsg msg;

    /**
     * Payload strings must already be hex text of even length, because lengths are counted in
     * bytes by halving the character count; for example, a 12-character package name gives a
     * length field of 6.
     */
    public void execute() {
        String APP_ID_HEAD = "FFBE000A";
        StringBuilder builder = new StringBuilder(APP_ID_HEAD);
        String bundleId = msg.getPackageName();

        // 数据为十六进制字符串，两个字符为一个字节
        String length = BleMsg.toHexString(bundleId.length() / 2, 1);
        String APP_ID_BODY = "00" + this.id + length + bundleId;
        // The body length counts the tag, id, length field and payload together in bytes, and it
        // is written ahead of the body.
        int APP_ID_BODY_LEN = APP_ID_BODY.length() / 2;
        String bodyLen = BleMsg.toHexString(APP_ID_BODY_LEN, 2);
        builder.append(bodyLen).append(APP_ID_BODY);
        Logger.debug("BleUtil", "sendAppId: " + builder);
        BleCallbacks.writeCommand(DeviceManager.getInstance().getCurrentDevice(), builder.toString());

    }

    /**
     * Step 0 sends the title with tag 01 and step 1 sends the content with tag 03; any other step
     * value sends nothing.
     */
    public void next(int nextStep) {
        if (nextStep == 0) {
            String MSG_TITLE_HEAD = "FFBE000A";
            StringBuilder builder = new StringBuilder(MSG_TITLE_HEAD);
            String title = msg.getTitle();

            String length = BleMsg.toHexString(title.length() / 2, 1);

            String MSG_TITLE_BODY = "01" + this.id + length + title;
            int MSG_TITLE_BODY_LEN = MSG_TITLE_BODY.length() / 2;
            String bodyLen = BleMsg.toHexString(MSG_TITLE_BODY_LEN, 2);
            builder.append(bodyLen).append(MSG_TITLE_BODY);
            Logger.debug("BleUtil", "sendMsgTitle: " + builder);
            BleCallbacks.writeCommand(DeviceManager.getInstance().getCurrentDevice(), builder.toString());
        } else if (nextStep == 1) {
            String MSG_CONTENT_HEAD = "FFBE000A";
            StringBuilder builder = new StringBuilder(MSG_CONTENT_HEAD);
            String msgContent = msg.getContent();

            String length = BleMsg.toHexString(msgContent.length() / 2, 1);
            String MSG_CONTENT_BODY = "03" + this.id + length + msgContent;

            int MSG_CONTENT_BODY_LEN = MSG_CONTENT_BODY.length() / 2;
            String bodyLen = BleMsg.toHexString(MSG_CONTENT_BODY_LEN, 2);
            builder.append(bodyLen).append(MSG_CONTENT_BODY);
            Logger.debug("BleUtil", "sendMsgContent: " + builder);
            BleCallbacks.writeCommand(DeviceManager.getInstance().getCurrentDevice(), builder.toString());
        }

    }

    /**
     * pos is turned into the hex id with BleMsg.toHexString at width 1, and every frame this task
     * sends reuses that id.
     */
    public BleMsgTask(int pos, BleMsg msg) {
        id = BleMsg.toHexString(pos, 1);
        this.msg = msg;
    }
}

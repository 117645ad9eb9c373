/*
 * Parses a JSON message, takes its msgId and its "data" array, and posts them as parameters of the
 * offline-data upload request on the io scheduler. A reply with code 200 makes AckManager
 * acknowledge that msgId, which releases the batch registered under it there. Any other code
 * leaves that batch pending. Parse failures and request errors are only logged.
 */
package app.health.core.message;

import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.response.BaseApiData;

import org.json.JSONObject;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.log.Logger;
import app.health.feature.running.AckManager;
import com.dalbevio.smartwear.running.api.UploadOfflineDataApi;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the app's run messages to the server ({"cmd","msgId","data"}); run samples go to
 * sport/run/upOffLineData, and the server's answer acknowledges the message id.
 */
public class MessageSender {
    private static final MessageSender INSTANCE = new MessageSender();

    public static MessageSender getInstance() {
        return INSTANCE;
    }

    public void send(String message) {
        try {
            JSONObject json = new JSONObject(message);
            String msgId = json.optString("msgId");
            // A missing or non-array "data" is sent as "[]"; otherwise the array's JSON text is
            // sent.
            Request request = new Request.Builder().setApi(UploadOfflineDataApi.class)
                    .param("msgId", msgId)
                    .param("data", json.optJSONArray("data") == null ? "[]" : json.optJSONArray("data").toString())
                    .build();
            // The subscription is not kept, so send returns before the reply and the call cannot
            // be cancelled from here.
            AppSettingsNavigator.<BaseApiData>execute(request).subscribeOn(Schedulers.io()).subscribe(r -> {
                if (r.getCode() == 200) {
                    AckManager.getInstance().acknowledge(msgId);
                }
            }, e -> Logger.log("MessageSender", "send failed: " + e));
        } catch (Exception e) {
            Logger.log("MessageSender", "bad message: " + e);
        }
    }
}

package lib.platform.wear.bridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.dalbevio.framework.web.FsWebView;
import com.dalbevio.smartwear.activity.WebViewActivity;

import org.greenrobot.eventbus.EventBus;

import app.client.main.bridge.NativeJsBridge;
import lib.kit.app.running.bus.event.StartRunEvent;
import lib.shared.wear.device.ble.BleDeviceManager;

/**
 * The bridge of the watch's pages: FSW_NATIVE plus the watch's link state.
 */
public class JsBridge extends NativeJsBridge {
    public final WebViewActivity activity;

    public JsBridge(WebViewActivity activity, FsWebView webView) {
        super(activity, webView);
        this.activity = activity;
    }

    /**
     * The watch's link state goes to the page through FSW_NATIVE_CALLBACK_ReturnWatchLinkBleType
     * or ReturnWatchLinkType, as when it changes.
     */
    @JavascriptInterface
    public void getWatchLinkState() {
        onMain(() -> {
            BleDeviceManager manager = BleDeviceManager.getInstance();
            String mac = TextUtils.isEmpty(manager.btMac) ? manager.targetBleMac : manager.bleMac;
            activity.onBondStateChanged(null, manager.getBondStateByMac(mac), mac);
        });
    }

    /** The run settings page's goal (GoalType code and value) with the person's body data: the sport page starts the run on it. */
    @JavascriptInterface
    public void startRun(String goalType, String goalValue, String height, String weight, String birthday) {
        onMain(() -> EventBus.getDefault().post(new StartRunEvent(goalType, goalValue, height, weight, birthday)));
    }
}

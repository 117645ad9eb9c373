/*
 * Checks the app's web pages against the local stub server. Robolectric's WebView runs no page
 * script, so the tests call the bridge object the app registers under FSW_NATIVE themselves, as
 * the page would, and read the app's replies from the last script evaluated on the WebView. fetch
 * pulls a page's HTML over HTTP with OkHttp, letting a test find the calls the page makes, and
 * screens the app opens are followed through their started intents.
 */
package com.dalbevio.smartwear.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalbevio.smartwear.activity.TitleBarWebViewActivity;
import com.dalbevio.smartwear.activity.WebTabFragment;
import com.dalbevio.smartwear.activity.WebViewActivity;
import com.dalbevio.smartwear.mall.YouZanActivity;
import com.dalbevio.smartwear.testing.AppTest;
import com.fuyunhealth.guard.R;

import org.junit.Test;
import shared.core.app.config.AppConfig;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.client.main.bridge.NativeJsBridge;
import app.core.feature.launch.main.TabFragmentManager;
import lib.platform.wear.bridge.JsBridge;
import lib.shared.wear.device.ble.BleDeviceManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Web pages: the home tab's page and its links into the app, a page's questions to the app and
 * the answers it gets back, and the title-bar page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTest.AgreedEarlierApp.class)
public class WebTest extends CoreTest {

    /**
     * Fails the test unless the server answers 200; try-with-resources closes the response once
     * the body is read.
     */
    static String fetch(String url) throws Exception {
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            return response.body().string();
        }
    }

    /**
     * Idles first so any reply queued on the main thread has been evaluated.
     */
    static String lastScript(WebView view) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    @Test
    public void theHomePageComesFromTheServerAndItsLinksOpenNativeScreens() throws Exception {
        homeWithTabs();
        WebView page = ((WebTabFragment) TabFragmentManager.getCurrentFragment()).webView.webView;
        // The tab loads its page from the server once home is up; this waits for the first load.
        AppTest.idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null, 10000);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url.endsWith("/web/home.html"));

        // Each of the page's native links, called as the page calls it.
        NativeJsBridge bridge = (NativeJsBridge) shadowOf(page).getJavascriptInterface("FSW_NATIVE");
        Matcher link = Pattern.compile("call\\('openNative','([^']+)'\\)").matcher(fetch(url));
        List<String> opened = new ArrayList<>();
        while (link.find()) {
            bridge.openNative(link.group(1));
            // Each link is expected to start an activity before the next one is called; its class
            // is recorded.
            opened.add(Screens.nextStarted(10000).getComponent().getClassName());
        }
        assertTrue(opened.contains("com.dalbevio.smartwear.activity.KeepAliveSettingActivity"));
        assertTrue(opened.contains(YouZanActivity.class.getName()));
        YouZanActivity mall = Screens.open(new Intent(app(), YouZanActivity.class));
        assertTrue(Screens.texts(mall).contains(mall.getString(R.string.mall_title)));
    }

    @Test
    public void backGoesBackInThePageThenLeaves() {
        // The configured home page, the entrance the first back press must return to.
        String entrance = AppConfig.getInstance().apis.get("homepage");
        WebViewActivity screen = start(WebViewActivity.class, new Intent(app(), WebViewActivity.class).putExtra("url", entrance));
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = screen.webView.webView;
        // A second page in the same WebView gives the back press one step of history.
        page.loadUrl(web("faq.html"));

        // The first back goes back in the page; the second, with no history left, finishes the
        // screen.
        screen.handleBackPressed(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(entrance, page.getUrl());
        screen.handleBackPressed(null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPageAsksForTheLocationAndTheWatchLinkAndHearsBack() {
        // Grants both location permissions and sets a GPS fix, so getLocation answers with 30.25
        // and 120.17.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.17);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // With no connected MAC and a target MAC set, the reply carries the target MAC with 0.
        BleDeviceManager.getInstance().btMac = null;
        BleDeviceManager.getInstance().targetBleMac = "11:22:33:44:55:66";

        WebViewActivity screen = start(WebViewActivity.class, new Intent(app(), WebViewActivity.class)
                .putExtra("url", web("watch.html")));
        WebView page = screen.webView.webView;
        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("FSW_NATIVE");

        bridge.getLocation();
        assertTrue(lastScript(page).contains("FSW_NATIVE_CALLBACK_ReturnLocation('30.25','120.17')"));
        bridge.getWatchLinkState();
        assertTrue(lastScript(page).contains("FSW_NATIVE_CALLBACK_ReturnWatchLinkType('11:22:33:44:55:66',0)"));
    }

    @Test
    public void theWatchPageOpensESimForAWatch() throws Exception {
        WebViewActivity screen = start(WebViewActivity.class, new Intent(app(), WebViewActivity.class)
                .putExtra("url", web("watch.html")));
        JsBridge bridge = (JsBridge) shadowOf(screen.webView.webView).getJavascriptInterface("FSW_NATIVE");
        // The page itself holds this kind of link, so the call below has the page's form.
        assertTrue(fetch(web("watch.html")).contains("native://com.dalbevio.smartwear.esim.ESimStartBleActivity?personId="));

        // Query parameters become string extras, decoded: bleName=XWS%20WATCH0001 arrives as "XWS
        // WATCH0001".
        bridge.openNative("native://com.dalbevio.smartwear.esim.ESimStartBleActivity?personId=1001&sn=860000000000001&bleName=XWS%20WATCH0001");
        Intent started = Screens.nextStarted(10000);
        assertEquals("com.dalbevio.smartwear.esim.ESimStartBleActivity", started.getComponent().getClassName());
        assertEquals("1001", started.getStringExtra("personId"));
        assertEquals("XWS WATCH0001", started.getStringExtra("bleName"));
    }

    @Test
    public void theTitleBarPageShowsItsTitleBackAndClose() {
        // With a title and "1" the close button shows; with an empty title and "0" it is
        // invisible.
        TitleBarWebViewActivity.launch(app(), web("faq.html"), "常见问题", "1");
        TitleBarWebViewActivity screen = Screens.open(Screens.nextStarted(1000));
        assertEquals("常见问题", ((TextView) screen.findViewById(R.id.text_title)).getText().toString());
        assertEquals(View.VISIBLE, screen.closeButton.getVisibility());
        screen.backButton.performClick();
        assertTrue(screen.isFinishing());

        // Without a given title the page's own shows.
        TitleBarWebViewActivity.launch(app(), web("faq.html"), "", "0");
        TitleBarWebViewActivity untitled = Screens.open(Screens.nextStarted(1000));
        assertEquals(View.INVISIBLE, untitled.closeButton.getVisibility());
        // Calls the chrome client as a loaded page reporting its title would; the empty given
        // title lets that title show.
        shadowOf(untitled.webView.webView).getWebChromeClient().onReceivedTitle(untitled.webView.webView, "常见问题");
        assertEquals("常见问题", ((TextView) untitled.findViewById(R.id.text_title)).getText().toString());
    }
}

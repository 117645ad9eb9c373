package com.dalbevio.smartwear.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.dalbevio.smartwear.activity.HomeActivity;
import com.dalbevio.smartwear.activity.KeepAliveSettingActivity;
import com.dalbevio.smartwear.activity.SchemeActivity;
import com.dalbevio.smartwear.activity.SplashActivity;
import com.dalbevio.smartwear.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.feature.scheme.SchemeManager;

/**
 * fosunwear:// links, with home up and on a cold start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTest.AgreedEarlierApp.class)
public class DeepLinkTest extends CoreTest {

    static SchemeActivity link(String url) {
        return start(SchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Test
    public void withHomeUpALinkOpensItsScreen() {
        home();
        link("fosunwear://setting/keepalive");
        assertEquals(KeepAliveSettingActivity.class.getName(), Screens.nextStarted(10000).getComponent().getClassName());

        // The web page's address goes in URI-encoded as the url query, and it must reach
        // WebViewActivity decoded, as the url extra.
        link("fosunwear://web?url=" + Uri.encode(web("faq.html")));
        Intent page = Screens.nextStarted(10000);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(web("faq.html"), page.getStringExtra("url"));
    }

    @Test
    public void onAColdStartTheLinkWaitsForTheStartThenOpens() {
        // With no home up, the link is only stored, not opened.
        link("fosunwear://setting/keepalive");
        assertEquals("fosunwear://setting/keepalive", SchemeManager.getInstance().pendingUrl);
        SplashActivity splash = openNext();
        HomeActivity home = openNext();

        assertTrue(splash.isFinishing());
        // Once home is up, the stored link starts the keep-alive screen, and pendingUrl is back to
        // null.
        Screens.nextStarted(KeepAliveSettingActivity.class, 10000);
        assertEquals(null, SchemeManager.getInstance().pendingUrl);
    }
}

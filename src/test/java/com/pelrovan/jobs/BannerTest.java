package com.pelrovan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import com.pelrovan.admob.click.ClickView;
import com.pelrovan.stubs.AdServer;
import com.pelrovan.stubs.Host;
import com.taltador.khubbebin.R;

import java.io.File;
import java.util.List;

import org.junit.Test;

public class BannerTest extends JobTest {
    // The app's screen, opened by its launch intent as the home screen does.
    static ClickView banner() throws Exception {
        Application app = Host.boot();
        return Host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).findViewById(R.id.clickyab);
    }

    @Test
    public void touchedLinkIsReportedAndRunsThenTheOfflineBannerShows() throws Exception {
        shadowOf(Host.boot().getSystemService(TelephonyManager.class)).setNetworkOperatorName("AT&T");
        ClickView banner = banner();
        String loaded = shadowOf(banner).getLastLoadedUrl();
        assertTrue(loaded.startsWith("https://") && loaded.contains("ad.aspx?"));
        assertEquals("AT&T", Uri.parse(loaded).getQueryParameter("c"));
        Host.touchLink(banner, "ad;view;http://webservice2.adnetwork.example/landing/b1");
        assertNull(Host.nextActivity());
        List<String> links = Host.links(banner);
        Host.touchLink(banner, links.get(0));
        assertEquals("http://webservice2.adnetwork.example/landing/b1", Host.nextActivity().getDataString());
        assertEquals("b1", AdServer.received("pbaci").get(0).get("adId"));
        assertEquals("https", AdServer.received("pbaci").get(0).get("scheme"));
        Host.network(false);
        assertTrue(shadowOf(banner()).getLastLoadDataWithBaseURL().data.contains("/OfflineBanner/ob"));
    }

    @Test
    public void offlineAppAdWithAnEmptyConditionOpensTheAdvertisedApp() throws Exception {
        Application app = Host.boot();
        RulesTest.write(new File(app.getFilesDir(), "offline_ad_xml/xml.xml"), "<offline><ad><offline_ad_type>banner</offline_ad_type><adID>ob9</adID>"
                + "<image>http://localhost/files/ob9.png</image><intentType>app</intentType><intent>com.example.game</intent><title>Game</title><message></message>"
                + "<small_icon>1</small_icon><max_display_times>5</max_display_times><noti_condition></noti_condition><defualt_text></defualt_text></ad></offline>");
        RulesTest.write(new File(app.getFilesDir(), "OfflineBanner/ob9.png"), "png");
        Host.install("com.example.game");
        Host.network(false);
        banner().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("com.example.game.Main", Host.nextActivity().getComponent().getClassName());
    }
}

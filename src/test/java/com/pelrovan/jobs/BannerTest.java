package com.pelrovan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.pelrovan.admob.click.ClickView;
import com.pelrovan.stubs.AdServer;
import com.pelrovan.stubs.Host;
import com.taltador.khubbebin.R;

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
        ClickView banner = banner();
        assertTrue(shadowOf(banner).getLastLoadedUrl().contains("ad.aspx?"));
        List<String> links = Host.links(banner);
        Host.touchLink(banner, links.get(0));
        assertEquals("http://webservice2.adnetwork.example/landing/b1", Host.nextActivity().getDataString());
        assertEquals("b1", AdServer.received("pbaci").get(0).get("adId"));
        Host.network(false);
        assertTrue(shadowOf(banner()).getLastLoadDataWithBaseURL().data.contains("/OfflineBanner/ob"));
    }
}

package com.pelrovan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.LayoutInflater;

import com.pelrovan.admob.click.ClickView;
import com.pelrovan.stubs.AdServer;
import com.pelrovan.stubs.Host;
import com.taltador.khubbebin.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BannerTest extends JobTest {
    static ClickView banner(Activity screen) {
        ClickView banner = LayoutInflater.from(screen).inflate(R.layout.clickbanner_clickyab_holder, null).findViewById(R.id.clickyab);
        Host.settle();
        return banner;
    }

    @Test
    public void touchedLinkIsReportedAndRunsThenTheOfflineBannerShows() throws Exception {
        Host.boot();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ClickView banner = banner(screen);
        assertTrue(shadowOf(banner).getLastLoadedUrl().contains("ad.aspx?"));
        List<String> links = Host.links(banner);
        Host.touchLink(banner, links.get(0));
        assertEquals("http://webservice2.adnetwork.example/landing/b1", Host.nextActivity().getDataString());
        assertEquals("b1", AdServer.received("pbaci").get(0).get("adId"));
        Host.network(false);
        assertTrue(shadowOf(banner(screen)).getLastLoadDataWithBaseURL().data.contains("/OfflineBanner/ob"));
    }
}

package com.pelrovan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.pelrovan.admob.click.offline.ImpressionCounter;
import com.pelrovan.adsnet.AdRequester;
import com.pelrovan.adsnet.ConnectionChecker;
import com.pelrovan.adsnet.HttpMethod;
import com.pelrovan.adsnet.HttpSender;
import com.pelrovan.adsnet.LocationInfo;
import com.pelrovan.adsnet.PreferenceCounter;
import com.pelrovan.adsnet.ReportStore;
import com.pelrovan.splash.AdXmlLoader;
import com.pelrovan.splash.ViewClickStore;
import com.pelrovan.splash.offline.OfflineAdList;
import com.pelrovan.stubs.AdServer;
import com.pelrovan.stubs.Host;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;

public class RulesTest extends JobTest {
    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    @Test
    public void fetchCodeKeepsFourAndSevenCharacterCodesElseTheStoredOne() {
        AdRequester requester = new AdRequester(Host.boot());
        assertEquals("110", requester.fetchCode("com.taltador.khubbebin"));
        assertEquals("110", requester.fetchCode("com.example.unknown"));
        assertEquals("110", requester.fetchCode("com.example.five"));
        assertEquals("1", requester.fetchCode("com.example.four"));
        assertEquals("1", requester.fetchCode("com.example.unknown"));
        assertEquals("https", AdServer.received("gbm").get(0).get("scheme"));
    }

    @Test
    public void splashChoosesAnUnclickedAdUnderSixViewsElseTheBestRatio() throws Exception {
        Application app = Host.boot();
        String ad = new String(Files.readAllBytes(Path.of("stubs/data/com.taltador.khubbebin/gsi")));
        write(new File(app.getFilesDir(), "splash_ad/xml0.xml"), ad.replace("{host}", "localhost"));
        write(new File(app.getFilesDir(), "splash_ad/none.xml"), "<Images></Images>");
        write(new File(app.getFilesDir(), "splash_ad/noclick.xml"), ad.replace("<imageclick>1</imageclick>", "<imageclick></imageclick>"));
        write(new File(app.getFilesDir(), "splash_ad/broken.xml"), ad.replace("<frequency>0</frequency><imageclick>0", "<imageclick>0"));
        new AdXmlLoader(app);
        AdXmlLoader.reset();
        AdXmlLoader.parseAdFile("none.xml");
        assertTrue(AdXmlLoader.noAds);
        assertEquals(-1, AdXmlLoader.chosenIndex);
        AdXmlLoader.reset();
        AdXmlLoader.parseAdFile("noclick.xml");
        assertEquals(List.of(false, false, false), AdXmlLoader.imageClicks);
        AdXmlLoader.reset();
        AdXmlLoader.parseAdFile("broken.xml");
        assertTrue(AdXmlLoader.noAds);
        assertEquals(-1, AdXmlLoader.chosenIndex);
        ViewClickStore store = new ViewClickStore(app);
        store.recordClick("s3");
        for (int i = 0; i < 6; i++) {
            store.recordView("s2");
        }
        AdXmlLoader.reset();
        AdXmlLoader.parseAdFile("xml0.xml");
        assertEquals("s1", AdXmlLoader.adIds.get(AdXmlLoader.chosenIndex));
        store.recordClick("s1");
        store.recordView("s1");
        AdXmlLoader.reset();
        AdXmlLoader.parseAdFile("xml0.xml");
        assertEquals("s3", AdXmlLoader.adIds.get(AdXmlLoader.chosenIndex));
    }

    @Test
    public void offlineSplashSkipsAdsAtTheirMaxDisplayTimes() throws Exception {
        Application app = Host.boot();
        String offline = new String(Files.readAllBytes(Path.of("stubs/data/com.taltador.khubbebin/goi")));
        write(new File(app.getFilesDir(), "offline_ad_xml/xml.xml"), "<offline></offline>");
        new OfflineAdList(app);
        OfflineAdList.loadAds();
        assertTrue(OfflineAdList.noAds);
        write(new File(app.getFilesDir(), "offline_ad_xml/xml.xml"), offline.replaceFirst("<imageclick>0<", "<imageclick><"));
        OfflineAdList.clearLists();
        OfflineAdList.loadAds();
        assertEquals("os2", OfflineAdList.adIds.get(OfflineAdList.selectedIndex));
        com.pelrovan.splash.offline.ViewClickStore store = new com.pelrovan.splash.offline.ViewClickStore(app);
        for (int i = 0; i < 5; i++) {
            store.recordView("os2");
        }
        OfflineAdList.clearLists();
        OfflineAdList.loadAds();
        assertEquals("os1", OfflineAdList.adIds.get(OfflineAdList.selectedIndex));
        assertEquals(OfflineAdList.adIds.size(), OfflineAdList.intentTypes.size());
        assertEquals(OfflineAdList.adIds.size(), OfflineAdList.clickedFlags.size());
        store.recordView("os1");
        store.recordView("os3");
        OfflineAdList.clearLists();
        OfflineAdList.loadAds();
        assertEquals(-1, OfflineAdList.selectedIndex);
    }

    @Test
    public void countersKeepTheirCountsAndReset() {
        Application app = Host.boot();
        ViewClickStore views = new ViewClickStore(app);
        assertFalse(views.recordView("a"));
        assertTrue(views.recordView("a"));
        assertTrue(views.recordClick("a"));
        assertEquals(2, views.getViews("a"));
        assertEquals(1, views.getClicks("a"));
        ReportStore reports = new ReportStore(app);
        reports.recordClick("b");
        int index = new ReportStore(app).findPending();
        assertEquals("b", reports.getName(index));
        reports.resetClicks(index);
        assertEquals(-1, new ReportStore(app).findPending());
        reports.recordImpression("p");
        reports.recordImpression("q");
        reports.resetImpressions(reports.findPending());
        reports.resetImpressions(reports.findPending());
        new ReportStore(app).recordClick("r");
        assertEquals("r", reports.getName(new ReportStore(app).findPending()));
        new PreferenceCounter(app, "c").increment();
        PreferenceCounter counter = new PreferenceCounter(app, "c");
        new PreferenceCounter(app, "c2");
        assertEquals(1, counter.getCount());
        counter.reset();
        assertEquals(0, new PreferenceCounter(app, "c").getCount());
        counter.increment();
        assertEquals(0, new PreferenceCounter(app, "c2").getCount());
        ImpressionCounter shown = new ImpressionCounter(app, "d");
        new ImpressionCounter(app, "e");
        shown.increment();
        assertEquals(1, new ImpressionCounter(app, "d").getCount());
        assertEquals(0, new ImpressionCounter(app, "e").getCount());
    }

    @Test
    public void locationIsTakenFromTheNetworkProvider() {
        Application app = Host.boot();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(35.7);
        here.setLongitude(51.4);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        new LocationInfo(app);
        assertEquals("35.7", LocationInfo.latitude);
        assertEquals("51.4", LocationInfo.longitude);
    }

    @Test
    public void noNetworkAndUnreachableServersAreReportedAsSuch() {
        Application app = Host.boot();
        assertTrue(new ConnectionChecker().isConnected(app));
        Host.network(false);
        assertFalse(new ConnectionChecker().isConnected(app));
        HttpSender sender = new HttpSender();
        assertNull(sender.send(HttpMethod.POST, "http://localhost:9/ads.svc/le/", null, null));
        assertEquals(0, sender.statusCode);
    }
}

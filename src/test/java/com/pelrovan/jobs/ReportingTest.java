package com.pelrovan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelrovan.adsnet.ErrorReporter;
import com.pelrovan.adsnet.OfflineDownloader;
import com.pelrovan.adsnet.OfflineReporter;
import com.pelrovan.adsnet.ReportStore;
import com.pelrovan.stubs.AdServer;
import com.pelrovan.stubs.Host;

import java.io.File;
import java.util.Map;

import org.junit.Test;

public class ReportingTest extends JobTest {
    @Test
    public void storedReportsGoOutAndTheOfflineFilesComeIn() {
        Application app = Host.boot();
        ReportStore reports = new ReportStore(app);
        reports.recordImpression("os1");
        reports.recordImpression("os1");
        reports.recordClick("ol2");
        AdServer.down = true;
        new OfflineReporter(app).execute();
        Host.settle();
        AdServer.down = false;
        OfflineReporter again = new OfflineReporter(app);
        again.forceSend = true;
        again.execute();
        Host.settle();
        Map<String, String> sent = AdServer.received("gacav").get(0);
        assertEquals("2", sent.get("View_os1"));
        assertEquals("1", sent.get("Click_ol2"));
        assertEquals(-1, new ReportStore(app).findPending());
        assertTrue(new OfflineDownloader(app).requestOffline());
        assertTrue(new File(app.getFilesDir(), "offline_ad_xml/xml.xml").length() > 0);
        assertEquals("com.taltador.khubbebin", AdServer.received("goi").get(0).get("packageName"));
        assertEquals("https", AdServer.received("goi").get(0).get("scheme"));
        assertEquals("https", AdServer.received("gacav").get(0).get("scheme"));
    }

    @Test
    public void errorReporterPostsTheErrorsFields() {
        new ErrorReporter(Host.boot()).execute("parsing xml", "java.io.IOException: broken", "Splash");
        Host.settle();
        Map<String, String> sent = AdServer.received("le").get(0);
        assertEquals("parsing xml", sent.get("source"));
        assertEquals("java.io.IOException: broken", sent.get("details"));
        assertEquals("Splash", sent.get("adType"));
        assertEquals("https", sent.get("scheme"));
    }
}

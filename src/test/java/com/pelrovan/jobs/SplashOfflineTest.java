package com.pelrovan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.pelrovan.adsnet.ReportStore;
import com.pelrovan.splash.Splash;
import com.pelrovan.stubs.Host;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class SplashOfflineTest extends JobTest {
    @Test
    public void offlineShowsTheStoredAdAndKeepsItsReports() throws Exception {
        Application app = Host.boot();
        SplashTest.display(app).finish();
        Host.network(false);
        Splash splash = new Splash(app);
        splash.Display();
        Intent shown = Host.nextActivity();
        assertEquals("offline", shown.getStringExtra("online_offline"));
        assertEquals("os2.png", shown.getStringExtra("img_name"));
        Activity activity = Host.launch(shown);
        Host.click(activity, "Open");
        assertEquals("tel:5559876", Host.nextActivity().getDataString());
        ReportStore reports = new ReportStore(app);
        int index = reports.findPending();
        assertEquals("os2", reports.getName(index));
        assertEquals(1, reports.getImpressions(index));
        assertEquals(1, reports.getClicks(index));
    }

    @Test
    public void offlineDownloadInstallButtonOpensTheInstallerForTheDownloadedApk() throws Exception {
        Application app = Host.boot();
        String offline = new String(Files.readAllBytes(Path.of("stubs/data/com.taltador.khubbebin/goi")));
        RulesTest.write(new File(app.getFilesDir(), "offline_ad_xml/xml.xml"), offline.replace("{host}", "webservice2.adserver.example"));
        new com.pelrovan.splash.offline.ViewClickStore(app).recordClick("os1");
        new com.pelrovan.splash.offline.ViewClickStore(app).recordClick("os2");
        Host.network(false);
        new Splash(app).Display();
        Activity activity = Host.launch(Host.nextActivity());
        Host.click(activity, "Install");
        Intent installer = Host.nextActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("file:///mnt/sdcard/Download/update.apk", installer.getDataString());
        ReportStore reports = new ReportStore(app);
        assertEquals(1, reports.getClicks(reports.findPending()));
    }
}

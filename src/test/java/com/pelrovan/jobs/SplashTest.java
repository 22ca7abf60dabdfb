package com.pelrovan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.pelrovan.splash.AdDownloadTask;
import com.pelrovan.splash.AdXmlLoader;
import com.pelrovan.splash.MainActivity;
import com.pelrovan.splash.Splash;
import com.pelrovan.splash.offline.OfflineAdList;
import com.pelrovan.stubs.AdServer;
import com.pelrovan.stubs.Host;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashTest extends JobTest {
    static Activity display(Application app) throws Exception {
        Splash splash = new Splash(app);
        splash.set_identity("khubbebin");
        Host.settle();
        splash.Display();
        return Host.launch(Host.nextActivity());
    }

    @Test
    public void onlineShowsTheChosenAdAndReportsItsViewAndClick() throws Exception {
        Application app = Host.boot();
        Activity activity = display(app);
        assertEquals("online", activity.getIntent().getStringExtra("online_offline"));
        assertEquals("s3", AdXmlLoader.adIds.get(AdXmlLoader.chosenIndex));
        assertFalse(AdDownloadTask.downloadIncomplete);
        assertEquals("s3", AdServer.received("savi").get(0).get("adId"));
        assertEquals("khubbebin", AdServer.received("savi").get(0).get("token_identity"));
        assertEquals("https", AdServer.received("gsi").get(0).get("scheme"));
        assertEquals("https", AdServer.received("savi").get(0).get("scheme"));
        Host.click(activity, "Send");
        Intent sms = Host.nextActivity();
        assertEquals("5551234", sms.getStringExtra("address"));
        assertEquals("s3", AdServer.received("saci").get(0).get("adId"));
        assertEquals(1, AdServer.received("saci").size());
    }

    @Test
    public void webViewAdWithImageClickStaysOpenAndKeepsItsPageWhenRotated() throws Exception {
        Application app = Host.boot();
        String ad = new String(Files.readAllBytes(Path.of("stubs/data/com.taltador.khubbebin/gsi"))).replace("{host}", "localhost");
        RulesTest.write(new File(app.getFilesDir(), "splash_ad/xml0.xml"), "<Images>" + ad.substring(ad.indexOf("<Image>"), ad.indexOf("</Image>") + 8)
                .replace("<type>image</type>", "<type>webview_with_button_stay_in</type>") + "</Images>");
        Intent intent = new Intent(app, MainActivity.class).putExtra("xml_name", "xml0.xml").putExtra("online_offline", "online").putExtra("state", "Text");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertFalse(screen.get().isFinishing());
        WebView page = (WebView) Host.find(screen.get().getWindow().getDecorView(), v -> v instanceof WebView);
        shadowOf(page).pushEntryToHistory(page.getUrl());
        screen.recreate();
        page = (WebView) Host.find(screen.get().getWindow().getDecorView(), v -> v instanceof WebView);
        assertEquals("http://localhost/files/s1.png", page.getUrl());
    }

    @Test
    public void adWhoseImageFailsToDownloadIsDroppedWithItsDisplayLimit() throws Exception {
        Application app = Host.boot();
        new Splash(app);
        Host.settle();
        String offline = new String(Files.readAllBytes(Path.of("stubs/data/com.taltador.khubbebin/goi"))).replace("{host}", "localhost");
        RulesTest.write(new File(app.getFilesDir(), "offline_ad_xml/xml.xml"), offline.replace("os2.png", "os2.gif"));
        new Splash(app);
        Host.settle();
        assertEquals(List.of("os3", "os1"), OfflineAdList.adIds);
        assertEquals(List.of("1", "1"), OfflineAdList.maxDisplayTimes);
    }
}

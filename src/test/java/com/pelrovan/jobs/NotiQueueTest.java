package com.pelrovan.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.pelrovan.adsnet.PreferenceCounter;
import com.pelrovan.noti_queue.Noti_Click_Handler;
import com.pelrovan.noti_queue.Noti_Queue;
import com.pelrovan.stubs.AdServer;
import com.pelrovan.stubs.Host;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;

public class NotiQueueTest extends JobTest {
    @Test
    public void queuedAdIsPostedAndItsClickOpensTheAd() throws Exception {
        Application app = Host.boot();
        new Noti_Queue(app).set_identity("khubbebin");
        assertEquals(List.of("Noti_manager", "NotiService"), Host.runServices());
        Notification notification = Host.notifications().get(0);
        assertEquals(List.of("Weekend offer", "Tap to see"), Host.texts(notification));
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("on1", click.getStringExtra("ad_code"));
        app.startService(click);
        assertEquals(List.of("Noti_Click_Handler"), Host.runServices());
        assertEquals("http://webservice2.adserver.example/landing/on1", Host.nextActivity().getDataString());
    }

    @Test
    public void dismissedDownloadIsReportedAsCancelled() throws Exception {
        Application app = Host.boot();
        app.startService(new Intent(app, Noti_Click_Handler.class).putExtra("intent_type", "cancel_download"));
        Host.runServices();
        assertEquals("1", AdServer.received("adi").get(0).get("status"));
        assertEquals("https", AdServer.received("adi").get(0).get("scheme"));
    }

    @Test
    public void offlineQueueShowsAnAdUnderItsLimitWhenTheFirstIsExhausted() throws Exception {
        Application app = Host.boot();
        RulesTest.write(new File(app.getFilesDir(), "offline_ad_xml/xml.xml"), Files.readString(Path.of("stubs/data/com.taltador.khubbebin/goi")));
        new File(app.getFilesDir(), "noti_ad").mkdirs();
        for (String image : new String[]{"on2.png", "on4.png"}) {
            try (InputStream in = new URL("http://localhost/files/" + image).openStream()) {
                Files.write(new File(app.getFilesDir(), "noti_ad/" + image).toPath(), in.readAllBytes());
            }
        }
        PreferenceCounter chess = new PreferenceCounter(app, "on2");
        for (int i = 0; i < 3; i++) {
            chess.increment();
        }
        PreferenceCounter owls = new PreferenceCounter(app, "on4");
        for (int i = 0; i < 4; i++) {
            owls.increment();
        }
        Host.network(false);
        new Noti_Queue(app);
        assertEquals(List.of("Noti_manager", "NotiService"), Host.runServices());
        assertEquals("Night owls", Host.texts(Host.notifications().get(0)).get(0));
    }
}

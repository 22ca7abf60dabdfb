package com.pelrovan.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.pelrovan.noti_queue.Noti_Queue;
import com.pelrovan.stubs.Host;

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
}

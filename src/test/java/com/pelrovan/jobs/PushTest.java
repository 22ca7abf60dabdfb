package com.pelrovan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.pelrovan.stubs.AdServer;
import com.pelrovan.stubs.Host;
import com.taltador.khubbebin.PushReceiver;

import ir.lansatec.android.slspush.SLS;
import ir.lansatec.android.slspush.b.SettingStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PushTest extends JobTest {
    @Test
    public void registrationStoresTheTokenAndARefusalReportsFailure() {
        Application app = Host.boot();
        assertTrue(Host.waitFor(() -> SettingStore.getToken(app) != null));
        assertEquals("khubbebin-sid", AdServer.received("push/register").get(0).get("SID"));
        List<Integer> results = new ArrayList<>();
        SLS.init(app, "", results::add);
        assertTrue(Host.waitFor(() -> !results.isEmpty()));
        assertEquals(List.of(-1), results);
    }

    @Test
    public void messagePostsItsNotificationAndReportsTheOpening() {
        Application app = Host.boot();
        Intent push = new Intent().putExtra("Message", "Fresh episodes,New this week,http://webservice2.adserver.example/files/p.png,http://example.org/a,View")
                .putExtra("RequestId", 42L);
        new PushReceiver().onReceive(app, push);
        assertTrue(Host.waitFor(() -> !Host.notifications().isEmpty() && !AdServer.received("push/opened").isEmpty()));
        Notification notification = Host.notifications().get(0);
        assertEquals(List.of("New this week", "Fresh episodes"), Host.texts(notification));
        assertEquals("http://example.org/a", shadowOf(notification.contentIntent).getSavedIntent().getDataString());
        assertEquals("42", AdServer.received("push/opened").get(0).get("sessionid"));
        new PushReceiver().onReceive(app, push.putExtra("Message", "Open the app,Hello,x,x,App"));
        assertTrue(Host.waitFor(() -> shadowOf(Host.notifications().get(0).contentIntent).getSavedIntent().getComponent() != null));
        assertEquals("com.taltador.khubbebin.MainActivity", shadowOf(Host.notifications().get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void messageWithTooFewFieldsOrAnotherTypePostsNothing() {
        new PushReceiver().onReceive(Host.boot(), new Intent().putExtra("Message", "only,two,fields"));
        Host.settle();
        assertTrue(Host.notifications().isEmpty());
        new PushReceiver().onReceive(Host.boot(), new Intent().putExtra("Message", "Call us,Hello,http://webservice2.adserver.example/files/p.png,5551234,Call"));
        Host.settle();
        assertTrue(Host.notifications().isEmpty());
    }
}

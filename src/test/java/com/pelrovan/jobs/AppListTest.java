package com.pelrovan.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import com.pelrovan.list.AdData;
import com.pelrovan.list.AppList;
import com.pelrovan.stubs.AdServer;
import com.pelrovan.stubs.Host;

import java.util.List;

import org.junit.Test;

public class AppListTest extends JobTest {
    static Activity display(Application app) throws Exception {
        AppList list = new AppList(app);
        list.set_identity("khubbebin");
        Host.settle();
        list.Display();
        return Host.launch(Host.nextActivity());
    }

    @Test
    public void onlineListsTheAdsNotInstalledAndReportsViewsClicksAndInstalls() throws Exception {
        Application app = Host.boot();
        Activity activity = display(app);
        assertEquals(List.of("Reader", "Puzzle"), AdData.titles);
        assertEquals(2, AdServer.received("alavi").size());
        assertEquals("https", AdServer.received("gali").get(0).get("scheme"));
        assertEquals("https", AdServer.received("alavi").get(0).get("scheme"));
        ListView rows = (ListView) Host.find(activity.getWindow().getDecorView(), v -> v instanceof ListView);
        rows.performItemClick(null, 0, 0);
        Host.settle();
        assertEquals("http://webservice2.pelrovan.com/landing/l1", Host.nextActivity().getDataString());
        assertEquals("l1", AdServer.received("alaci").get(0).get("adId"));
        rows.performItemClick(null, 1, 1);
        assertEquals("file:///mnt/sdcard/Download/l2.apk", Host.nextActivity().getDataString());
        Host.install("com.example.puzzle");
        assertEquals("4", AdServer.received("adi").get(0).get("status"));
        assertEquals("https", AdServer.received("adi").get(0).get("scheme"));
    }
}

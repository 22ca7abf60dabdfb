package com.pelrovan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import com.pelrovan.list.AppList;
import com.pelrovan.list.offline.AdData;
import com.pelrovan.stubs.Host;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class AppListOfflineTest extends JobTest {
    @Test
    public void offlineShowsTheStoredListWithoutTheAdsWhoseImageIsMissing() throws Exception {
        Application app = Host.boot();
        AppListTest.display(app).finish();
        assertFalse(AdData.adIds.contains("ol3"));
        Host.network(false);
        File stored = new File(app.getFilesDir(), "offline_ad_xml/xml.xml");
        RulesTest.write(stored, Files.readString(stored.toPath()).replace("<noti_condition>offline</noti_condition>", "<noti_condition></noti_condition>")
                .replace("<intentType>view</intentType><intent>http://webservice2.adserver.example/landing/ol1</intent>", "<intentType>app</intentType><intent>com.example.game</intent>")
                .replace("<intentType>email</intentType><intent>ads@pelrovan.example</intent>", "<intentType>edit</intentType><intent>market://details?id=com.example.game</intent>"));
        Host.install("com.example.game");
        new AppList(app).Display();
        Activity activity = Host.launch(Host.nextActivity());
        assertEquals(List.of("Atlas", "Write us"), AdData.titles);
        ListView rows = (ListView) Host.find(activity.getWindow().getDecorView(), v -> v instanceof ListView);
        rows.performItemClick(null, 1, 1);
        assertNull(Host.nextActivity());
        rows.performItemClick(null, 0, 0);
        assertEquals("com.example.game.Main", Host.nextActivity().getComponent().getClassName());
    }
}

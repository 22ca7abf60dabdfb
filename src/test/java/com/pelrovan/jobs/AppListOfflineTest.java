package com.pelrovan.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pelrovan.list.AppList;
import com.pelrovan.list.offline.AdData;
import com.pelrovan.stubs.Host;

import java.util.List;

import org.junit.Test;

public class AppListOfflineTest extends JobTest {
    @Test
    public void offlineShowsTheStoredListWithoutTheAdsWhoseImageIsMissing() throws Exception {
        Application app = Host.boot();
        AppListTest.display(app).finish();
        Host.network(false);
        new AppList(app).Display();
        Host.launch(Host.nextActivity());
        assertEquals(List.of("Atlas", "Write us"), AdData.titles);
    }
}

package com.pelrovan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.pelrovan.splash.AdXmlLoader;
import com.pelrovan.splash.Splash;
import com.pelrovan.stubs.AdServer;
import com.pelrovan.stubs.Host;

import org.junit.Test;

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
        assertEquals("s3", AdServer.received("savi").get(0).get("adId"));
        assertEquals("khubbebin", AdServer.received("savi").get(0).get("token_identity"));
        Host.click(activity, "Send");
        Intent sms = Host.nextActivity();
        assertEquals("5551234", sms.getStringExtra("address"));
        assertEquals("s3", AdServer.received("saci").get(0).get("adId"));
        assertEquals(1, AdServer.received("saci").size());
    }
}

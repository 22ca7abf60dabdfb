// The start: under Robolectric (the app's host here) it starts the stand-ins, boots the app as Android
// does, hands it a push message, calls the SDK's entries as the app's screens would, and prints what
// came back for each job.
package com.pelrovan.stubs;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelrovan.admob.click.ClickView;
import com.pelrovan.adsnet.AdRequester;
import com.pelrovan.list.AppList;
import com.pelrovan.noti_queue.Noti_Queue;
import com.pelrovan.splash.Splash;
import com.taltador.khubbebin.PushReceiver;
import com.taltador.khubbebin.R;

import ir.lansatec.android.slspush.b.SettingStore;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void standIns() throws Exception {
        AdServer.start();
    }

    static void say(String line) {
        System.out.println(line);
    }

    static String extras(Intent intent) {
        if (intent == null) {
            return "none";
        }
        StringBuilder out = new StringBuilder(intent.getComponent() != null ? intent.getComponent().getShortClassName() : String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            out.append(" ").append(intent.getData());
        }
        if (intent.getType() != null) {
            out.append(" ").append(intent.getType());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                out.append(" ").append(key).append("=").append(extras.get(key));
            }
        }
        return out.toString();
    }

    static void reports(String call) {
        for (Map<String, String> fields : AdServer.received(call)) {
            say("   stand-in got " + call + " over " + fields.get("scheme") + ": adId=" + fields.get("adId") + (fields.containsKey("status") ? " status=" + fields.get("status") : "")
                    + (fields.containsKey("source") ? " source=" + fields.get("source") + " details=" + fields.get("details") : ""));
        }
    }

    @Test
    public void start() throws Exception {
        Application app = Host.boot();
        say("1. push registration");
        Host.waitFor(() -> SettingStore.getToken(app) != null);
        say("   token stored: " + SettingStore.getToken(app) + ", for SID " + SettingStore.getSid(app));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("baas")) {
            say("   finishedInit: " + item.msg);
        }

        java.util.List<Integer> refused = new java.util.ArrayList<>();
        ir.lansatec.android.slspush.SLS.init(app, "", refused::add);
        Host.waitFor(() -> !refused.isEmpty());
        say("   with an empty SID the push service refuses: finishedInit(" + refused + ")");
        ir.lansatec.android.slspush.SLS.init(app, app.getString(R.string.pushSID), result -> { });
        Host.settle();

        say("2. push message");
        Intent push = new Intent().putExtra("Message", "\"Fresh episodes,New this week,http://webservice2.adserver.example/files/push.png,http://webservice2.adserver.example/landing/push,View\"").putExtra("RequestId", 42L);
        new PushReceiver().onReceive(app, push);
        Host.waitFor(() -> !Host.notifications().isEmpty() && !AdServer.received("push/opened").isEmpty());
        Notification notification = Host.notifications().get(0);
        say("   notification posted: " + Host.texts(notification) + ", opens " + extras(shadowOf(notification.contentIntent).getSavedIntent()));
        say("   push service got opened report, sessionid=" + AdServer.received("push/opened").get(0).get("sessionid"));
        new PushReceiver().onReceive(app, new Intent().putExtra("Message", "Open the app,Hello,http://webservice2.adserver.example/files/push.png,x,App"));
        Host.waitFor(() -> shadowOf(Host.notifications().get(0).contentIntent).getSavedIntent().getComponent() != null);
        say("   an App message's notification opens " + shadowOf(Host.notifications().get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        new PushReceiver().onReceive(app, new Intent().putExtra("Message", "only,two"));
        Host.settle();
        say("   a message with too few fields: notifications now " + Host.notifications().size());

        say("3. splash online");
        for (int round = 0; round < 2; round++) {
            Splash splash = new Splash(app);
            splash.set_identity("khubbebin");
            Host.settle();
            splash.Display();
            Intent shown = Host.nextActivity();
            say("   activity started: " + extras(shown));
            Activity activity = Host.launch(shown);
            say("   shown ad " + com.pelrovan.splash.AdXmlLoader.adIds.get(com.pelrovan.splash.AdXmlLoader.chosenIndex));
            String yes = com.pelrovan.splash.AdXmlLoader.yesButtons.get(com.pelrovan.splash.AdXmlLoader.chosenIndex);
            if (!com.pelrovan.splash.AdXmlLoader.imageClicks.get(com.pelrovan.splash.AdXmlLoader.chosenIndex)) {
                Host.click(activity, yes);
            } else {
                ((View) Host.find(activity.getWindow().getDecorView(), v -> v instanceof ImageView).getParent()).performClick();
            }
            Host.settle();
            say("   click opened: " + extras(Host.nextActivity()));
        }
        Host.install("com.example.game");
        reports("savi");
        reports("saci");
        reports("adi");

        say("4. splash offline");
        Host.network(false);
        for (int round = 0; round < 3; round++) {
            Splash splash = new Splash(app);
            splash.Display();
            Intent shown = Host.nextActivity();
            say("   activity started: " + extras(shown));
            if (shown != null) {
                Activity activity = Host.launch(shown);
                Host.click(activity, com.pelrovan.splash.offline.OfflineAdList.yesButtons.get(com.pelrovan.splash.offline.OfflineAdList.selectedIndex));
                Intent opened = Host.nextActivity();
                say("   click opened: " + extras(opened));
                if (opened.getType() != null) {
                    try (java.util.zip.ZipFile apk = new java.util.zip.ZipFile(opened.getData().getPath())) {
                        say("   the apk it downloaded was packed for " + new String(apk.getInputStream(apk.getEntry("AndroidManifest.xml")).readAllBytes()));
                    }
                }
            }
        }
        say("   stored reports: " + android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("Report", ""));

        say("5. app list online");
        Host.network(true);
        AppList list = new AppList(app);
        list.set_identity("khubbebin");
        Host.settle();
        list.Display();
        Intent shown = Host.nextActivity();
        say("   activity started: " + extras(shown));
        Activity activity = Host.launch(shown);
        ListView rows = (ListView) Host.find(activity.getWindow().getDecorView(), v -> v instanceof ListView);
        say("   rows: " + com.pelrovan.list.AdData.titles);
        reports("alavi");
        rows.performItemClick(null, 0, 0);
        Host.settle();
        say("   row 0 opened: " + extras(Host.nextActivity()));
        rows.performItemClick(null, 1, 1);
        say("   row 1 opened: " + extras(Host.nextActivity()));
        Host.install("com.example.puzzle");
        reports("alaci");
        reports("adi");

        say("6. app list offline");
        Host.network(false);
        list = new AppList(app);
        list.Display();
        shown = Host.nextActivity();
        say("   activity started: " + extras(shown));
        Host.launch(shown);
        say("   rows: " + com.pelrovan.list.offline.AdData.titles);
        say("   stored reports: " + android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("Report", ""));

        say("7. notification ad queue, 9. offline reporting");
        Host.network(true);
        new Noti_Queue(app).set_identity("khubbebin");
        say("   services run: " + Host.runServices());
        notification = Host.notifications().get(0);
        Intent clicked = shadowOf(notification.contentIntent).getSavedIntent();
        say("   notification posted: " + Host.texts(notification) + ", click goes to " + extras(clicked));
        app.startService(clicked);
        say("   click handled by: " + Host.runServices() + ", opened " + extras(Host.nextActivity()));
        for (Map<String, String> fields : AdServer.received("gacav")) {
            say("   stand-in got gacav: " + fields.keySet().stream().filter(k -> k.startsWith("View_") || k.startsWith("Click_")).map(k -> k + "=" + fields.get(k)).toList());
        }
        say("   offline list (goi) downloads: " + AdServer.received("goi").size());

        say("8. banner");
        say("   fetchCode: " + new AdRequester(app).fetchCode(app.getPackageName()));
        Intent home = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ClickView banner = Host.launch(home).findViewById(R.id.clickyab);
        say("   " + home.getComponent().getClassName() + " (the app's screen) shows the banner, loaded " + shadowOf(banner).getLastLoadedUrl());
        for (String link : Host.links(banner)) {
            Host.touchLink(banner, link);
            say("   touched " + link + ": opened " + extras(Host.nextActivity()));
        }
        reports("pbaci");
        Host.network(false);
        banner = Host.launch(home).findViewById(R.id.clickyab);
        say("   offline banner shows: " + (shadowOf(banner).getLastLoadDataWithBaseURL() == null ? "nothing" : shadowOf(banner).getLastLoadDataWithBaseURL().data));

        say("10. error reporting");
        reports("le");
    }
}

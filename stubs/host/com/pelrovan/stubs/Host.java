// The host's part under Robolectric (Android itself is not rebuilt): it runs the app's background
// tasks and services, starts the activities the app asks for, switches the network, installs what the
// installer is handed and renders banner links, as a device would.
package com.pelrovan.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class Host {
    static final ThreadPoolExecutor POOL = (ThreadPoolExecutor) Executors.newCachedThreadPool();

    public static Application boot() {
        ShadowPausedAsyncTask.overrideExecutor(POOL);
        return RuntimeEnvironment.getApplication();
    }

    // Runs the main looper and the background tasks until nothing is left to do.
    public static void settle() {
        waitFor(() -> POOL.getActiveCount() == 0 && POOL.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    public static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = done.getAsBoolean() ? quiet + 1 : 0;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return quiet >= 3;
    }

    public static void network(boolean on) {
        ConnectivityManager manager = boot().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    // The installer installs what it was handed, with its launcher screen <package>.Main; then the
    // app's 30-second install check comes due.
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(boot().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(boot().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(boot().getPackageManager()).addIntentFilterForActivity(main, launcher);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
        settle();
    }

    public static Intent nextActivity() {
        settle();
        return shadowOf(boot()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    // Runs the services the app started, in order, each on the intent it was given.
    public static List<String> runServices() throws Exception {
        List<String> ran = new ArrayList<>();
        settle();
        Intent intent;
        while ((intent = shadowOf(boot()).getNextStartedService()) != null) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            IntentService service = (IntentService) Robolectric.buildService(type.asSubclass(IntentService.class), intent).create().get();
            Method handle = type.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, intent);
            ran.add(type.getSimpleName());
            settle();
        }
        return ran;
    }

    public static List<Notification> notifications() {
        return shadowOf(boot().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    // The texts a notification's own view shows.
    public static List<String> texts(Notification notification) {
        List<String> texts = new ArrayList<>();
        collect(notification.contentView.apply(boot(), null), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    // The links of the page a WebView has loaded, as its renderer would find them.
    public static List<String> links(WebView view) throws Exception {
        List<String> links = new ArrayList<>();
        try (InputStream in = new URL(shadowOf(view).getLastLoadedUrl()).openStream()) {
            Matcher href = Pattern.compile("href=\"([^\"]*)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (href.find()) {
                links.add(href.group(1));
            }
        }
        return links;
    }

    // A finger lifted over a link of the page.
    public static void touchLink(WebView view, String link) {
        shadowOf(view).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
    }

    // A tap on the button of the screen that shows this text.
    public static void click(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text)).performClick();
        settle();
    }

    // The first view under root that matches, depth first.
    public static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Shows a 320x48 WebView banner that fetches an online ad when a connection exists and otherwise
 * rotates through locally cached offline ads. Each constructor copies the "identity" attribute
 * into static config, prepares offline ads, hides the view, starts the loader thread and calls
 * loadAd. Online, loadAd builds a request URL from device, network and install identifiers, passes
 * it to a VisibilityTask and attaches TouchListener. Offline, it shows the cached ad with the
 * fewest counted impressions as local HTML and attaches OfflineTouchListener, which routes taps to
 * handleClick. Offline ad data lives in parallel static lists on OfflineAdParser that share one
 * index per ad, and RefreshHandler messages re-run loadAd.
 */
package com.pelrovan.admob.click;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelrovan.adsnet.AppConfig;
import com.pelrovan.adsnet.ConnectionChecker;
import com.pelrovan.adsnet.DeviceIdStore;
import com.pelrovan.adsnet.DeviceInfo;
import com.pelrovan.adsnet.ErrorReporter;
import com.pelrovan.adsnet.HttpSender;
import com.pelrovan.adsnet.InstallIdStore;
import com.pelrovan.adsnet.MarketDetector;
import com.pelrovan.adsnet.ReportStore;
import com.pelrovan.admob.click.offline.ImpressionCounter;
import com.pelrovan.admob.click.offline.OfflineAdParser;
import com.pelrovan.admob.click.offline.OfflineDownloadTask;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class ClickView extends WebView {

    /**
     * Static, so it is shared by every ClickView; each constructor given a non-null attribute set
     * overwrites it and AppConfig.identity, and loadAd sends it as the token query parameter.
     */
    public static String identity;
    static int clickCount = 0;

    static boolean enabled = true;
    Context context;
    ReportStore clickTracker;
    OfflineAdParser offlineCache;
    String statusText = "";
    Context hostContext;
    AttributeSet attributes;
    MarketDetector linkResolver;
    HttpSender clientHelper;
    public String adId;
    protected Boolean isReady = true;
    /**
     * Created when the instance is initialised and started by every constructor;
     * onWindowFocusChanged replaces it with a new thread once it has finished, because a Java
     * Thread can be started only once.
     */
    protected UpdaterThread loaderThread = new UpdaterThread(this);
    /**
     * Window-focus flag; every constructor sets it true and onWindowFocusChanged keeps it in step
     * with the window's focus.
     */
    protected AtomicBoolean focused = new AtomicBoolean(false);
    private Handler handler;
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * constructs the view; every message it receives makes this view run loadAd again.
     */
    protected Handler refreshHandler = new RefreshHandler(this);

    /**
     * getOfflineThings runs before loadAd so that, with no connection, the offline lists are
     * already parsed when loadAd's offline branch looks for the least-used ad.
     */
    public ClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        clickTracker = new ReportStore(this.getContext());
        if (attrs != null) {
            ClickView.identity = attrs.getAttributeValue(null, "identity");
            AppConfig.identity = ClickView.identity;
        }
        getOfflineThings();
        hostContext = context;
        this.attributes = attrs;
        focused.set(true);
        // The view stays hidden until loadAd or showOfflineAd decides there is something to show.
        this.setVisibility(View.GONE);
        this.loaderThread.start();
        loadAd();
    }

    /**
     * Runs the same setup sequence as the two-argument constructor, using the four-argument
     * WebView constructor that exists from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClickView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;

        clickTracker = new ReportStore(this.getContext());
        if (attrs != null) {
            ClickView.identity = attrs.getAttributeValue(null, "identity");
            AppConfig.identity = ClickView.identity;
        }
        getOfflineThings();
        hostContext = context;
        this.attributes = attrs;
        focused.set(true);
        this.setVisibility(View.GONE);
        this.loaderThread.start();
        loadAd();
    }

    /**
     * Same setup sequence as the two-argument constructor, on the WebView constructor that takes a
     * private-browsing flag.
     */
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ClickView(Context context, AttributeSet attrs, int defStyle, boolean arg3) {
        super(context, attrs, defStyle, arg3);
        this.context = context;

        clickTracker = new ReportStore(this.getContext());
        if (attrs != null) {
            ClickView.identity = attrs.getAttributeValue(null, "identity");
            AppConfig.identity = ClickView.identity;
        }
        getOfflineThings();
        hostContext = context;
        this.attributes = attrs;
        focused.set(true);
        this.setVisibility(View.GONE);
        this.loaderThread.start();
        loadAd();
    }

    /**
     * Same setup sequence as the two-argument constructor, with a default style attribute.
     */
    public ClickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        clickTracker = new ReportStore(this.getContext());
        if (attrs != null) {
            ClickView.identity = attrs.getAttributeValue(null, "identity");
            AppConfig.identity = ClickView.identity;
        }
        getOfflineThings();
        hostContext = context;
        this.attributes = attrs;
        focused.set(true);
        this.setVisibility(View.GONE);
        this.loaderThread.start();
        loadAd();
    }

    public ClickView(Context context) {
        super(context);
        this.context = context;

        clickTracker = new ReportStore(this.getContext());
        // The attributes field has not been assigned yet at this point, so this branch does not
        // run and the static identity keeps whatever value an earlier instance set, if any.
        if (this.attributes != null) {
            ClickView.identity = attributes.getAttributeValue(null, "identity");
            AppConfig.identity = ClickView.identity;
        }
        getOfflineThings();
        hostContext = context;
        this.attributes = null;
        focused.set(true);
        this.setVisibility(View.GONE);
        this.loaderThread.start();
        loadAd();

    }

    /**
     * Reads entry i from the parallel offline lists, records a click for its ad id, then starts an
     * activity chosen by intentType: view, call, sms, email, edit or app. An unrecognised type
     * launches nothing, and any exception raised inside the try, such as no activity able to
     * handle the intent, is swallowed.
     */
    void handleClick(int i) {
        String id = OfflineAdParser.adIds.get(i);
        String intentType = OfflineAdParser.intentTypes.get(i);
        String intent = OfflineAdParser.intents.get(i);
        final String body = OfflineAdParser.defaultTexts.get(i);


        linkResolver = new MarketDetector();
        linkResolver.buildInstalledMarkets(this.getContext());

        ReportStore clickTracker = new ReportStore(this.getContext());
        clickTracker.recordClick(id);

        try {
            if (intentType.equals("view")) {
                final Intent[] send = new Intent[]{new Intent("android.intent.action.VIEW")};
                // applyPackage is given the intent array and returns the string used as the URI;
                // the data is set even when the target is empty, but the activity is then not
                // started.
                send[0].setData(Uri.parse(linkResolver.applyPackage(send, intent)));
                if (!intent.equals("")) {
                    // NEW_TASK is needed here because the view's context need not be an Activity,
                    // and starting an activity from a non-Activity context requires that flag.
                    send[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getContext().startActivity(send[0]);
                }
            } else if (intentType.equals("call")) {
                final Intent callIntent = new Intent("android.intent.action.VIEW");
                callIntent.setData(Uri.parse("tel:" + intent));
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.getContext().startActivity(callIntent);
            } else if (intentType.equals("sms")) {
                final Intent smsIntent = new Intent("android.intent.action.VIEW");
                smsIntent.setType("vnd.android-dir/mms-sms");
                smsIntent.putExtra("address", intent);
                smsIntent.putExtra("sms_body", body);
                smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.getContext().startActivity(smsIntent);
            } else if (intentType.equals("email")) {
                final Intent emailIntent = new Intent("android.intent.action.SEND");
                emailIntent.setType("text/html");
                emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{intent});
                try {
                    // The stored body holds subject and text joined by AppConfig.separator; for a
                    // body with no separator, split gives one element, parts[1] throws, and both
                    // subject and text are reset to empty strings.
                    final String[] parts = body.split(AppConfig.separator);
                    emailIntent.putExtra("android.intent.extra.SUBJECT", parts[0]);
                    emailIntent.putExtra("android.intent.extra.TEXT", parts[1]);
                } catch (Exception ex) {
                    emailIntent.putExtra("android.intent.extra.SUBJECT", "");
                    emailIntent.putExtra("android.intent.extra.TEXT", "");
                }
                emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                final Intent chooser = Intent.createChooser(emailIntent, "Send Email");
                chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(chooser);
            } else if (intentType.equals("edit")) {
                final Intent editIntent = new Intent("android.intent.action.EDIT");
                editIntent.setData(Uri.parse(intent));
                // The string passed on starts at the last '=', which isPackageInstalled strips;
                // for an intent ending in "details?id=com.x.y" the package checked is "com.x.y",
                // and the edit activity starts only when that package is not found.
                if (!intent.equals("") && !this.isPackageInstalled(intent.substring(intent.lastIndexOf("=")))) {
                    editIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getContext().startActivity(editIntent);
                }
            } else if (intentType.equals("app")) {
                // getLaunchIntentForPackage returns null for a package with no launch activity;
                // the exception startActivity then throws is caught by the outer catch.
                final Intent appIntent = this.getContext().getPackageManager().getLaunchIntentForPackage(intent);
                this.getContext().startActivity(appIntent);
            }
        } catch (Exception ex2) {
        }
    }

    /**
     * With a connection, configures the WebView, gathers device and network details into a request
     * URL and hands it to a VisibilityTask; without one, shows the least-shown offline ad or stays
     * hidden when none is cached.
     */
    final void loadAd() {
        if (new ConnectionChecker().isConnected(this.getContext())) {
            this.linkResolver = new MarketDetector();
            this.linkResolver.buildInstalledMarkets(this.getContext());
            // Clearing the cache together with LOAD_NO_CACHE makes every ad request reach the
            // server rather than reuse an earlier response.
            super.clearCache(true);
            DeviceIdStore didStore = new DeviceIdStore(this.getContext());
            this.setWebViewClient(new ClickWebViewClient(this, this));
            this.setFocusable(false);
            this.setFocusableInTouchMode(false);
            this.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
            this.setVerticalScrollBarEnabled(false);
            this.setHorizontalScrollBarEnabled(false);
            this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            this.getSettings().setJavaScriptEnabled(true);
            this.handler = new Handler();
            final String networkName = getNetworkTypeName(this.getContext());
            final String networkOperatorName = ((TelephonyManager) this.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
            final String manufacturer = Build.MANUFACTURER;
            final String model = Build.MODEL;
            final String device = Build.DEVICE;
            final String product = Build.PRODUCT;
            // Build.VERSION.SDK is the API level as a string, which is why it is parsed with
            // Integer.valueOf before the comparisons below.
            final String sdk = Build.VERSION.SDK;
            final String packageName = this.getContext().getPackageName();
            // True for API levels below 12 and for exactly 13; a device on API 10 or 13 matches,
            // one on 12 or 14 does not.
            if (Integer.valueOf(sdk) < Build.VERSION_CODES.HONEYCOMB_MR1 || Integer.valueOf(sdk) == Build.VERSION_CODES.HONEYCOMB_MR2) {
                this.setVisibility(View.INVISIBLE);
            }
            String deviceId = didStore.getDeviceId();
            String installationID = new InstallIdStore(this.getContext()).getInstallId();
            String pf_ver = DeviceInfo.getPlatformVersion(this.getContext());
            String res = DeviceInfo.getScreenSize(this.getContext());
            String App = "";
            String markets = new MarketDetector().buildInstalledMarkets(this.getContext());
            // The server number comes from AppConfig.getWebserviceChooser; most values pass
            // through Uri.encode, but sdk, pn, id, ss and version are inserted as they are.
            final String url = "https://webservice" + AppConfig.getWebserviceChooser(this.getContext()) + ".adnetwork.example/ad.aspx?n=" + Uri.encode(networkName) + "&c=" + Uri.encode(networkOperatorName) + "&m=" + Uri.encode(manufacturer) + "&md=" + Uri.encode(model) + "&pv=" + Uri.encode(pf_ver) + "&sdk=" + sdk + "&token=" + Uri.encode(ClickView.identity) + "&pn=" + packageName + "&id=" + App + "&dev=" + Uri.encode(device) + "&pr=" + Uri.encode(product) + "&pid1=" + Uri.encode(deviceId) + "&pid2=" + Uri.encode(installationID) + "&ss=" + res + "&markets=" + Uri.encode(markets) + "&version=" + AppConfig.version;
            this.setVisibility(View.INVISIBLE);
            this.setVisibility(View.GONE);
            VisibilityTask visibilityTask = new VisibilityTask(this);
            // executeOnExecutor with THREAD_POOL_EXECUTOR lets the task run alongside the other
            // AsyncTasks started by this code; that method only exists from API 11, so older
            // devices use plain execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                visibilityTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            } else {
                visibilityTask.execute(url);
            }
            // TouchListener acts only on taps on links in the loaded page and relies on the
            // linkResolver set at the top of this branch.
            this.setOnTouchListener(new TouchListener(this));
        } else {
            // findLeastUsedIndex returns -1 when no offline ads are cached, in which case the
            // banner stays hidden.
            int leastUsed = findLeastUsedIndex();
            if (leastUsed == -1) {
                this.setVisibility(View.GONE);
            } else {
                showOfflineAd(leastUsed);
                this.setOnTouchListener(new OfflineTouchListener(this, leastUsed));
            }
        }
    }

    /**
     * When the ad's image file is missing or empty, the ad is dropped from the lists and a refresh
     * message re-runs loadAd. That run picks the next least-used ad, so each missing image shrinks
     * the lists by one until a usable ad is found or the lists are empty and the view stays
     * hidden.
     */
    private void showOfflineAd(int leastUsed) {
        String data = buildOfflineHtml(leastUsed);
        File imageFile = new File(this.context.getFilesDir() + AppConfig.offlineBannerDir, this.getFileName(OfflineAdParser.images.get(leastUsed)));
        // File.length returns 0 for a file that does not exist, so the size check covers both
        // cases together with exists.
        long bSize = imageFile.length();
        if (!imageFile.exists() || bSize == 0) {
            this.setVisibility(View.GONE);
            removeOfflineAd(leastUsed);
            Message adMessage = refreshHandler.obtainMessage();
            adMessage.obj = "";
            refreshHandler.sendMessage(adMessage);
        } else {
            this.setVisibility(View.VISIBLE);
            // The HTML points at the image by an absolute file URL, so no base URL is needed for
            // it to resolve.
            this.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
            // The impression is both reported through ReportStore and added to the per-ad
            // ImpressionCounter that findLeastUsedIndex reads, so showing an ad makes it less
            // likely to be chosen next time.
            clickTracker.recordImpression(OfflineAdParser.adIds.get(leastUsed));
            new ImpressionCounter(this.getContext(), OfflineAdParser.adIds.get(leastUsed)).increment();
        }
    }

    /**
     * Removes the same index from all ten parallel lists so that every remaining ad keeps matching
     * entries across them; any exception stops the removals at that point and is ignored.
     */
    private void removeOfflineAd(int index) {
        try {
            OfflineAdParser.adIds.remove(index);
            OfflineAdParser.intentTypes.remove(index);
            OfflineAdParser.intents.remove(index);
            OfflineAdParser.images.remove(index);
            OfflineAdParser.titles.remove(index);
            OfflineAdParser.messages.remove(index);
            OfflineAdParser.icons.remove(index);
            OfflineAdParser.maxDisplayTimes.remove(index);
            OfflineAdParser.offlineFlags.remove(index);
            OfflineAdParser.defaultTexts.remove(index);

        } catch (Exception ex) {

        }
    }

    /**
     * With a connection, starts an OfflineDownloadTask in the background; without one, clears the
     * lists and re-parses stored offline ads synchronously, so loadAd's offline branch sees them
     * straight away.
     */
    private void getOfflineThings() {
        offlineCache = new OfflineAdParser(this.getContext());
        if (new ConnectionChecker().isConnected(this.getContext())) {
            OfflineDownloadTask offlineTask = new OfflineDownloadTask(this.getContext(), 1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                offlineTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                offlineTask.execute();
            }
        } else {
            OfflineAdParser.clearLists();
            OfflineAdParser.parseOfflineAds();
        }
    }

    /**
     * Returns the index whose ImpressionCounter count is smallest, keeping the earliest index on
     * ties because the comparison is strict; counts of 3, 1 and 1 give index 1.
     */
    int findLeastUsedIndex() {
        int result = -1;
        if (OfflineAdParser.adIds.size() < 1) {
            result = -1;
        } else {
            int minValue = (new ImpressionCounter(this.getContext(), OfflineAdParser.adIds.get(0))).getCount();
            result = 0;
            for (int i = 0; i < OfflineAdParser.adIds.size(); i++) {
                int iValue = (new ImpressionCounter(this.getContext(), OfflineAdParser.adIds.get(i))).getCount();
                if (minValue > iValue) {
                    minValue = iValue;
                    result = i;
                }
            }
        }
        return result;
    }

    /**
     * The image is sized 320 by 48 CSS pixels, the same proportions onAttachedToWindow gives the
     * view.
     */
    String buildOfflineHtml(int i) {
        String baseURL = "file://" + new File(this.context.getFilesDir() + AppConfig.offlineBannerDir).getAbsolutePath();
        String fileName = this.getFileName(OfflineAdParser.images.get(i));
        return "<html><head><title>test1</title><style>" + "body{margin:0px; padding:0px;}" + "</style></head><body><img src=\"" + baseURL + "/" + fileName + "\" style=\"height:48px; width: 320px;\"></body></html>";
    }

    /**
     * Maps the TelephonyManager network type to a display name that loadAd sends as the n
     * parameter; any type not listed returns an empty string.
     */
    public String getNetworkTypeName(final Context context) {
        String network = "";
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final int networkType = telephonyManager.getNetworkType();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_HSPA: {
                network = "HSPA";
                break;
            }
            case TelephonyManager.NETWORK_TYPE_EVDO_A: {
                network = "EVDO rev. A";
                break;
            }
            case TelephonyManager.NETWORK_TYPE_1xRTT: {
                network = "1xRTT";
                break;
            }
            case TelephonyManager.NETWORK_TYPE_LTE: {
                network = "LTE";
                break;
            }
            case TelephonyManager.NETWORK_TYPE_GPRS: {
                network = "GPRS";
                break;
            }
            case TelephonyManager.NETWORK_TYPE_EVDO_B: {
                network = "EVDO rev. B";
                break;
            }
            case TelephonyManager.NETWORK_TYPE_UMTS: {
                network = "UMTS";
                break;
            }
            case TelephonyManager.NETWORK_TYPE_CDMA: {
                network = "CDMA";
                break;
            }
            case TelephonyManager.NETWORK_TYPE_HSDPA: {
                network = "HSDPA";
                break;
            }
            case TelephonyManager.NETWORK_TYPE_HSUPA: {
                network = "HSUPA";
                break;
            }
            case TelephonyManager.NETWORK_TYPE_HSPAP: {
                network = "HSPA+";
                break;
            }
            case TelephonyManager.NETWORK_TYPE_IDEN: {
                network = "iDen";
                break;
            }
            case TelephonyManager.NETWORK_TYPE_EHRPD: {
                network = "eHRPD";
                break;
            }
            case TelephonyManager.NETWORK_TYPE_EDGE: {
                network = "EDGE";
                break;
            }
            case TelephonyManager.NETWORK_TYPE_EVDO_0: {
                network = "EVDO rev. 0";
                break;
            }
            case TelephonyManager.NETWORK_TYPE_UNKNOWN: {
                network = "Unknown";
            }
        }
        return network;
    }

    public boolean isPackageInstalled(String packagename) {
        // Drops the first character, which in handleClick is the '=' before the package name;
        // getApplicationInfo throws NameNotFoundException when the package is absent.
        packagename = packagename.substring(1);
        try {
            this.getContext().getPackageManager().getApplicationInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }

    /**
     * Returns the text after the last '/', or the whole string when there is none because
     * lastIndexOf gives -1; "a/b/c.png" gives "c.png".
     */
    String getFileName(final String s) {
        return s.substring(s.lastIndexOf('/') + 1, s.length());
    }

    /**
     * Sizes the view to 320 by 48 density-independent pixels; at density 2.0 that is 640 by 96
     * pixels. If anything fails, for example when no layout params are set, the error is reported
     * through ErrorReporter, logged, and a LayoutListener is registered.
     */
    @Override
    protected void onAttachedToWindow() {
        try {
            super.onAttachedToWindow();
            final ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            final float scale = this.getContext().getResources().getDisplayMetrics().density;
            final float horizontalPixels = 320.0f;
            final float verticalPixels = 48.0f;
            layoutParams.width = (int) (horizontalPixels * scale);
            layoutParams.height = (int) (verticalPixels * scale);
            this.setMeasuredDimension(layoutParams.width, layoutParams.height);
            this.setLayoutParams(layoutParams);
        } catch (Exception ex) {
            ErrorReporter task = new ErrorReporter(this.getContext());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, " onAttachedToWindow", ex.toString(), "banner");
            } else {
                task.execute(" onAttachedToWindow", ex.toString(), "banner");
            }
            Log.e("Click Client", "Error while calling onAttachedToWindow()", ex);
            this.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        }
    }

    @Deprecated
    @Override
    public void onChildViewAdded(View parent, View child) {
        super.onChildViewAdded(parent, child);
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onPause() {
        super.onPause();
        Log.d("pause zzt", "paused");
    }

    @Override
    protected void onVisibilityChanged(View arg0, int arg1) {
        super.onVisibilityChanged(arg0, arg1);
        Log.d("zzt visibility state", arg1 + "");
    }

    @Override
    public void onWindowFocusChanged(boolean arg0) {
        Log.d("zzt focuse state", arg0 + "");
        // On regaining focus, a finished loader thread is replaced by a new one, while a running
        // one is interrupted instead.
        if (arg0) {
            focused.set(true);
            if (!this.loaderThread.isAlive()) {
                this.loaderThread = new UpdaterThread(this);
                this.loaderThread.start();
            } else {
                this.loaderThread.interrupt();
            }
        } else {
            focused.set(false);
        }
        super.onWindowFocusChanged(arg0);
    }

    @Override
    protected void onWindowVisibilityChanged(int arg0) {
        super.onWindowVisibilityChanged(arg0);
        // JavaScript is turned off whenever the window is not visible; the online path of loadAd
        // turns it back on.
        if (arg0 != VISIBLE) {
            getSettings().setJavaScriptEnabled(false);
            super.getSettings().setJavaScriptEnabled(false);
        }
    }

}

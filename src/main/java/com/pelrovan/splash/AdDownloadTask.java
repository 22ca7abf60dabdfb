package com.pelrovan.splash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.pelrovan.adsnet.AdvertisingIdHelper;
import com.pelrovan.adsnet.AppConfig;
import com.pelrovan.adsnet.DeviceIdStore;
import com.pelrovan.adsnet.DeviceInfo;
import com.pelrovan.adsnet.ErrorReporter;
import com.pelrovan.adsnet.HttpMethod;
import com.pelrovan.adsnet.HttpSender;
import com.pelrovan.adsnet.InstallIdStore;
import com.pelrovan.adsnet.LocationInfo;
import com.pelrovan.adsnet.MarketDetector;
import com.pelrovan.adsnet.PreferenceCounter;

// This Task downloads the splash ad xml files and their images
public class AdDownloadTask extends AsyncTask<Void, Void, Void> {
    Context context;
    /**
     * Number of ad slots to fill; slot i uses the files xml{i}.xml and img{i}.jpg. Zero or less
     * fills none, though the cache is still cleared.
     */
    int count = 0;
    /**
     * Static, so it is shared by every instance. Each downloadFile call overwrites it, so it
     * reflects only the last image downloaded.
     */
    public static Boolean downloadIncomplete = false;

    public AdDownloadTask(Context context, int count) {
        this.context = context;
        this.count = count;
    }

    /**
     * Makes sure splash_ad exists under the files dir, then deletes every entry directly inside
     * it. File.delete does not remove a non-empty subdirectory.
     */
    private void clearAdCache() {
        // Path to store Splash files
        String path = context.getFilesDir().toString();

        // Create a new folder for the Splash ads if doesn't already exist
        File adDirectory = new File(path, "splash_ad");
        if (!adDirectory.exists())
        {
            adDirectory.mkdirs();
        }

        if (adDirectory.isDirectory()){
            File[] listFiles =adDirectory.listFiles();

            for (File f : listFiles) {
                f.delete();
            }
        }
    }

    /**
     * Posts the device fields and writes the response body to fileName under splash_ad. Failures
     * are reported and swallowed. If the send throws, the file is not deleted, so a file from an
     * earlier try of the same slot stays in place.
     */
    private void downloadXml(String fileName) {
        DeviceIdStore ids = new DeviceIdStore(context);
        HttpSender sender = new HttpSender();

        ArrayList<NameValuePair> postValues = new ArrayList<NameValuePair>();
        ArrayList<NameValuePair> headerValues = new ArrayList<NameValuePair>();

        // Constructed before the LocationInfo static fields are read below; the instance itself is
        // not kept.
        new LocationInfo(context);
        String phoneId1 = ids.getDeviceId();
        String phoneId2 = new InstallIdStore(context).getInstallId();
        String networkType = getNetworkTypeName(context);
        TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierNameSim = tel.getSimOperatorName();
        String carrierName = tel.getNetworkOperatorName();
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        String device = android.os.Build.DEVICE;
        String product = android.os.Build.PRODUCT;
        String screenSize = DeviceInfo.getScreenSize(context);
        String version = DeviceInfo.getAppVersion(context);
        String sdkVersion = android.os.Build.VERSION.SDK;
        String packageName = context.getPackageName();

        headerValues.add(new BasicNameValuePair("Accept", "application/json"));
        postValues.add(new BasicNameValuePair("phoneId1", phoneId1));
        postValues.add(new BasicNameValuePair("phoneId2", phoneId2));
        postValues.add(new BasicNameValuePair("packageName", packageName));
        postValues.add(new BasicNameValuePair("ip", ""));
        postValues.add(new BasicNameValuePair("networkType", networkType));
        postValues.add(new BasicNameValuePair("carrierName", carrierName));
        postValues.add(new BasicNameValuePair("manufacturer", manufacturer));
        postValues.add(new BasicNameValuePair("model", model));
        postValues.add(new BasicNameValuePair("device", device));
        postValues.add(new BasicNameValuePair("product", product));
        postValues.add(new BasicNameValuePair("Version", version));
        postValues.add(new BasicNameValuePair("sdkVersion", sdkVersion));
        postValues.add(new BasicNameValuePair("latitude", LocationInfo.latitude));
        postValues.add(new BasicNameValuePair("longitude", LocationInfo.longitude));
        postValues.add(new BasicNameValuePair("city", LocationInfo.city));
        postValues.add(new BasicNameValuePair("state", LocationInfo.state));
        postValues.add(new BasicNameValuePair("country", LocationInfo.country));
        Log.d("test123", "" + LocationInfo.country);
        postValues.add(new BasicNameValuePair("cid", LocationInfo.cid));
        postValues.add(new BasicNameValuePair("mcc", LocationInfo.mcc));
        postValues.add(new BasicNameValuePair("mnc", LocationInfo.mnc));
        postValues.add(new BasicNameValuePair("lac", LocationInfo.lac));

        // GAI is added only when the lookup and the log call both succeed; otherwise the field is
        // left out rather than sent empty.
        try {
            AdvertisingIdHelper id = new AdvertisingIdHelper(context.getApplicationContext());
            String advertisingId = id.getAdvertisingId();
            Log.d("AID", advertisingId);
            postValues.add(new BasicNameValuePair("GAI", advertisingId));
        } catch (Exception e) {
            Log.d("AID", e.toString());
        }

        postValues.add(new BasicNameValuePair("token_identity", Splash.identity));
        postValues.add(new BasicNameValuePair("screenSize", screenSize));

        MarketDetector md = new MarketDetector();
        postValues.add(new BasicNameValuePair("markets", md.buildInstalledMarkets(context)));

        // "Version" (capital V) carries the app version; this lowercase "version" carries
        // AppConfig.version, or "0" without storage permission. The server sees both keys.
        if (AppConfig.hasStoragePermission(context)) {
            postValues.add(new BasicNameValuePair("version", AppConfig.version));
        } else {
            postValues.add(new BasicNameValuePair("version", "0"));
        }

        try {
            String webservice = AppConfig.getWebserviceChooser(context);
            String url = "https://webservice" + webservice + ".adserver.example/ads.svc/gsi/";
            String httpResult = sender.send(HttpMethod.POST, url, headerValues, postValues);

            String path = context.getFilesDir().toString() + "/splash_ad";

            // Delete existing xml file
            File xmlFile = new File(path, fileName);
            // The old file is deleted only after a response arrives. The writer below uses the
            // platform default charset.
            xmlFile.delete();

            // Save it again
            path = context.getFilesDir().toString();

            File toWriteFiles = new File(path + "/splash_ad", fileName);

            try (FileOutputStream out = new FileOutputStream(toWriteFiles);
                 OutputStreamWriter outputStreamWriter = new OutputStreamWriter(out)) {
                outputStreamWriter.write(httpResult);
            }
        } catch (Exception e) {
            // On Honeycomb and later, plain execute() queues on one serial executor, so the report
            // would wait behind any task running there. The thread pool lets it run at once.
            ErrorReporter err = new ErrorReporter(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                err.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "downloading xml", e.toString(), "Splash");
            else
                err.execute("downloading xml", e.toString(), "Splash");
            e.printStackTrace();
        }
    }

    // Downloads `url` into the file `fileName` under splash_ad and records whether the download was complete enough.
    private void downloadFile(String url, String fileName) throws IOException {
        URL u = new URL(url);
        // getContentLength is -1 when the length is unknown. The check below then never flags the
        // download as incomplete.
        URLConnection ucon = u.openConnection();
        ucon.connect();
        long fileLength = ucon.getContentLength();

        String path = context.getFilesDir().toString() + "/splash_ad";

        // Delete existing file
        File oldFile = new File(path, fileName);
        // Deleted before the new stream opens, so a failure from here on leaves this slot with no
        // image.
        oldFile.delete();

        // openStream opens a second connection; the first one is used only for the length.
        InputStream input = new BufferedInputStream(u.openStream(), 10240);

        // Save it again
        path = context.getFilesDir().toString();

        File toWriteFiles = new File(path + "/splash_ad", fileName);

        FileOutputStream output = new FileOutputStream(toWriteFiles);

        byte data[] = new byte[1024];
        int count;
        try {
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
        } finally {
            output.close();
            input.close();
        }

        long newFileSize = toWriteFiles.length();
        // Incomplete when more than 10% is missing. With a length of 100000, a saved size of 89000
        // (11000 short) is flagged; 91000 is not.
        if (fileLength - newFileSize > 0.1 * fileLength) {
            downloadIncomplete = true;
        } else {
            downloadIncomplete = false;
        }

    }

    // Decides from the ad's counter and frequency whether the ad should be shown.
    private Boolean shouldShowAd() {
        PreferenceCounter counter = new PreferenceCounter(context, AdXmlLoader.adIds.get(AdXmlLoader.chosenIndex));
        int frequency = (counter.getCount() % (Integer.parseInt(AdXmlLoader.frequencies.get(AdXmlLoader.chosenIndex)) + 1));
        if (frequency != 0) {
            counter.increment();
            return false;
        } else {
            counter.reset();
            counter.increment();
            return true;
        }
    }

    // Checks if a package name is installed
    private boolean isPackageInstalled(String packagename) {
        // Only existence matters; any NameNotFoundException reads as not installed. On Android
        // 11+, packages not visible to this app also read as not installed.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // get network type
    public String getNetworkTypeName (Context context) {
        // Gets the current network type
        String nettype;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = tm.getNetworkType();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                nettype = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                nettype = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                nettype = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                nettype = "EVDO rev. 0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                nettype = "EVDO rev. A";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                nettype = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                nettype = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                nettype = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                nettype = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                nettype = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                nettype = "eHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                nettype = "EVDO rev. B";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                nettype = "HSPA+";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                nettype = "iDen";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                nettype = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                nettype = "Unknown";
                break;
            default:
                nettype = "";
                break;
        }
        return nettype;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Boolean typeCompatible = false;

        // Runs once before any slot is filled, so each slot's files come only from this run.
        clearAdCache();

        for (int i = 0; i < count; i++) {
            typeCompatible = false;
            try {
                // Up to five tries to get an ad whose package is not already installed
                for (int tries = 0; tries < 5; tries++) {
                    downloadXml("xml" + i + ".xml");
                    // The static AdXmlLoader state is reset and reparsed on every try. The fields
                    // read afterwards reflect the last parse only.
                    AdXmlLoader.reset();
                    AdXmlLoader.parseAdFile("xml" + i + ".xml");
                    String packageName = AdXmlLoader.packages.get(AdXmlLoader.chosenIndex);
                    // An empty package name has no install target, so the ad is accepted. If all
                    // five tries pick installed packages, typeCompatible stays false and no image
                    // is fetched.
                    if (packageName.equals("")) {
                        typeCompatible = true;
                        break;
                    } else if (!isPackageInstalled(packageName)) {
                        typeCompatible = true;
                        break;
                    }
                }
            } catch (Exception e) {
                ErrorReporter err = new ErrorReporter(context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    err.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "downloading XML process", e.toString(), "Splash");
                else
                    err.execute("downloading XML process", e.toString(), "Splash");
                e.printStackTrace();
            }

            try {
                // shouldShowAd is evaluated first, so the frequency counter advances even when no
                // compatible ad was found. Swapping the operands would change that counting.
                if (shouldShowAd() && typeCompatible) {
                    if (AdXmlLoader.types.get(AdXmlLoader.chosenIndex).equals(AppConfig.imageType)) {
                        // Always saved as .jpg whatever the image format. Types other than the
                        // image type and html download nothing.
                        downloadFile(AdXmlLoader.urls.get(AdXmlLoader.chosenIndex), "img" + i + ".jpg");
                    } else if (AdXmlLoader.types.get(AdXmlLoader.chosenIndex).equals("html")) {
                        // html ads are not downloaded here
                    }
                }
            } catch (Exception e) {
                ErrorReporter err = new ErrorReporter(context);
                // Image errors are not reported when AdXmlLoader.noAds is set.
                if (!AdXmlLoader.noAds) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        err.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "downloading Image process", e.toString(), "Splash");
                    else
                        err.execute("downloading Image process", e.toString(), "Splash");
                }
                e.printStackTrace();
            }
        }
        return null;
    }
}

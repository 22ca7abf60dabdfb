package com.pelrovan.splash;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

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

// Reports a view or a click of the current splash ad to the server in the background.
class AdStatsTask extends AsyncTask<Void, Void, Void> {
    /**
     * Supplies the network name and the View_Click value that selects the endpoint.
     */
    final MainActivity splash;
    DeviceIdStore ids;
    Context context;

    AdStatsTask(MainActivity splashInst, Context ctx) {
        splash = splashInst;
        context = ctx;
        ids = new DeviceIdStore(ctx);
    }

    /**
     * Sends the same device fields as the download request plus adId, but without the SIM carrier,
     * markets or lowercase version fields.
     */
    protected Void doInBackground(Void... nothings) {
        HttpSender sender = new HttpSender();

        ArrayList<NameValuePair> postValues = new ArrayList<NameValuePair>();
        ArrayList<NameValuePair> headerValues = new ArrayList<NameValuePair>();

        // Constructed before the LocationInfo static fields are read below; the instance itself is
        // not kept.
        new LocationInfo(context);
        String phoneId1 = ids.getDeviceId();
        String phoneId2 = new InstallIdStore(context).getInstallId();
        String networkType = splash.get_network(context);
        TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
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
        // Read from static AdXmlLoader state when the task runs, not when it was created, so it
        // names whichever ad was chosen last.
        postValues.add(new BasicNameValuePair("adId", AdXmlLoader.adIds.get(AdXmlLoader.chosenIndex)));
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
        postValues.add(new BasicNameValuePair("cid", LocationInfo.cid));
        postValues.add(new BasicNameValuePair("mcc", LocationInfo.mcc));
        postValues.add(new BasicNameValuePair("mnc", LocationInfo.mnc));
        postValues.add(new BasicNameValuePair("lac", LocationInfo.lac));

        // GAI is left out when the lookup or its log call throws.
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

        // "View" records a view and posts to savi; "Click" records a click and posts to saci; any
        // other value records and sends nothing. The local count is saved before the send, so it
        // is kept even if the post fails.
        try {
            ViewClickStore vcs = new ViewClickStore(context);
            String webservice = AppConfig.getWebserviceChooser(context);
            String url = "";
            if (splash.View_Click.equals("View")) {
                vcs.recordView(AdXmlLoader.adIds.get(AdXmlLoader.chosenIndex));
                url = "https://webservice" + webservice + ".adserver.example/ads.svc/savi/";
                sender.send(HttpMethod.POST, url, headerValues, postValues);
            } else if (splash.View_Click.equals("Click")) {
                vcs.recordClick(AdXmlLoader.adIds.get(AdXmlLoader.chosenIndex));
                url = "https://webservice" + webservice + ".adserver.example/ads.svc/saci/";
                sender.send(HttpMethod.POST, url, headerValues, postValues);
            }
        } catch (Exception e) {
            // The thread pool keeps the report from queuing behind tasks on the serial executor.
            ErrorReporter err = new ErrorReporter(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                err.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "savi or saci web services", e.toString(), "Splash");
            else
                err.execute("savi or saci web services", e.toString(), "Splash");
            e.printStackTrace();
        }
        return null;
    }
}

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

// Fire-and-forget: reports a status of the current ad to the server.
class ImageResultTask extends AsyncTask<String, Void, Void> {
    final MainActivity activity;
    DeviceIdStore ids;
    Context context;

    ImageResultTask(MainActivity activity, Context ctx) {
        this.activity = activity;
        ids = new DeviceIdStore(activity.getApplicationContext());
        context = ctx;
    }

    @Override
    protected Void doInBackground(String... statuses) {
        HttpSender sender = new HttpSender();

        String status = statuses[0];
        Log.d("splash dl res ", status);

        ArrayList<NameValuePair> postValues = new ArrayList<NameValuePair>();
        ArrayList<NameValuePair> headerValues = new ArrayList<NameValuePair>();

        // Constructed before the LocationInfo static fields are read below; the instance itself is
        // not kept.
        new LocationInfo(context);
        String phoneId1 = ids.getDeviceId();
        String phoneId2 = new InstallIdStore(context).getInstallId();
        String networkType = activity.get_network(activity.getApplicationContext());
        TelephonyManager tel = (TelephonyManager) activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = tel.getNetworkOperatorName();
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        String device = android.os.Build.DEVICE;
        String product = android.os.Build.PRODUCT;
        String screenSize = DeviceInfo.getScreenSize(activity);
        String version = DeviceInfo.getAppVersion(activity.getApplicationContext());
        String sdkVersion = android.os.Build.VERSION.SDK;
        String packageName = activity.getPackageName();

        headerValues.add(new BasicNameValuePair("Accept", "application/json"));
        postValues.add(new BasicNameValuePair("phoneId1", phoneId1));
        postValues.add(new BasicNameValuePair("phoneId2", phoneId2));
        postValues.add(new BasicNameValuePair("packageName", packageName));
        postValues.add(new BasicNameValuePair("adId", AdXmlLoader.adIds.get(AdXmlLoader.chosenIndex)));
        postValues.add(new BasicNameValuePair("ip", ""));
        postValues.add(new BasicNameValuePair("networkType", networkType));
        postValues.add(new BasicNameValuePair("carrierName", carrierName));
        postValues.add(new BasicNameValuePair("manufacturer", manufacturer));
        postValues.add(new BasicNameValuePair("model", model));
        postValues.add(new BasicNameValuePair("device", device));
        postValues.add(new BasicNameValuePair("product", product));
        // Named packageVersion here, where the other requests use "Version".
        postValues.add(new BasicNameValuePair("packageVersion", version));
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

        // This lookup sits outside the try below, so its failures are not reported through
        // ErrorReporter.
        AdvertisingIdHelper id = new AdvertisingIdHelper(activity.getApplicationContext());
        String advertisingId = id.getAdvertisingId();
        postValues.add(new BasicNameValuePair("GAI", advertisingId));

        // Read from the activity's identity, where the other tasks use Splash.identity.
        postValues.add(new BasicNameValuePair("token_identity", activity.identity));
        postValues.add(new BasicNameValuePair("screenSize", screenSize));
        postValues.add(new BasicNameValuePair("status", status));

        try {
            String webservice = AppConfig.getWebserviceChooser(activity);
            String url = "https://webservice" + webservice + ".adserver.example/ads.svc/adi/";
            sender.send(HttpMethod.POST, url, headerValues, postValues);
        } catch (Exception e) {
            ErrorReporter err = new ErrorReporter(activity.getApplicationContext());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                err.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "ires web service", e.toString(), "Splash");
            else
                err.execute("ires web service", e.toString(), "Splash");
            // A failed send closes the activity; a successful one leaves it open.
            activity.finish();
            e.printStackTrace();
        }
        return null;
    }
}

package com.pelrovan.list;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.pelrovan.adsnet.AdvertisingIdHelper;
import com.pelrovan.adsnet.AppConfig;
import com.pelrovan.adsnet.DeviceIdStore;
import com.pelrovan.adsnet.DeviceInfo;
import com.pelrovan.adsnet.ErrorReporter;
import com.pelrovan.adsnet.HttpMethod;
import com.pelrovan.adsnet.HttpSender;
import com.pelrovan.adsnet.InstallIdStore;
import com.pelrovan.adsnet.LocationInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts one install-status report for the ad at position. params[0] is sent unchanged as "status".
 */
class StatusReportTask extends AsyncTask<String, Void, Void> {
    Context context;
    DeviceIdStore helper;
    int position;
    final MainActivity activity;

    StatusReportTask(MainActivity activity, Context context, int position) {
        this.activity = activity;
        this.helper = new DeviceIdStore(activity.getApplicationContext());
        this.context = context;
        this.position = position;
    }

    protected Void reportStatus(String... params) {
        HttpSender sender = new HttpSender();
        String status = params[0];
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        LocationInfo info = new LocationInfo(this.activity.getApplicationContext());
        String phoneId1 = this.helper.getDeviceId();
        String phoneId2 = new InstallIdStore(this.context).getInstallId();
        String networkType = this.activity.get_network(this.activity.getApplicationContext());
        String carrier = ((TelephonyManager) this.activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String device = Build.DEVICE;
        String product = Build.PRODUCT;
        String screenSize = DeviceInfo.getScreenSize(this.context);
        String packageVersion = DeviceInfo.getAppVersion(this.activity.getApplicationContext());
        // Build.VERSION.SDK is the API level as a string.
        String sdkVersion = Build.VERSION.SDK;
        String packageName = this.activity.getPackageName();
        headers.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("phoneId1", phoneId1));
        nameValuePairs.add(new BasicNameValuePair("phoneId2", phoneId2));
        nameValuePairs.add(new BasicNameValuePair("packageName", packageName));
        // position must be valid in AdData.adIds. This runs outside the try below, so a bad index
        // throws from the task instead of being reported.
        nameValuePairs.add(new BasicNameValuePair("adId", AdData.adIds.get(this.position)));
        nameValuePairs.add(new BasicNameValuePair("ip", ""));
        nameValuePairs.add(new BasicNameValuePair("networkType", networkType));
        nameValuePairs.add(new BasicNameValuePair("carrierName", carrier));
        nameValuePairs.add(new BasicNameValuePair("manufacturer", manufacturer));
        nameValuePairs.add(new BasicNameValuePair("model", model));
        nameValuePairs.add(new BasicNameValuePair("device", device));
        nameValuePairs.add(new BasicNameValuePair("product", product));
        nameValuePairs.add(new BasicNameValuePair("packageVersion", packageVersion));
        nameValuePairs.add(new BasicNameValuePair("sdkVersion", sdkVersion));
        nameValuePairs.add(new BasicNameValuePair("latitude", LocationInfo.latitude));
        nameValuePairs.add(new BasicNameValuePair("longitude", LocationInfo.longitude));
        nameValuePairs.add(new BasicNameValuePair("city", LocationInfo.city));
        nameValuePairs.add(new BasicNameValuePair("state", LocationInfo.state));
        nameValuePairs.add(new BasicNameValuePair("country", LocationInfo.country));
        nameValuePairs.add(new BasicNameValuePair("cid", LocationInfo.cid));
        nameValuePairs.add(new BasicNameValuePair("mcc", LocationInfo.mcc));
        nameValuePairs.add(new BasicNameValuePair("mnc", LocationInfo.mnc));
        nameValuePairs.add(new BasicNameValuePair("lac", LocationInfo.lac));
        String gai = new AdvertisingIdHelper(this.activity.getApplicationContext()).getAdvertisingId();
        nameValuePairs.add(new BasicNameValuePair("GAI", gai));
        nameValuePairs.add(new BasicNameValuePair("token_identity", AppConfig.identity));
        nameValuePairs.add(new BasicNameValuePair("screenSize", screenSize));
        nameValuePairs.add(new BasicNameValuePair("status", status));
        try {
            // The host number comes from AppConfig.getWebserviceChooser.
            sender.send(HttpMethod.POST, "https://webservice" + AppConfig.getWebserviceChooser(this.context) + ".pelrovan.com/ads.svc/adi/", headers, nameValuePairs);
        } catch (Exception e) {
            ErrorReporter reporter = new ErrorReporter(this.activity.getApplicationContext());
            String[] error = new String[]{"ires web service", e.toString(), "List"};
            // From Honeycomb on, execute() queues tasks on one serial executor. The pool executor
            // lets the error report run without waiting behind other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                reporter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, error);
            } else {
                reporter.execute(error);
            }
            // Failures are reported and swallowed; the caller gets no signal and nothing is
            // retried.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected Void doInBackground(String... params) {
        return this.reportStatus(params);
    }
}

/*
 * Sends one view or click event for the chosen splash ad on a background thread. doInBackground
 * gathers device identifiers, network and build details, location fields and the ad id at
 * AdXmlLoader.chosenIndex into form parameters, records the event in the activity's store, then
 * posts to the savi or saci endpoint depending on the activity's View_Click value. Any failure in
 * the recording or sending step is reported through ErrorReporter and finishes the activity.
 */
package com.pelrovan.splash;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import com.pelrovan.adsnet.AdvertisingIdHelper;
import com.pelrovan.adsnet.AppConfig;
import com.pelrovan.adsnet.DeviceIdStore;
import com.pelrovan.adsnet.DeviceInfo;
import com.pelrovan.adsnet.ErrorReporter;
import com.pelrovan.adsnet.HttpSender;
import com.pelrovan.adsnet.InstallIdStore;
import com.pelrovan.adsnet.LocationInfo;
import com.pelrovan.adsnet.HttpMethod;

class SendAdStatsTask extends AsyncTask<Void, Void, Void> {
    /**
     * Source of the identity, View_Click, View_Mode, store and network values read while building
     * the request.
     */
    final MainActivity activity;
    Context context;
    /**
     * Created in the constructor from the application context and read once for phoneId1.
     */
    DeviceIdStore helper;

    String mode = "";
    SendAdStatsTask(MainActivity activity, Context context ,String mode)
    {
        this.activity = activity;
        this.context = context;
        helper = new DeviceIdStore(
                activity.getApplicationContext());
        this.mode = mode;
    }

    /**
     * Runs off the main thread; it returns nothing, and the result of the HTTP send is not read.
     */
    protected Void doInBackground(Void... voids) {
        HttpSender sender = new HttpSender();


        ArrayList<BasicNameValuePair> headers = new ArrayList<BasicNameValuePair>();
        ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();

        // The new instance is discarded; only the static LocationInfo fields are read further
        // down.
        new LocationInfo(context);

        String Phone_id_1 = helper.getDeviceId();

        String Phone_id_2 = new InstallIdStore(context).getInstallId();

        String network_type = activity.get_network(activity.getApplicationContext());

        String carrier_name = ((TelephonyManager) activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();

        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        String device = android.os.Build.DEVICE;
        String product = android.os.Build.PRODUCT;

        String version = DeviceInfo.getAppVersion(activity.getApplicationContext());
        String sdkVersion = Build.VERSION.SDK;
        String package_name = activity.getPackageName();




        // This is the only header sent; it asks the server for JSON.
        headers.add(new BasicNameValuePair("Accept", "application/json"));

        parameters.add(new BasicNameValuePair("phoneId1", Phone_id_1));

        parameters.add(new BasicNameValuePair("phoneId2", Phone_id_2));

        parameters.add(new BasicNameValuePair("packageName", package_name));

        String screenSize = DeviceInfo.getScreenSize(activity);

        Log.d("xml_splash_state:", "xml size : " + AdXmlLoader.adIds.size() + " -- choosen_index : " + AdXmlLoader.chosenIndex);
        // Runs outside the try block, so chosenIndex must be a valid index into adIds before the
        // task starts; -1 would throw here.
        parameters.add(new BasicNameValuePair("adId", AdXmlLoader.adIds.get(AdXmlLoader.chosenIndex)));

        // The ip parameter is always sent empty.
        parameters.add(new BasicNameValuePair("ip", ""));

        parameters.add(new BasicNameValuePair("networkType", network_type));

        parameters.add(new BasicNameValuePair("carrierName", carrier_name));

        parameters.add(new BasicNameValuePair("manufacturer", manufacturer));

        parameters.add(new BasicNameValuePair("model", model));

        parameters.add(new BasicNameValuePair("device", device));

        parameters.add(new BasicNameValuePair("product", product));

        parameters.add(new BasicNameValuePair("Version", version));

        parameters.add(new BasicNameValuePair("sdkVersion", sdkVersion));

        parameters.add(new BasicNameValuePair("latitude", LocationInfo.latitude));

        parameters.add(new BasicNameValuePair("longitude", LocationInfo.longitude));

        parameters.add(new BasicNameValuePair("city", LocationInfo.city));

        parameters.add(new BasicNameValuePair("state", LocationInfo.state));

        parameters.add(new BasicNameValuePair("country", LocationInfo.country));

        parameters.add(new BasicNameValuePair("cid", LocationInfo.cid));

        parameters.add(new BasicNameValuePair("mcc", LocationInfo.mcc));

        parameters.add(new BasicNameValuePair("mnc", LocationInfo.mnc));

        parameters.add(new BasicNameValuePair("lac", LocationInfo.lac));

        String GAId = new AdvertisingIdHelper(activity.getApplicationContext()).getAdvertisingId();
        parameters.add(new BasicNameValuePair("GAI", GAId));

        parameters.add(new BasicNameValuePair("token_identity", activity.identity));



        parameters.add(new BasicNameValuePair("screenSize", screenSize));

        try
        {

            // The chooser value is spliced into the host name: a value of "2" makes the host start
            // with webservice2.
            String webserviceChooser = AppConfig.getWebserviceChooser(activity);
            // View_Click selects the endpoint; any value other than "View" or "Click" sends
            // nothing and records nothing.
            if (activity.View_Click.equals("View")) {
                // The view is recorded locally before the POST, so it stays recorded even if the
                // send fails.
                activity.store.recordView(AdXmlLoader.adIds.get(AdXmlLoader.chosenIndex));
                // IsLightView is added only for views, after the shared parameters.
                parameters.add(new BasicNameValuePair("IsLightView",activity.View_Mode));

                sender.send(HttpMethod.POST, "https://webservice"+ webserviceChooser +".adservice.example/ads.svc/savi/", headers, parameters);
            }
            else if(activity.View_Click.equals("Click"))
            {
                // Clicks are recorded the same way, without the IsLightView parameter.
                activity.store.recordClick(AdXmlLoader.adIds.get(AdXmlLoader.chosenIndex));
                sender.send(HttpMethod.POST, "https://webservice" + webserviceChooser + ".adservice.example/ads.svc/saci/", headers, parameters);
            }
        }
        catch(Exception e)
        {
            // Errors from the chooser, the store or the send are reported on the thread pool from
            // Honeycomb on, then the activity is finished.
            ErrorReporter err_report_task = new ErrorReporter(
                    activity.getApplicationContext());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                err_report_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        "savi or saci web services", e.toString(),
                        "Splash");
            else
                err_report_task.execute("savi or saci web services",
                        e.toString(), "Splash");

            activity.finish();

            e.printStackTrace();
        }

        return null;
    }
}

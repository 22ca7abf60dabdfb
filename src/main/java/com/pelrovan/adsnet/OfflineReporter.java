/*
 * Batches stored ad impression and click counts and posts them, together with a device, network
 * and location profile, to the "gacav" webservice endpoint on a background AsyncTask. sendReport
 * walks ReportStore entries through findPending, adds View_ and Click_ params, and zeroes each
 * entry's counters. It takes identifiers from DeviceIdStore, InstallIdStore and
 * AdvertisingIdHelper, and location values from LocationInfo's static fields. The static
 * sendAllowed flag lets only the first run proceed; a later instance runs only if forceSend is set
 * before it executes. Exceptions during sending are forwarded to ErrorReporter.
 */
package com.pelrovan.adsnet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OfflineReporter extends AsyncTask<Void, Void, Void> {

    /**
     * Static, so every instance shares it. The first run sets it to false, and this class never
     * sets it back to true.
     */
    public static Boolean sendAllowed = true;
    /**
     * A per-instance override of sendAllowed, cleared again as soon as a run starts.
     */
    public Boolean forceSend = false;
    private Context context;
    DeviceIdStore deviceIdentity;

    public OfflineReporter(Context context) {
        this.context = context;
        deviceIdentity = new DeviceIdStore(context);
    }

    /**
     * Maps TelephonyManager's network-type constant to a readable label. Any constant without a
     * case here, such as a newer network type, yields "".
     */
    public String networkTypeName(Context context) {//to retrive network name
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkType = "";
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                networkType = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                networkType = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                networkType = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                networkType = "eHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                networkType = "EVDO rev. 0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                networkType = "EVDO rev. A";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                networkType = "EVDO rev. B";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                networkType = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                networkType = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                networkType = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkType = "HSPA+";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                networkType = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkType = "iDen";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkType = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                networkType = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                networkType = "Unknown";
                break;
        }
        return networkType;
    }

    protected Void sendReport(Void... urls) {
        // Both flags are cleared before any work starts, so a run that fails partway still blocks
        // later runs unless forceSend is set.
        if (sendAllowed || forceSend) {
            sendAllowed = false;
            forceSend = false;
            ReportStore reports = new ReportStore(context);
            // Yields -1 when nothing is pending. The loop below ends only when findPending reaches
            // -1, so it relies on the two reset calls taking each visited entry out of the pending
            // set.
            int index = reports.findPending();
            Boolean isReportsEmpty = true;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The token stored under "Offline_Identity" is sent as token_identity, or as "" if
            // none is stored.
            String token_identity = preferences.getString("Offline_Identity", "");
            HttpSender httpSender = new HttpSender();

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            ArrayList<NameValuePair> headers = new ArrayList<NameValuePair>();

            // what is stored now, kept for the case that the report does not get through
            String unsent = preferences.getString("Report", "");
            // Constructing LocationInfo refreshes its static fields when no fix is stored yet. The
            // params below read those static fields, some through this reference and some through
            // the class.
            LocationInfo locationInfo = new LocationInfo(context);
            String uid = deviceIdentity.getDeviceId();

            InstallIdStore installId = new InstallIdStore(context);
            String myInstallId = installId.getInstallId();

            String networkType = networkTypeName(context);
            TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String carrierName = telephonyMgr.getNetworkOperatorName();

            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String device = Build.DEVICE;
            String product = Build.PRODUCT;
            String screenSize = DeviceInfo.getScreenSize(context);

            String Version = DeviceInfo.getAppVersion(context);
            String sdkVersion = Build.VERSION.SDK;
            String packageName = context.getPackageName();

            // The ip field is always sent as an empty string.
            String ip = "";

            headers.add(new BasicNameValuePair("Accept", "application/xml"));
            params.add(new BasicNameValuePair("phoneId1", uid));
            params.add(new BasicNameValuePair("phoneId2", myInstallId));
            params.add(new BasicNameValuePair("packageName", packageName));
            params.add(new BasicNameValuePair("ip", ip));
            params.add(new BasicNameValuePair("networkType", networkType));
            params.add(new BasicNameValuePair("carrierName", carrierName));
            params.add(new BasicNameValuePair("manufacturer", manufacturer));
            params.add(new BasicNameValuePair("model", model));
            params.add(new BasicNameValuePair("device", device));
            params.add(new BasicNameValuePair("product", product));
            params.add(new BasicNameValuePair("Version", Version));
            params.add(new BasicNameValuePair("sdkVersion", sdkVersion));
            params.add(new BasicNameValuePair("latitude", locationInfo.latitude));
            params.add(new BasicNameValuePair("longitude", locationInfo.longitude));
            params.add(new BasicNameValuePair("city", locationInfo.city));
            params.add(new BasicNameValuePair("state", locationInfo.state));
            params.add(new BasicNameValuePair("country", locationInfo.country));
            params.add(new BasicNameValuePair("cid", locationInfo.cid));
            params.add(new BasicNameValuePair("mcc", locationInfo.mcc));
            params.add(new BasicNameValuePair("mnc", locationInfo.mnc));
            params.add(new BasicNameValuePair("lac", LocationInfo.lac));

            AdvertisingIdHelper advertisingId = new AdvertisingIdHelper(context.getApplicationContext());
            String gai = advertisingId.getAdvertisingId();

            params.add(new BasicNameValuePair("GAI", gai));
            params.add(new BasicNameValuePair("token_identity", token_identity));
            params.add(new BasicNameValuePair("screenSize", screenSize));

            while (index != -1) {//calculating unsent views and clicks and make them as params

                String code = reports.getName(index);
                int views = reports.getImpressions(index);
                // Each entry's counters are zeroed whether or not they were positive, and before
                // the POST below. Counts therefore leave the store even if sending fails; only the
                // "Report" preference string is written back.
                if (views > 0) {
                    isReportsEmpty = false;
                    params.add(new BasicNameValuePair("View_" + code, "" + views));
                    Log.d("offline reporter", "View_" + code + " " + views);
                }
                reports.resetImpressions(index);

                int clicks = reports.getClicks(index);
                if (clicks > 0) {
                    isReportsEmpty = false;
                    params.add(new BasicNameValuePair("Click_" + code, "" + clicks));
                    Log.d("offline reporter", "Click_" + code + " " + clicks);
                }
                reports.resetClicks(index);

                index = reports.findPending();

            }

            try {

                // If no entry had a positive view or click count, nothing is posted at all.
                if (!isReportsEmpty) {//if there are unsent reports
                    String webserviceChooser = AppConfig.getWebserviceChooser(context);//getting webservice suffix
                    httpSender.send(HttpMethod.POST, "https://webservice" + webserviceChooser + ".adserver.example/ads.svc/gacav/", headers, params);//sending report with http post method
                    // statusCode is also 0 when the request failed without any response. In either
                    // case, the "Report" value read at the start is written back.
                    if (httpSender.statusCode != 200)
                        preferences.edit().putString("Report", unsent).commit();
                }

            } catch (Exception ex) {
                // On Honeycomb and later, the error task runs on the thread pool, because plain
                // execute there runs AsyncTasks one after another. The three params follow
                // ErrorReporter's order: source, exception text, then ad type.
                ErrorReporter errorReporter = new ErrorReporter(context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    errorReporter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "Reporting noti", ex.toString(), "OfflineReporting");
                else
                    errorReporter.execute("Reporting noti", ex.toString(), "OfflineReporting");
                ex.printStackTrace();
            }

        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs on AsyncTask's worker thread, and sendReport ignores the varargs.
        return sendReport();
    }

}

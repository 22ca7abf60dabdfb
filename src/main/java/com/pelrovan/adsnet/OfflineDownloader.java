package com.pelrovan.adsnet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OfflineDownloader {

    static  String fileName;
    static  String directoryName;
    static Boolean downloaded = false;
    Context context;
    static Boolean offlineResult = false;
    static Boolean busy = false;
    public static Semaphore requestLock = new Semaphore(1);
    static int requestCount = 0;

    public OfflineDownloader(Context _context) {
        context = _context;
        fileName = AppConfig.xmlFileName;
        directoryName = AppConfig.offlineXmlDir;
        ensureDirectory();
    }

    public Boolean requestOffline() {
        boolean locked = false;
        try {
            requestCount++;
            Log.d("lockForSoap","a " + requestCount + " downloaded : " + downloaded);
            requestLock.acquire();
            locked = true;
            Log.d("lockForSoap","b " + requestCount + " downloaded : " + downloaded);
            if (downloaded == false) {
                Log.d("lockForSoap","c " + requestCount + " downloaded : " + downloaded);
                if (new ConnectionChecker().isConnected(context)) {
                    try {
                        offlineResult = downloadOfflineXml();
                        Log.d("__offline request","1" + offlineResult);
                    } catch (Exception e) {
                        offlineResult = false;
                        Log.d("offline request","2" + offlineResult);
                    }
                } else {
                    offlineResult = false;
                    Log.d("offline request","3" + offlineResult);
                }
            }
        } catch (Exception e) {
            Log.d("offline request",""+e);
            Log.d("offline request","4" + offlineResult);
            offlineResult = false;
        }

        downloaded = offlineResult;
        Log.d("offline request","5" + offlineResult);
        if (locked)
            requestLock.release();
        return offlineResult;
    }

    public String getNetworkTypeName(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = mTelephonyManager.getNetworkType();
        String typeName = "";
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                typeName = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                typeName = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                typeName = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                typeName = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                typeName = "EVDO rev. 0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                typeName = "EVDO rev. A";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                typeName = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                typeName = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                typeName = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                typeName = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                typeName = "iDen";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                typeName = "EVDO rev. B";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                typeName = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                typeName = "eHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                typeName = "HSPA+";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                typeName = "Unknown";
                break;
        }
        return typeName;
    }

    public Boolean downloadOfflineXml() {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String identity = settings.getString("Offline_Identity", "1");

        DeviceIdStore _deviceIdStore = new DeviceIdStore(context);
        HttpSender sender = new HttpSender();

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        ArrayList<NameValuePair> headers = new ArrayList<NameValuePair>();
        new LocationInfo(this.context);

        String _phoneId1 = _deviceIdStore.getDeviceId();
        String _phoneId2 = new InstallIdStore(this.context).getInstallId();

        String networkType = getNetworkTypeName(context);
        String carrierName = ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String device = Build.DEVICE;
        String product = Build.PRODUCT;
        String version = DeviceInfo.getAppVersion(this.context);
        String sdkVersion = Build.VERSION.SDK;
        String packageName = context.getPackageName();

        String _screenSize = DeviceInfo.getScreenSize(context);

        headers.add(new BasicNameValuePair("Accept", "application/json"));
        params.add(new BasicNameValuePair("phoneId1", _phoneId1));
        params.add(new BasicNameValuePair("phoneId2", _phoneId2));
        params.add(new BasicNameValuePair("packageName", packageName));
        params.add(new BasicNameValuePair("adId", ""));
        params.add(new BasicNameValuePair("ip", ""));
        params.add(new BasicNameValuePair("networkType", networkType));
        params.add(new BasicNameValuePair("carrierName", carrierName));
        params.add(new BasicNameValuePair("manufacturer", manufacturer));
        params.add(new BasicNameValuePair("model", model));
        params.add(new BasicNameValuePair("device", device));
        params.add(new BasicNameValuePair("product", product));
        params.add(new BasicNameValuePair("Version", version));
        params.add(new BasicNameValuePair("sdkVersion", sdkVersion));
        params.add(new BasicNameValuePair("latitude", LocationInfo.latitude));
        params.add(new BasicNameValuePair("longitude", LocationInfo.longitude));
        params.add(new BasicNameValuePair("city", LocationInfo.city));
        params.add(new BasicNameValuePair("state", LocationInfo.state));
        params.add(new BasicNameValuePair("country", LocationInfo.country));

        params.add(new BasicNameValuePair("cid", LocationInfo.cid));
        params.add(new BasicNameValuePair("mcc", LocationInfo.mcc));
        params.add(new BasicNameValuePair("mnc", LocationInfo.mnc));
        params.add(new BasicNameValuePair("lac", LocationInfo.lac));

        String _id = new AdvertisingIdHelper(context.getApplicationContext()).getAdvertisingId();
        params.add(new BasicNameValuePair("GAI", _id));

        params.add(new BasicNameValuePair("token_identity", identity));

        params.add(new BasicNameValuePair("screenSize", _screenSize));

        MarketDetector marketDetector = new MarketDetector();
        String markets = marketDetector.buildInstalledMarkets(context);

        params.add(new BasicNameValuePair("markets", markets));
        params.add(new BasicNameValuePair("version", AppConfig.version));

        String responseString = "";
        Boolean result = false;
        try {
            String webserviceChooser = AppConfig.getWebserviceChooser(context);
            responseString = sender.send(HttpMethod.POST, "https://webservice" + webserviceChooser + ".adserver.example/ads.svc/goi/", headers, params);
            File file = new File(context.getFilesDir() + directoryName, OfflineDownloader.fileName);
            FileOutputStream fOut = new FileOutputStream(file);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            myOutWriter.write(responseString);
            myOutWriter.close();
            fOut.close();
            result = true;

        } catch (Exception e){
            ErrorReporter _errorReporter = new ErrorReporter(context);

            String[] error = new String[] {"downloading xml",  e.toString(), "Downloading Offline XMLs"};
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                _errorReporter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, error);
            } else {
                _errorReporter.execute(error);
            }
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    public void ensureDirectory(){
        File path = context.getFilesDir();
        File directory = new File(path,OfflineDownloader.directoryName);
        if (directory.exists() == false){
            directory.mkdirs();
        }
    }
}

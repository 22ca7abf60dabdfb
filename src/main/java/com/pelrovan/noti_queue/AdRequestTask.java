package com.pelrovan.noti_queue;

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

import org.apache.http.message.BasicNameValuePair;

/**
 * Background task that posts one ad event to the ad web service. params[0] becomes the "status"
 * field. install_result passes "1" when a download notification is dismissed.
 */
class AdRequestTask extends AsyncTask<String, Void, Void> {

	final Noti_Click_Handler handler;
	DeviceIdStore idProvider;
	Context context;
	
	AdRequestTask(Noti_Click_Handler handler, Context context) {
		this.handler = handler;
		idProvider = new DeviceIdStore(handler.getApplicationContext());
		this.context=context;
	}

	protected Void sendAdRequest(String... params) {

		// HttpSender for POST calls
		HttpSender sender = new HttpSender();

		// Only the first parameter is read. Running the task with no arguments throws before
		// anything is sent.
		String status = params[0];

		// device and network basic info to report to the server
		ArrayList<BasicNameValuePair> headerValues = new ArrayList<BasicNameValuePair>();
		ArrayList<BasicNameValuePair> postValues = new ArrayList<BasicNameValuePair>();

		LocationInfo location = new LocationInfo(this.context);

		String phoneId1 = idProvider.getDeviceId();
		String phoneId2 = new InstallIdStore(context).getInstallId();

		String networkType = handler.get_network(handler.getApplicationContext());
		TelephonyManager manager = (TelephonyManager) handler.getApplicationContext().getSystemService(
				Context.TELEPHONY_SERVICE);
		String carrierName = manager.getNetworkOperatorName();
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		String device = android.os.Build.DEVICE;
		String product = android.os.Build.PRODUCT;

		String screenSize = DeviceInfo.getScreenSize(this.context);
		String packageVersion = DeviceInfo.getAppVersion(handler.getApplicationContext());
		String sdkVersion = Build.VERSION.SDK;
		String packageName = handler.getPackageName();

		// get security and content type header
		headerValues.add(new BasicNameValuePair("Accept", "application/json"));

		postValues.add(new BasicNameValuePair("phoneId1", phoneId1));
		postValues.add(new BasicNameValuePair("phoneId2", phoneId2));
		postValues.add(new BasicNameValuePair("packageName", packageName));
		postValues.add(new BasicNameValuePair("adId", handler.ad_code));
		// The "ip" field is always sent empty.
		postValues.add(new BasicNameValuePair("ip", ""));
		postValues.add(new BasicNameValuePair("networkType", networkType));
		postValues.add(new BasicNameValuePair("carrierName", carrierName));
		postValues.add(new BasicNameValuePair("manufacturer", manufacturer));
		postValues.add(new BasicNameValuePair("model", model));
		postValues.add(new BasicNameValuePair("device", device));
		postValues.add(new BasicNameValuePair("product", product));
		postValues.add(new BasicNameValuePair("packageVersion", packageVersion));
		postValues.add(new BasicNameValuePair("sdkVersion", sdkVersion));
		// Location fields are static members of LocationInfo. The instance built above is created
		// first, and the request sends whatever those statics hold at this point.
		postValues.add(new BasicNameValuePair("latitude", LocationInfo.latitude));
		postValues.add(new BasicNameValuePair("longitude", LocationInfo.longitude));
		postValues.add(new BasicNameValuePair("city", LocationInfo.city));
		postValues.add(new BasicNameValuePair("state", LocationInfo.state));
		postValues.add(new BasicNameValuePair("country", LocationInfo.country));
		postValues.add(new BasicNameValuePair("cid", LocationInfo.cid));
		postValues.add(new BasicNameValuePair("mcc", LocationInfo.mcc));
		postValues.add(new BasicNameValuePair("mnc", LocationInfo.mnc));
		postValues.add(new BasicNameValuePair("lac", LocationInfo.lac));
		
		AdvertisingIdHelper helper = new AdvertisingIdHelper(handler.getApplicationContext());
		String gai = helper.getAdvertisingId();
		postValues.add(new BasicNameValuePair("GAI", gai));
		
		postValues.add(new BasicNameValuePair("token_identity", AppConfig.identity));
		
		postValues.add(new BasicNameValuePair("screenSize", screenSize));
				
		postValues.add(new BasicNameValuePair("status", status));

		try {
			
			// The host is built from the chooser value. For example, "2" gives
			// webservice2.adnetwork.example.
			String webserviceName=AppConfig.getWebserviceChooser(this.context);
			
			String url="https://webservice" + webserviceName + ".adnetwork.example/ads.svc/adi/";
			sender.send(HttpMethod.POST, url, headerValues, postValues);

		} catch (Exception e) {

			// A failed POST is not retried. Only the exception text is handed to ErrorReporter,
			// run on the thread pool so it does not wait behind other serial tasks.
			ErrorReporter reporter = new ErrorReporter(handler.getApplicationContext());

			// start AsyncTask
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				reporter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "ires web service", e.toString(),
						"Notification");
			else
				reporter.execute("ires web service", e.toString(), "Notification");

			e.printStackTrace();

		}

		return null;
	}

	@Override
	protected Void doInBackground(String... params) {

		return sendAdRequest(params);
	}
}

package com.pelrovan.admob.click;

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
 * Background task that posts one device and ad report for the owning ClickView. It returns nothing
 * and leaves no result for the UI thread.
 */
class AciRequestTask extends AsyncTask<Void, Void, Void> {
	final ClickView view;

	AciRequestTask(ClickView clickView) {
		view = clickView;
	}

	/**
	 * Runs off the UI thread, so every value is gathered here. A failed send is reported and
	 * swallowed, and the task still completes with null.
	 */
	protected Void doInBackground(Void... params) {

		// Stored on the view, so the sender created here replaces any one the view held before.
		view.clientHelper = new HttpSender();
		String installId = new InstallIdStore(view.getContext()).getInstallId();

		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		List<NameValuePair> requestProperties = new ArrayList<NameValuePair>();
		DeviceIdStore idStore = new DeviceIdStore(view.getContext());
		new LocationInfo(view.getContext());
		String deviceId = idStore.getDeviceId();
		String networkType = view.getNetworkTypeName(view.getContext());
		TelephonyManager manager = (TelephonyManager) view.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperator = manager.getNetworkOperatorName();
		String manufacturer = android.os.Build.MANUFACTURER;
		String deviceModel = android.os.Build.MODEL;
		String deviceName = android.os.Build.DEVICE;
		String product = android.os.Build.PRODUCT;
		String version = DeviceInfo.getAppVersion(view.getContext());
		String screenSize = DeviceInfo.getScreenSize(view.getContext());
		String sdkVersion = android.os.Build.VERSION.SDK;

		requestProperties.add(new BasicNameValuePair("Accept",
				"application/json"));
		postParameters.add(new BasicNameValuePair("phoneId1", deviceId));
		postParameters.add(new BasicNameValuePair("phoneId2", installId));
		postParameters.add(new BasicNameValuePair("packageName", view
				.getContext().getPackageName()));

		postParameters.add(new BasicNameValuePair("adId", view.adId));
		// The ip field is always sent empty.
		postParameters.add(new BasicNameValuePair("ip", ""));

		postParameters.add(new BasicNameValuePair("networkType", networkType));
		postParameters.add(new BasicNameValuePair("carrierName",
				networkOperator));
		postParameters.add(new BasicNameValuePair("manufacturer", manufacturer));
		postParameters.add(new BasicNameValuePair("model", deviceModel));
		postParameters.add(new BasicNameValuePair("device", deviceName));
		postParameters.add(new BasicNameValuePair("product", product));
		postParameters.add(new BasicNameValuePair("Version", version));
		postParameters.add(new BasicNameValuePair("sdkVersion", sdkVersion));
		postParameters.add(new BasicNameValuePair("latitude",
				LocationInfo.latitude));
		postParameters.add(new BasicNameValuePair("longitude",
				LocationInfo.longitude));
		postParameters.add(new BasicNameValuePair("city", LocationInfo.city));
		postParameters.add(new BasicNameValuePair("state", LocationInfo.state));
		postParameters.add(new BasicNameValuePair("country",
				LocationInfo.country));
		postParameters.add(new BasicNameValuePair("cid", LocationInfo.cid));
		postParameters.add(new BasicNameValuePair("mcc", LocationInfo.mcc));
		postParameters.add(new BasicNameValuePair("mnc", LocationInfo.mnc));
		postParameters.add(new BasicNameValuePair("lac", LocationInfo.lac));
		AdvertisingIdHelper idHelper = new AdvertisingIdHelper(
				view.getContext().getApplicationContext());
		String advertisingId = idHelper.getAdvertisingId();
		postParameters.add(new BasicNameValuePair("GAI", advertisingId));
		postParameters
				.add(new BasicNameValuePair("token_identity", ClickView.identity));
		postParameters.add(new BasicNameValuePair("screenSize", screenSize));
		try {

			// The chooser's value is spliced into the host name, e.g. "2" gives webservice2.
			String serverNum = AppConfig.getWebserviceChooser(view.getContext());
			view.clientHelper.send(HttpMethod.POST,
					"https://webservice" + serverNum
							+ ".adprovider.example/ads.svc/pbaci/",
					requestProperties, postParameters);
		} catch (Exception e) {
			ErrorReporter reporter = new ErrorReporter(view.getContext());

			// From Honeycomb, execute runs tasks one at a time, so the report asks for the thread
			// pool to avoid queuing behind other tasks. Older releases have no executeOnExecutor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				reporter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						"aci webservice", e.toString(), "banner");
			} else {
				reporter.execute("aci webservice", e.toString(), "banner");
			}
			e.printStackTrace();
		}

		return null;
	}
}

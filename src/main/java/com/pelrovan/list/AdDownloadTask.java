package com.pelrovan.list;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.pelrovan.adsnet.AppConfig;
import com.pelrovan.adsnet.AdvertisingIdHelper;
import com.pelrovan.adsnet.DeviceIdStore;
import com.pelrovan.adsnet.DeviceInfo;
import com.pelrovan.adsnet.ErrorReporter;
import com.pelrovan.adsnet.HttpMethod;
import com.pelrovan.adsnet.HttpSender;
import com.pelrovan.adsnet.InstallIdStore;
import com.pelrovan.adsnet.LocationInfo;
import com.pelrovan.adsnet.MarketDetector;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches count ad lists, saves each as list_ad/xml<i>.xml, parses it, and downloads each ad's
 * image and icon into the same folder.
 */
public class AdDownloadTask extends AsyncTask<Void, Void, Void> {

	Context context;
	int count = 0;

	public AdDownloadTask(Context c, int count) {
		context = c;
		this.count = count;
	}

	/**
	 * Existing files are kept, so a file name shared by two URLs is fetched only once per run. A
	 * failed download deletes the partial file.
	 */
	private void downloadFile(String fileURL, String fileName) {
		File file = new File(context.getFilesDir() + "/list_ad", fileName);
		if (!file.exists()) {
			try {

				URL url = new URL(fileURL);

				// The stream uses a 10 KiB buffer and is copied in 1 KiB chunks.
				InputStream input = new BufferedInputStream(url.openStream(), 10240);

				FileOutputStream output = new FileOutputStream(file);

				byte data[] = new byte[1024];

				int count;
				while ((count = input.read(data)) != -1) {

					output.write(data, 0, count);
				}

				output.close();

			} catch (Exception e) {
				// a broken file would never be downloaded again
				file.delete();
			}
		}
	}

	/**
	 * Posts device, network, location and identity fields, then writes the raw response to
	 * list_ad/<fileName>.
	 */
	private void fetchAdXml(String fileName) {

		DeviceIdStore deviceIdStore = new DeviceIdStore(context);

		HttpSender httpSender = new HttpSender();

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		List<NameValuePair> headers = new ArrayList<NameValuePair>();

		LocationInfo locationInfo = new LocationInfo(context);

		String deviceId = deviceIdStore.getDeviceId();

		InstallIdStore installIdStore = new InstallIdStore(context);
		String installId = installIdStore.getInstallId();

		String ip = "";

		String networkType = getNetworkTypeName(context);

		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String carrierName = manager.getNetworkOperatorName();

		String manufacturer = android.os.Build.MANUFACTURER;
		String model = android.os.Build.MODEL;
		String device = android.os.Build.DEVICE;
		String product = android.os.Build.PRODUCT;
		String screenSize = DeviceInfo.getScreenSize(context);

		String version = DeviceInfo.getAppVersion(context);

		String sdkVersion = android.os.Build.VERSION.SDK;

		String pkgName = context.getPackageName();

		String adId = "";

		headers.add(new BasicNameValuePair("Accept", "application/json"));

		pairs.add(new BasicNameValuePair("phoneId1", deviceId));
		pairs.add(new BasicNameValuePair("phoneId2", installId));
		pairs.add(new BasicNameValuePair("packageName", pkgName));
		pairs.add(new BasicNameValuePair("adId", adId));
		pairs.add(new BasicNameValuePair("ip", ip));
		pairs.add(new BasicNameValuePair("networkType", networkType));
		pairs.add(new BasicNameValuePair("carrierName", carrierName));

		pairs.add(new BasicNameValuePair("manufacturer", manufacturer));
		pairs.add(new BasicNameValuePair("model", model));
		pairs.add(new BasicNameValuePair("device", device));
		pairs.add(new BasicNameValuePair("product", product));
		pairs.add(new BasicNameValuePair("Version", version));
		pairs.add(new BasicNameValuePair("sdkVersion", sdkVersion));
		pairs.add(new BasicNameValuePair("latitude", LocationInfo.latitude));
		pairs.add(new BasicNameValuePair("longitude", LocationInfo.longitude));

		pairs.add(new BasicNameValuePair("city", LocationInfo.city));
		pairs.add(new BasicNameValuePair("state", LocationInfo.state));
		pairs.add(new BasicNameValuePair("country", LocationInfo.country));
		pairs.add(new BasicNameValuePair("cid", LocationInfo.cid));
		pairs.add(new BasicNameValuePair("mcc", LocationInfo.mcc));
		pairs.add(new BasicNameValuePair("mnc", LocationInfo.mnc));
		pairs.add(new BasicNameValuePair("lac", LocationInfo.lac));

		AdvertisingIdHelper advertisingIdHelper = new AdvertisingIdHelper(context.getApplicationContext());

		String advertisingId = advertisingIdHelper.getAdvertisingId();
		pairs.add(new BasicNameValuePair("GAI", advertisingId));

		pairs.add(new BasicNameValuePair("token_identity", AppList.identity));
		pairs.add(new BasicNameValuePair("screenSize", screenSize));
		MarketDetector marketDetector = new MarketDetector();
		pairs.add(new BasicNameValuePair("markets", marketDetector.buildInstalledMarkets(context)));

		pairs.add(new BasicNameValuePair("version", AppConfig.version));

		String response = "";
		try {

			String webserviceChooser = AppConfig.getWebserviceChooser(context);

			// If the request throws, nothing is written. Because the folder was emptied at the
			// start, the parse that follows finds no file and reports its own error.
			response = httpSender.send(HttpMethod.POST, "https://webservice" + webserviceChooser + ".pelrovan.com/ads.svc/gali/", headers, pairs);
			File oldFile = new File(context.getFilesDir() + "/list_ad", fileName);
			oldFile.delete();

			File file = new File(context.getFilesDir() + "/list_ad", fileName);

			FileOutputStream stream = new FileOutputStream(file);

			OutputStreamWriter out = new OutputStreamWriter(stream);
			out.write(response);

			out.close();

			stream.close();
		} catch (Exception e) {

			ErrorReporter reporter = new ErrorReporter(context);

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				// will run parallel
				reporter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "downloading xml", e.toString(), "AppList" });
			} else {
				// will run serial
				reporter.execute(new String[] { "downloading xml", e.toString(), "AppList" });
			}

			e.printStackTrace();
		}

	}

	/**
	 * Network type constants not listed here map to "".
	 */
	public String getNetworkTypeName(Context context) {
		String networkTypeName;
		TelephonyManager m = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		switch (m.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			networkTypeName = "1xRTT";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			networkTypeName = "CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			networkTypeName = "EDGE";
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			networkTypeName = "eHRPD";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			networkTypeName = "EVDO rev. 0";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			networkTypeName = "EVDO rev. A";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			networkTypeName = "EVDO rev. B";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			networkTypeName = "GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			networkTypeName = "HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			networkTypeName = "HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			networkTypeName = "HSPA+";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			networkTypeName = "HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			networkTypeName = "iDen";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			networkTypeName = "LTE";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			networkTypeName = "UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			networkTypeName = "Unknown";
			break;
		default:
			networkTypeName = "";
			break;
		}
		return networkTypeName;
	}

	String getFileName(String filePath) {
		return filePath.substring(filePath.lastIndexOf('/') + 1, filePath.length());
	}

	/**
	 * The folder is emptied first, so downloadFile skips only files fetched earlier in this same
	 * run.
	 */
	@Override
	protected Void doInBackground(Void... params) {
		// remove files
		clearAdDirectory();

		for (int i = 0; i < count; i++) {
			try {
				fetchAdXml("xml" + i + ".xml");
				// parse
				AdData.clearLists();
				AdData.parseXml("xml" + i + ".xml");

				// download big images
				for (int j = 0; j < AdData.adIds.size(); j++) {
					try {
						// An image failure is reported and the loop moves on to the next ad; a
						// failure outside the inner loops skips the rest of this xml.
						downloadFile(AdData.images.get(j), getFileName(AdData.images.get(j)));

					} catch (Exception e) {

						ErrorReporter reporter = new ErrorReporter(context);

						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
							// will run parallel
							reporter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "downloading Images process", e.toString(), "AppList" });
						} else {
							// will run serial
							reporter.execute(new String[] { "downloading Images process", e.toString(), "AppList" });
						}

						e.printStackTrace();
					}
				}

				// download icons
				for (int j = 0; j < AdData.adIds.size(); j++) {
					try {
						downloadFile(AdData.icons.get(j), getFileName(AdData.icons.get(j)));

					} catch (Exception e) {

						ErrorReporter reporter = new ErrorReporter(context);

						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
							// will run parallel
							reporter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "downloading Images process", e.toString(), "AppList" });
						} else {
							// will run serial
							reporter.execute(new String[] { "downloading Images process", e.toString(), "AppList" });
						}

						e.printStackTrace();
					}
				}

			} catch (Exception e) {

				ErrorReporter reporter = new ErrorReporter(context);

				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					// will run parallel
					reporter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "downloading process", e.toString(), "AppList" });
				} else {
					// will run serial
					reporter.execute(new String[] { "downloading process", e.toString(), "AppList" });
				}

				e.printStackTrace();

			}
		}

		return null;
	}

	/**
	 * Deletes only entries directly inside list_ad, creating the folder first if it is absent.
	 */
	public void clearAdDirectory() {
		File folder = context.getFilesDir();
		folder = new File(folder, "list_ad");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		if (folder.isDirectory()) {
			for (File file : folder.listFiles()) {
				file.delete();
			}
		}
	}

}

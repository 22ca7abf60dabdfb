package com.pelrovan.list;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.pelrovan.adsnet.AppConfig;
import com.pelrovan.adsnet.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Ads are held as parallel static lists: index i in every list belongs to the same ad, so every
 * add and remove must touch all of them.
 */
public class AdData {
	public static ArrayList<String> adIds = new ArrayList<String>();
	public static ArrayList<String> intentTypes = new ArrayList<String>();
	public static ArrayList<String> intents = new ArrayList<String>();
	public static ArrayList<String> images = new ArrayList<String>();
	public static ArrayList<String> titles = new ArrayList<String>();
	public static ArrayList<String> messages = new ArrayList<String>();
	public static ArrayList<String> icons = new ArrayList<String>();
	public static ArrayList<String> packages = new ArrayList<String>();
	public static ArrayList<String> smsEmails = new ArrayList<String>();

	public static Boolean hasProvider = false;

	static Context context;

	public static ArrayList<String> downloadStates = new ArrayList<String>();

	public static Boolean noAds = false;

	/**
	 * context is static and set only here; parseXml and the package check need an instance created
	 * first.
	 */
	public AdData(Context c) {
		context = c;
	}

	public static void clearLists() {

		adIds.clear();

		intents.clear();
		intentTypes.clear();

		images.clear();

		titles.clear();

		messages.clear();

		icons.clear();

		packages.clear();

		downloadStates.clear();

		smsEmails.clear();

	}

	/**
	 * Removes index i from every list so they stay aligned; any exception is swallowed.
	 */
	private static void removeEntry(int i) {
		try {
			adIds.remove(i);

			intentTypes.remove(i);
			intents.remove(i);

			images.remove(i);

			titles.remove(i);

			messages.remove(i);

			icons.remove(i);

			packages.remove(i);

			downloadStates.remove(i);

			smsEmails.remove(i);

		} catch (Exception e) {

		}
	}

	/**
	 * Appends to the lists without clearing them, so callers clear first, as AdDownloadTask does.
	 * Reads list_ad/<xmlFile> under the app files dir.
	 */
	public static void parseXml(String xmlFile) {
		try {
			File f = new File(context.getFilesDir() + "/list_ad", xmlFile);
			FileInputStream fl = new FileInputStream(f);

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();

			Document dom = builder.parse(fl, null);
			dom.getDocumentElement().normalize();

			// getting list info
			NodeList infos = dom.getElementsByTagName("infos");
			if (infos.getLength() > 0) {
				Element infoEl = (Element) infos.item(0);

				AppConfig.listProviderLink = infoEl.getAttribute("ProviderLink");
				AppConfig.listProviderTitle = infoEl.getAttribute("ProviderTitle");

				// a non-empty provider link means provider info is available
				if (!AppConfig.listProviderLink.equals("")) {
					// hasProvider and noAds are only ever set to true in this method, never back
					// to false.
					hasProvider = true;
				}
			}

			NodeList items = dom.getElementsByTagName("ad");
			if (items.getLength() == 0) {
				noAds = true;
			}
			for (int i = 0; i < items.getLength(); i++) {
				Node item = items.item(i);
				if (item.getNodeType() == Node.ELEMENT_NODE) {
					Element el = (Element) item;

					String adID = "";
					String image = "";
					String intentType = "";
					String intentUrl = "";
					String title = "";
					String message = "";
					String icon = "";
					String packageName = "";
					String smsEmail = "";

					// adId
					Node adIdNode = ((Element) el.getElementsByTagName("adID").item(0)).getChildNodes().item(0);
					adID = (adIdNode != null) ? adIdNode.getNodeValue() : "";
					adIds.add(adID);

					// Image
					Node imgNode = ((Element) el.getElementsByTagName("image").item(0)).getChildNodes().item(0);
					image = (imgNode != null) ? imgNode.getNodeValue() : "";
					images.add(image);

					// intentType
					Node intentTypeNode = ((Element) el.getElementsByTagName("intentType").item(0)).getChildNodes().item(0);
					intentType = (intentTypeNode != null) ? intentTypeNode.getNodeValue() : "";
					intentTypes.add(intentType);

					// intentUrl
					Node intentUrlNode = ((Element) el.getElementsByTagName("intent").item(0)).getChildNodes().item(0);
					intentUrl = (intentUrlNode != null) ? intentUrlNode.getNodeValue() : "";
					intents.add(intentUrl);

					// title
					Node titleNode = ((Element) el.getElementsByTagName("title").item(0)).getChildNodes().item(0);
					title = (titleNode != null) ? titleNode.getNodeValue() : "";
					titles.add(title);

					// description
					Node messageNode = ((Element) el.getElementsByTagName("message").item(0)).getChildNodes().item(0);
					message = (messageNode != null) ? messageNode.getNodeValue() : "";
					messages.add(message);

					// icon
					Node iconNode = ((Element) el.getElementsByTagName("icon").item(0)).getChildNodes().item(0);
					icon = (iconNode != null) ? iconNode.getNodeValue() : "";
					icons.add(icon);

					// smsEmail

					try {
						Node smsEmailNode = ((Element) el.getElementsByTagName("sms_email").item(0)).getChildNodes().item(0);
						smsEmail = (smsEmailNode != null) ? smsEmailNode.getNodeValue() : "";
						smsEmails.add(smsEmail);
					} catch (Exception e) {
						smsEmails.add("");

					}

					// package

					try {

						Node packageNode = ((Element) el.getElementsByTagName("package").item(0)).getChildNodes().item(0);
						packageName = (packageNode != null) ? packageNode.getNodeValue() : "";
						packages.add(packageName);

					} catch (Exception e) {

						packages.add("");

					}

					// download status

					int index = packages.size();
					if (index != 0) {
						// "2" means an APK named after the ad id already exists in the Download
						// folder; every other ad starts at "0".
						if (!intentTypes.get(index - 1).equals("download_install")) {

							downloadStates.add("0");
						} else {
							if (isApkDownloaded(adIds.get(index - 1))) {

								downloadStates.add("2");
							} else {
								downloadStates.add("0");
							}
						}

						// Ads whose package is already installed are dropped entirely, after all
						// their fields were added.
						if (isPackageInstalled(packages.get(index - 1))) {

							removeEntry(index - 1);
						}
					}

				}
			}
		} catch (Exception e) {

			ErrorReporter reporter = new ErrorReporter(context);

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				// will run parallel
				reporter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "parsing xml", e.toString(), "AppList" });
			} else {
				// will run serial
				reporter.execute(new String[] { "parsing xml", e.toString(), "AppList" });
			}

			e.printStackTrace();

		}
	}

	public static boolean isPackageInstalled(String packagename) {
		PackageManager pm = context.getPackageManager();
		try {
			// Success means installed; NameNotFoundException means not installed.
			pm.getApplicationInfo(packagename, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static Boolean isApkDownloaded(String apkFileName) {
		try {
			File apkFile = new File("/mnt/sdcard/Download/" + apkFileName + ".apk");
			return apkFile.exists();
		} catch (Exception e) {

			return false;
		}
	}

}

package com.pelrovan.noti_queue;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.pelrovan.adsnet.AppConfig;
import com.pelrovan.adsnet.ErrorReporter;
import com.pelrovan.adsnet.PreferenceCounter;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Static parallel lists: index i in each list describes the same ad, so every add or remove must
 * touch all of them. All instances share them.
 */
public class AdQueue {
	public static ArrayList<String> adIds = new ArrayList<String>();
	public static ArrayList<String> intentTypes = new ArrayList<String>();
	public static ArrayList<String> intents = new ArrayList<String>();
	public static ArrayList<String> images = new ArrayList<String>();
	public static ArrayList<String> titles = new ArrayList<String>();
	public static ArrayList<String> messages = new ArrayList<String>();
	public static ArrayList<String> icons = new ArrayList<String>();
	public static ArrayList<String> maxDisplayTimes = new ArrayList<String>();
	public static ArrayList<Boolean> offlineFlags = new ArrayList<Boolean>();
	public static ArrayList<String> defaultTexts = new ArrayList<String>();
	public static ArrayList<String> packages = new ArrayList<String>();
	public static Boolean ready = false;
	public static Boolean noAds = false;
	static Context context;

	/**
	 * Replaces the shared static context used by every static method.
	 */
	public AdQueue(Context adsnetContext) {
		context = adsnetContext;
	}
	/**
	 * Must give the same name as AdDownloadTask.getFileName, since isDownloaded looks files up by
	 * it.
	 */
	static String getFileName(String fullFileName) {
		return fullFileName.substring(
				fullFileName.lastIndexOf('/') + 1, fullFileName.length());
	}
	public static void clearLists() {
		adIds.clear();
		intents.clear();
		intentTypes.clear();
		images.clear();
		titles.clear();
		messages.clear();
		icons.clear();
		maxDisplayTimes.clear();
		offlineFlags.clear();
		defaultTexts.clear();
		packages.clear();
	}

	/**
	 * An index out of range throws on adIds and nothing is removed; the exception is dropped.
	 */
	private static void removeEntry(int i) {
		try {
			adIds.remove(i);
			intents.remove(i);
			intentTypes.remove(i);
			images.remove(i);
			titles.remove(i);
			messages.remove(i);
			icons.remove(i);
			maxDisplayTimes.remove(i);
			offlineFlags.remove(i);
			defaultTexts.remove(i);
			packages.remove(i);
		} catch (Exception e) {

		}

	}
	
	/**
	 * Appends one entry per list for each ad whose offline_ad_type equals notiQueueType. Every tag
	 * read here except package must be present: a missing one makes the Element cast yield null
	 * and getChildNodes throw, ending the whole parse at the outer catch.
	 */
	public static void parseAdsXml() {
		final String xmlFileName = AppConfig.xmlFileName;
		try {
			File inFile = new File(context.getFilesDir() + AppConfig.offlineXmlDir,
					xmlFileName);
			FileInputStream fis = new FileInputStream(inFile);

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			try {
				// Rejects any DOCTYPE so the file cannot bring in entity declarations.
				dbFactory.setFeature(
						"http://apache.org/xml/features/disallow-doctype-decl",
						true);
			} catch (ParserConfigurationException e) {
				// the platform parser does not know this feature
			}
			DocumentBuilder dBuilder;
			dBuilder = dbFactory.newDocumentBuilder();

			Document doc = dBuilder.parse(fis, null);
			// optional, but recommended
			doc.getDocumentElement().normalize();
			NodeList nl = doc.getElementsByTagName("ad");
			// Set to true when the file has no ad elements; nothing here sets it back to false.
			if(nl.getLength() == 0)
				noAds = true;
			for (int i = 0; i < nl.getLength(); i++) {
				String adID = "";
				String intent_uri = "";
				String type = "";
				String imgUrl = "";
				String title = "";
				String message = "";
				String icon = "";
				String maxDisplayTime = "";
				String defaultText = "";
				String packageName = "";
				String noti_condition = "";
				Node curNode = nl.item(i);
				if (curNode.getNodeType() == Node.ELEMENT_NODE) {
					Element curElement = (Element) curNode;

					Node tagNode = curElement.getElementsByTagName(
							"offline_ad_type").item(0);
					// Only the first child is read, so an empty element gives "" and text split
					// across several nodes gives only its first part.
					Node valueNode = ((Element) tagNode).getChildNodes()
							.item(0);
					String type_xml = "";
					if (valueNode != null) {
						type_xml = valueNode.getNodeValue();
					}
					if (type_xml != null
							&& type_xml.equals(AppConfig.notiQueueType)) {
						tagNode = curElement.getElementsByTagName("adID").item(
								0);
						valueNode = ((Element) tagNode).getChildNodes().item(
								0);
						if (valueNode != null) {
							adID = valueNode.getNodeValue();
						}
						adIds.add(adID);

						tagNode = curElement.getElementsByTagName("image")
								.item(0);
						valueNode = ((Element) tagNode).getChildNodes().item(
								0);
						if (valueNode != null) {
							imgUrl = valueNode.getNodeValue();
						}
						images.add(imgUrl);

						tagNode = curElement.getElementsByTagName("intentType")
								.item(0);
						valueNode = ((Element) tagNode).getChildNodes().item(
								0);
						if (valueNode != null) {
							type = valueNode.getNodeValue();
						}
						intentTypes.add(type);

						tagNode = curElement.getElementsByTagName("intent")
								.item(0);
						valueNode = ((Element) tagNode).getChildNodes().item(
								0);
						if (valueNode != null) {
							intent_uri = valueNode.getNodeValue();
						}
						intents.add(intent_uri);

						tagNode = curElement.getElementsByTagName("title")
								.item(0);
						valueNode = ((Element) tagNode).getChildNodes().item(
								0);
						if (valueNode != null) {
							title = valueNode.getNodeValue();
						}
						titles.add(title);

						tagNode = curElement.getElementsByTagName("message")
								.item(0);
						valueNode = ((Element) tagNode).getChildNodes().item(
								0);
						if (valueNode != null) {
							message = valueNode.getNodeValue();
						}
						messages.add(message);

						tagNode = curElement.getElementsByTagName("small_icon")
								.item(0);
						valueNode = ((Element) tagNode).getChildNodes().item(
								0);
						if (valueNode != null) {
							// E.g. a value of "7" is stored as "noti_icons_7"; with no text the
							// icon stays "".
							icon = "noti_icons_" + valueNode.getNodeValue();
						}
						icons.add(icon);

						tagNode = curElement.getElementsByTagName(
								"max_display_times").item(0);
						valueNode = ((Element) tagNode).getChildNodes().item(
								0);
						if (valueNode != null) {
							maxDisplayTime = valueNode.getNodeValue().trim();
						}
						maxDisplayTimes.add(maxDisplayTime);

						tagNode = curElement
								.getElementsByTagName("noti_condition").item(
										0);
						valueNode = ((Element) tagNode).getChildNodes().item(
								0);
						// True only when the trimmed text is exactly "offline".
						noti_condition = valueNode != null ? valueNode.getNodeValue().trim() : "";
						offlineFlags
								.add(noti_condition.equals("offline"));

						tagNode = curElement
								.getElementsByTagName("defualt_text").item(0);
						valueNode = ((Element) tagNode).getChildNodes().item(
								0);
						if (valueNode != null) {
							defaultText = valueNode.getNodeValue();
						}
						defaultTexts.add(defaultText);
						// package is optional: a missing tag adds "" rather than aborting the
						// parse.
						try {
							tagNode = curElement.getElementsByTagName(
									"package").item(0);
							valueNode = ((Element) tagNode).getChildNodes()
									.item(0);
							if (valueNode != null) {
								packageName = valueNode.getNodeValue();
							}
							packages.add(packageName);
						} catch (Exception e) {
							packages.add("");
						}
					}
				}
			}
		} catch (Exception e) {
			ErrorReporter task = new ErrorReporter(context);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						"parsing xml", e.toString(), "Noti_Queue");
			else
				task.execute("parsing xml", e.toString(), "Noti_Queue");
			e.printStackTrace();
		}
	}

	public static boolean isPackageInstalled(String packagename) {
		PackageManager pm = context.getPackageManager();
		try {
			// Any lookup failure other than NameNotFoundException propagates to the caller.
			pm.getApplicationInfo(packagename, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Checks existence only, not whether the file is complete.
	 */
	private static Boolean isDownloaded(String fileName) {
		File file = new File(context.getFilesDir() + AppConfig.notiAdDir, fileName);
		return file.exists();
	}

	public static void resetDisplayCounts() {
		for (int i = 0; i < adIds.size(); i++) {
			String adId = adIds.get(i);
			PreferenceCounter counter = new PreferenceCounter(context, adId);
			counter.reset();
		}
	}

	/**
	 * Drops ads whose image is not on disk, and download_install ads whose package is already
	 * installed.
	 */
	public static void removeInvalidEntries() {
		for (int i = 0; i < adIds.size(); i++) {
			if (!isDownloaded(getFileName(images.get(i)))
					|| (intentTypes.get(i).equals("download_install") && isPackageInstalled(packages
							.get(i)))) {
				removeEntry(i);
				// the next entry moved into this index, check it again
				i--;
			}
		}
	}
}

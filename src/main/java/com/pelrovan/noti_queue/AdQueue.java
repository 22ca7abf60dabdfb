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

	public AdQueue(Context adsnetContext) {
		context = adsnetContext;
	}
	static String getFileName(String fullFileName) {
		String out = fullFileName.substring(
				fullFileName.lastIndexOf('/') + 1, fullFileName.length());
		return out;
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
	
	public static void parseAdsXml() {
		final String xmlFileName = AppConfig.xmlFileName;
		try {
			File inFile = new File(context.getFilesDir() + AppConfig.offlineXmlDir,
					xmlFileName);
			FileInputStream fis = new FileInputStream(inFile);

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			try {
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
			NodeList nlinfos = doc.getElementsByTagName("infos");
			NodeList nl = doc.getElementsByTagName("ad");
			int ln = nl.getLength() ;
			if(ln == 0)
				noAds = true;
			for (int i = 0; i < nl.getLength(); i++) {
				String adID = "";
				String settingsID = "";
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

					Node ImgNode = curElement.getElementsByTagName(
							"offline_ad_type").item(0);
					Node curImgNode = ((Element) ImgNode).getChildNodes()
							.item(0);
					String type_xml = "";
					if (curImgNode != null) {
						type_xml = curImgNode.getNodeValue();
					}
					if (type_xml != null
							&& type_xml.equals(AppConfig.notiQueueType)) {
						ImgNode = curElement.getElementsByTagName("adID").item(
								0);
						curImgNode = ((Element) ImgNode).getChildNodes().item(
								0);
						if (curImgNode != null) {
							adID = curImgNode.getNodeValue();
						}
						adIds.add(adID);

						ImgNode = curElement.getElementsByTagName("image")
								.item(0);
						curImgNode = ((Element) ImgNode).getChildNodes().item(
								0);
						if (curImgNode != null) {
							imgUrl = curImgNode.getNodeValue();
						}
						images.add(imgUrl);

						ImgNode = curElement.getElementsByTagName("intentType")
								.item(0);
						curImgNode = ((Element) ImgNode).getChildNodes().item(
								0);
						if (curImgNode != null) {
							type = curImgNode.getNodeValue();
						}
						intentTypes.add(type);

						ImgNode = curElement.getElementsByTagName("intent")
								.item(0);
						curImgNode = ((Element) ImgNode).getChildNodes().item(
								0);
						if (curImgNode != null) {
							intent_uri = curImgNode.getNodeValue();
						}
						intents.add(intent_uri);

						ImgNode = curElement.getElementsByTagName("title")
								.item(0);
						curImgNode = ((Element) ImgNode).getChildNodes().item(
								0);
						if (curImgNode != null) {
							title = curImgNode.getNodeValue();
						}
						titles.add(title);

						ImgNode = curElement.getElementsByTagName("message")
								.item(0);
						curImgNode = ((Element) ImgNode).getChildNodes().item(
								0);
						if (curImgNode != null) {
							message = curImgNode.getNodeValue();
						}
						messages.add(message);

						ImgNode = curElement.getElementsByTagName("small_icon")
								.item(0);
						curImgNode = ((Element) ImgNode).getChildNodes().item(
								0);
						if (curImgNode != null) {
							icon = "noti_icons_" + curImgNode.getNodeValue();
						}
						icons.add(icon);

						ImgNode = curElement.getElementsByTagName(
								"max_display_times").item(0);
						curImgNode = ((Element) ImgNode).getChildNodes().item(
								0);
						if (curImgNode != null) {
							maxDisplayTime = curImgNode.getNodeValue().trim();
						}
						maxDisplayTimes.add(maxDisplayTime);

						ImgNode = curElement
								.getElementsByTagName("noti_condition").item(
										0);
						curImgNode = ((Element) ImgNode).getChildNodes().item(
								0);
						noti_condition = curImgNode != null ? curImgNode.getNodeValue().trim() : "";
						offlineFlags
								.add(noti_condition.equals("offline") ? true
										: false);

						ImgNode = curElement
								.getElementsByTagName("defualt_text").item(0);
						curImgNode = ((Element) ImgNode).getChildNodes().item(
								0);
						if (curImgNode != null) {
							defaultText = curImgNode.getNodeValue();
						}
						defaultTexts.add(defaultText);
						try {
							ImgNode = curElement.getElementsByTagName(
									"package").item(0);
							curImgNode = ((Element) ImgNode).getChildNodes()
									.item(0);
							if (curImgNode != null) {
								packageName = curImgNode.getNodeValue();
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
			if (Build.VERSION.SDK_INT >= 11)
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
			pm.getApplicationInfo(packagename, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static Boolean isDownloaded(String fileName) {
		File file = new File(context.getFilesDir() + AppConfig.notiAdDir, fileName);
		Boolean res = file.exists();
		return res;
	}

	public static void downloadImages() {
		for (int i = 0; i < adIds.size(); i++) {
			String adId = adIds.get(i);
			PreferenceCounter counter = new PreferenceCounter(context, adId);
			counter.reset();
		}
	}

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

/*
 * Holds the offline ad list as parallel static lists, where index i of every list describes the
 * same ad, filled by parsing the saved XML file. parseAds only appends and clearAll empties, so
 * callers clear before parsing. removeMissingImages and removeEntry drop whole rows so the indexes
 * stay aligned. Constructing an AdData only sets the shared Context that parseAds and the file
 * checks read, so one must exist before they run.
 */
package com.pelrovan.list.offline;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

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

public class AdData {
	/**
	 * Shared by every static method; each new AdData replaces it.
	 */
	static Context appContext;
	/**
	 * Entry i here and in each list below belongs to the same ad, in XML order among ads of the
	 * configured type.
	 */
	public static ArrayList<String> adIds;
	public static ArrayList<String> intentTypes;
	public static ArrayList<String> intents;
	public static ArrayList<String> images;
	public static ArrayList<String> titles;
	public static ArrayList<String> messages;
	public static ArrayList<String> smallIcons;
	public static ArrayList<String> maxDisplayTimes;
	public static ArrayList<Boolean> notiConditions;
	public static ArrayList<String> defaultTexts;
	public static ArrayList<String> icons;
	/**
	 * Set true by parseAds when the infos element has a non-empty ProviderLink.
	 */
	public static Boolean hasProviderLink = false;
	
	public static Boolean noAds = true;
	
	static 
	{
		adIds = new ArrayList<String>();
		intentTypes = new ArrayList<String>();
		intents = new ArrayList<String>(); 
		images = new ArrayList<String>();
		titles = new ArrayList<String>();
		messages = new ArrayList<String>();
		smallIcons = new ArrayList<String>();
		maxDisplayTimes = new ArrayList<String>();
		notiConditions = new ArrayList<Boolean>();
		defaultTexts = new ArrayList<String>();
		
		icons = new ArrayList<String>();
	}
	
	public AdData(Context context)
	{
		appContext = context;
	}
	
	/**
	 * Keeps the text after the last slash, e.g. "ads/img/banner.png" gives "banner.png"; with no
	 * slash lastIndexOf gives -1, so the whole string comes back.
	 */
	static String fileNameOf(String url)
	{
		return url.substring(url.lastIndexOf('/')+1, url.length());
	}
	
	public static void clearAll()
	{
		adIds.clear();
		intents.clear();
		intentTypes.clear();
		images.clear();
		titles.clear();
		messages.clear();
		smallIcons.clear();
		maxDisplayTimes.clear();
		notiConditions.clear();
		defaultTexts.clear();
		
		icons.clear();
	}
	
	/**
	 * Removes index i from each list in turn; an exception, such as an index out of range, is
	 * swallowed and leaves the lists after the failing one unchanged.
	 */
	private static void removeEntry(int i)
  	 {
     	try{
         	adIds.remove(i);
         	intents.remove(i);
         	intentTypes.remove(i);
         	images.remove(i);
         	titles.remove(i);
         	messages.remove(i);
         	smallIcons.remove(i);
         	maxDisplayTimes.remove(i);
         	notiConditions.remove(i);
         	defaultTexts.remove(i);
         	icons.remove(i);
     	}
     	catch(Exception e)
     	{
     		
     	}
     	
  	 }

	/**
	 * Checks the offline list folder under the app's internal files directory.
	 */
	private static Boolean fileExists(String fileName) {
		File filesDirectory = appContext.getFilesDir();
		File file = new File(filesDirectory + AppConfig.offlineListDir,
				fileName);

		return file.exists();
	}
	
	public static void parseAds()
	{
		String xmlFileName = AppConfig.xmlFileName;
		try
		{
			File filesDirectory = appContext.getFilesDir();
			File file = new File(filesDirectory + AppConfig.offlineXmlDir, xmlFileName);

			FileInputStream inputStream = new FileInputStream(file);

			DocumentBuilderFactory dbf = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			
			// Any failure from here to the end of the loop jumps to the catch, which keeps
			// whatever rows were already appended.
			Document doc = db.parse(inputStream, null);
			doc.getDocumentElement().normalize();

			// Only the first infos element is read; a missing attribute comes back from
			// getAttribute as an empty string.
			NodeList nodeLst = doc.getElementsByTagName("infos");
			if (nodeLst.getLength() > 0) {
				Element e = (Element) nodeLst.item(0);
				AppConfig.listProviderLink = e.getAttribute("ProviderLink");
				AppConfig.listProviderTitle = e.getAttribute("ProviderTitle");
				if (!AppConfig.listProviderLink.equals(""))
					hasProviderLink = true;
			}
			

			nodeLst = doc.getElementsByTagName("ad");

			// Each accepted ad appends one value to each list, an empty string where its element
			// has no text.
			for (int i = 0; i < nodeLst.getLength(); i++) {
				Node node = nodeLst.item(i);
				
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element e = (Element) node;
					
					Node child;
					Element curElement;
					
					// only ads of the configured list type are taken
					curElement = (Element)e.getElementsByTagName(
							"offline_ad_type").item(
							0);
					// item(0) is the element's text node; empty text skips the ad like a
					// non-matching type, while a missing element leaves curElement null, so the
					// next call throws and parsing ends in the catch, as it does for every tag
					// below.
					child = curElement.getChildNodes().item(0);
					
					if (child != null) {
						if (child.getNodeValue().equals(AppConfig.listType))
						{
							noAds = false;
						}
						else
						{
						continue;
						}
					}
					else
					{
						continue;
					}
					
					curElement = (Element)e.getElementsByTagName("adID").item(0);

						child = curElement.getChildNodes().item(0);

						if (child != null)
						{
							adIds.add(child.getNodeValue());
						} else {
							adIds.add("");
						}


					curElement = (Element)e.getElementsByTagName("image").item(0);

					child = curElement.getChildNodes()
							.item(0);
					if (child != null) {
						images.add(child.getNodeValue());
					} else {
						images.add("");
					}
					

					curElement = (Element)e.getElementsByTagName(
							"intentType").item(0);
					child = curElement.getChildNodes().item(0);

					if (child != null) {
						intentTypes.add(child.getNodeValue());
					} else {
						intentTypes.add("");
					}

					curElement = (Element)e.getElementsByTagName("intent").item(0);
					child = curElement.getChildNodes().item(0);

					if (child != null) {
						intents.add(child.getNodeValue());
					} else {
						intents.add("");
					}


					curElement = (Element)e
							.getElementsByTagName("title").item(0);
					child = curElement.getChildNodes()
							.item(0);

					if (child != null)
						titles.add(child.getNodeValue());
					else
						titles.add("");

					curElement = (Element)e.getElementsByTagName(
							"message").item(0);
					child = curElement.getChildNodes()
							.item(0);
					if (child != null) {
						messages.add(child.getNodeValue());
					} else
						messages.add("");

					
					curElement = (Element)e.getElementsByTagName("icon").item(0);

					child = curElement.getChildNodes().item(0);

					if (child != null) {
						AdData.icons.add(child.getNodeValue());
					} else
						AdData.icons.add("");

					
					curElement = (Element)e.getElementsByTagName("small_icon")
							.item(0);
					child = curElement.getChildNodes().item(0);

					if (child != null) {
						// kept as the drawable name, not a resource id
						smallIcons.add(
								"noti_icons_"
										+ child.getNodeValue());
					} else
						smallIcons
								.add(
										"");
					
					curElement = (Element)e.getElementsByTagName("max_display_times")
							.item(0);
					child = curElement.getChildNodes().item(0);

					if (child != null) {
						// Trimmed, unlike title and message, so whitespace around the number in
						// the XML is not stored.
						maxDisplayTimes.add(
								child.getNodeValue().trim());
					} else
						maxDisplayTimes.add(
								"");
							

					curElement = (Element)e
							.getElementsByTagName("noti_condition")
							.item(0);
					child = curElement.getChildNodes().item(0);

					// Stored as a flag that is true only when the trimmed text is exactly offline;
					// empty or any other text gives false.
					String notiCondition = child != null ? child.getNodeValue().trim() : "";
					notiConditions
							.add(notiCondition
									.equals("offline"));


					curElement = (Element)e
							.getElementsByTagName("defualt_text")
							.item(0);
					child = curElement.getChildNodes().item(0);
					if (child != null) {
						defaultTexts.add(
								child.getNodeValue());
					} else
						defaultTexts.add("");
					}
				}
			
		}
		catch(Exception e)
		{
			// From Honeycomb on, execute runs tasks one at a time, so the report goes to the
			// thread pool instead.
			ErrorReporter errorReporter = new ErrorReporter(appContext);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					errorReporter.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, "parsing xml",
							e.toString(), "Offline_List");
			else
				errorReporter.execute("parsing xml", e.toString(),
						"Offline_List");
			
			e.printStackTrace();
		}

	}
	
		// drops the entries whose image file is missing from the offline list folder
		public static void removeMissingImages()
		{
			// adIds.size() is read on each pass, so removals shorten the walk; e.g. with 3 ads and
			// the first image missing, row 0 is removed and i goes back to 0 for the former row 1.
			for(int i=0; i < adIds.size(); i++)
				{
					
					if (!fileExists(fileNameOf(images.get(i)))) {
						removeEntry(i);
						
						// the next entry has moved into index i
						i--;

					}
				}

		}

}

package com.pelrovan.splash.offline;

import android.content.Context;

import com.pelrovan.adsnet.AppConfig;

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
 * Static parallel lists holding one entry per splash ad from the offline XML. Index i refers to
 * the same ad in every list, so every add or remove has to touch all of them.
 */
public class OfflineAdList {
	/**
	 * Set by ViewClickStore.nextAdIndex, and -1 when no ad is under its display limit.
	 */
	public static int selectedIndex=0;
	public static ArrayList<String>  adIds  = new ArrayList<String>();
	public static ArrayList<String> intentTypes=new ArrayList<String>();
	public static ArrayList<String>  intents = new ArrayList<String>();
	public static ArrayList<String>  yesButtons = new ArrayList<String> ();
	public static ArrayList<String>  noButtons = new ArrayList<String> ();
	public static ArrayList<String> imageUrls=new ArrayList<String>();
    public static ArrayList<String> adTypes=new ArrayList<String>();
	public static ArrayList<Boolean> imageClickable = new ArrayList<Boolean>();
	static ViewClickStore clickStore;
	public static Context appContext;
	public static Boolean noAds= false;
	public static ArrayList<Boolean> clickedFlags = new ArrayList<Boolean>();
	public static ArrayList<String> titles = new ArrayList<String> ();
    public static ArrayList<String> messages = new ArrayList<String> ();
	public static ArrayList<String> firstColors= new ArrayList<String> ();
	public static ArrayList<String> secondColors= new ArrayList<String> ();
	public static ArrayList<String> backColors= new ArrayList<String> ();
	public static ArrayList<String> defaultTexts= new ArrayList<String> ();
	public static ArrayList<String> maxDisplayTimes= new ArrayList<String> ();

	public OfflineAdList(Context ctx) {
		super();
		// Only sets the shared static context, and each new instance overwrites it. loadAds needs
		// an instance to exist first.
		appContext=ctx;
	}
	
	/**
	 * Resets the selection and the noAds flag along with the lists.
	 */
	public static void clearLists() {
		
		selectedIndex=0;
		noAds=false;
		adIds.clear();
		intentTypes.clear();
		intents.clear();
		yesButtons.clear();
		noButtons.clear();
		imageUrls.clear();
		adTypes.clear();
		imageClickable.clear();
		clickedFlags.clear();
		titles.clear();
		messages.clear();
		firstColors.clear();
		secondColors.clear();
		backColors.clear();
		defaultTexts.clear();
		maxDisplayTimes.clear();
	}
	
	/**
	 * Appends one entry to every list for each <ad> whose offline_ad_type equals
	 * AppConfig.splashType. Other ads are skipped entirely, and nothing is cleared here.
	 */
	public static  void loadAds(){
		String xmlName = AppConfig.xmlFileName;
		//read click store
		clickStore = new ViewClickStore(appContext);

        try {
        	
			//prepare to parse xml
            File home = appContext.getFilesDir();			
			File file = new File(home + AppConfig.offlineXmlDir, xmlName );
            FileInputStream fis = new FileInputStream(file);
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			try {
				// no DOCTYPE, so no external entities
				dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// the parser does not know this feature
			}
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			
			Document doc = dBuilder.parse(fis, null);
			doc.getDocumentElement().normalize();
			
			NodeList nList = doc.getElementsByTagName("ad");
			
			// noAds is set only when there are no <ad> elements at all. If every ad is filtered
			// out, noAds stays false and the lists stay empty.
			if (nList.getLength() == 0) {
				noAds=true;
			}
				 
				for (int i = 0; i < nList.getLength(); i++) {
				 
					Node nNode = nList.item(i);
			 
					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) nNode;
						
						// Each tag read below is required. A missing one makes item(0) null, and
						// the exception ends parsing of all later ads.
						Element adTypeTag=(Element) eElement.getElementsByTagName("offline_ad_type").item( 0);
						Node adTypeNode=adTypeTag.getChildNodes().item(0);
						// A type tag with no text counts as a non-splash ad.
						if (adTypeNode==null || !adTypeNode.getNodeValue().equals(AppConfig.splashType)) {
							continue;
						}
						adTypes.add(AppConfig.imageType);
						
						
						Element adIdTag=(Element) eElement.getElementsByTagName("adID").item( 0);
						Node adIdNode=adIdTag.getChildNodes().item(0);
						// An empty tag is stored as "", never null.
						adIds.add((adIdNode!=null)?adIdNode.getNodeValue():"");
						
						Element imageTag=(Element) eElement.getElementsByTagName("image").item( 0);
						Node imageNode=imageTag.getChildNodes().item(0);
						imageUrls.add((imageNode!=null)?imageNode.getNodeValue():"");
						
						Element intentTypeTag=(Element) eElement.getElementsByTagName("intentType").item( 0);
						Node intentTypeNode=intentTypeTag.getChildNodes().item(0);
						intentTypes.add((intentTypeNode!=null)?intentTypeNode.getNodeValue():"");
						
						Element intentTag=(Element) eElement.getElementsByTagName("intent").item( 0);
						Node intentNode=intentTag.getChildNodes().item(0);
						intents.add((intentNode!=null)?intentNode.getNodeValue():"");
					
						Element yestag=(Element) eElement.getElementsByTagName("yes_button").item( 0);
						Node yesNode=yestag.getChildNodes().item(0);
						yesButtons.add((yesNode!=null)?yesNode.getNodeValue():"");
						
						Element noTag=(Element) eElement.getElementsByTagName("no_button").item( 0);
						Node noNode=noTag.getChildNodes().item(0);
						noButtons.add((noNode!=null)?noNode.getNodeValue():"");
						
						Element imageClickTag=(Element) eElement.getElementsByTagName("imageclick").item( 0);
						Node imageClickNode=imageClickTag.getChildNodes().item(0);
						// Only the exact text "1" makes the image clickable.
						if (imageClickNode!=null)
							imageClickable.add(imageClickNode.getNodeValue().equals("1"));
						else
							imageClickable.add(false);
						
						clickedFlags.add(false);

						Element titleTag=(Element) eElement.getElementsByTagName("title").item( 0);
						Node titleNode=titleTag.getChildNodes().item(0);
						titles.add((titleNode!=null)?titleNode.getNodeValue():"");
						
						Element messageTag=(Element) eElement.getElementsByTagName("message").item( 0);
						Node messageNode=messageTag.getChildNodes().item(0);
						messages.add((messageNode!=null)?messageNode.getNodeValue():"");
						
						Element color1Tag=(Element) eElement.getElementsByTagName("color1").item( 0);
						Node color1Node=color1Tag.getChildNodes().item(0);
						firstColors.add((color1Node!=null)?color1Node.getNodeValue():"");
						
						Element color2Tag=(Element) eElement.getElementsByTagName("color2").item( 0);
						Node color2Node=color2Tag.getChildNodes().item(0);
						secondColors.add((color2Node!=null)?color2Node.getNodeValue():"");
						
						Element backColorTag=(Element) eElement.getElementsByTagName("back_color").item( 0);
						Node backColorNode=backColorTag.getChildNodes().item(0);
						backColors.add((backColorNode!=null)?backColorNode.getNodeValue():"");
						
						// The tag name must match the XML exactly as spelled here.
						Element defaultTextTag=(Element) eElement.getElementsByTagName("defualt_text").item( 0);
						Node defaultTextNode=defaultTextTag.getChildNodes().item(0);
						defaultTexts.add((defaultTextNode!=null)?defaultTextNode.getNodeValue():"");
						
						Element maxDisplayTimesTag=(Element) eElement.getElementsByTagName("max_display_times").item( 0);
						Node maxDisplayTimesNode=maxDisplayTimesTag.getChildNodes().item(0);
						// Kept as text. ViewClickStore parses it with parseInt, so a non-number
						// makes ad selection throw.
						maxDisplayTimes.add((maxDisplayTimesNode!=null)?maxDisplayTimesNode.getNodeValue():"");
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			} 
        // Runs even after a parse error, choosing from whatever was loaded before it.
        if (!noAds)
        	selectedIndex = clickStore.nextAdIndex();
	
	}
	/**
	 * Requires loadAds to have run first, because clickStore is created there.
	 */
	public static void persistCounts() {
		clickStore.saveAll();
		
	}	
}

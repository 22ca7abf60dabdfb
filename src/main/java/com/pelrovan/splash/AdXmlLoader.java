/*
 * Reads the splash ad XML from the app's files directory into static parallel lists, one entry per
 * Image element, then picks which ad to show. parseAdFile fills the lists and sets noAds and
 * chosenIndex; other classes, such as the WebView client and the stats task, read an ad's fields
 * by indexing a list with chosenIndex. The constructor must run first because it stores the
 * Context that parseAdFile uses, and reset should be called before a fresh parse since parsing
 * only appends. Parse failures are reported through ErrorReporter and leave noAds true.
 */
package com.pelrovan.splash;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.pelrovan.adsnet.AppConfig;
import com.pelrovan.adsnet.ErrorReporter;

public class AdXmlLoader {



	/**
	 * Set by the constructor and shared by all instances; parseAdFile needs it for the files
	 * directory, the ViewClickStore and error reports.
	 */
	static Context appContext;

	/**
	 * Index of the ad to show in every list below; -1 means none was chosen.
	 */
	public static int chosenIndex = -1;

	/**
	 * The lists below are parallel: entry i of each describes the i-th Image element parsed, so
	 * they must be appended to in the same order.
	 */
	public static ArrayList<String> adIds = new ArrayList<String>();
	public static ArrayList<String> intentTypes = new ArrayList<String>();
	public static ArrayList<String> intents = new ArrayList<String>();
	public static ArrayList<String> yesButtons = new ArrayList<String>();
	public static ArrayList<String> noButtons = new ArrayList<String>();
	public static ArrayList<String> urls = new ArrayList<String>();
	public static ArrayList<String> types = new ArrayList<String>();
	public static ArrayList<String> frequencies = new ArrayList<String>();
	public static ArrayList<Boolean> imageClicks = new ArrayList<Boolean>();
	public static ArrayList<String> packages = new ArrayList<String>();

	/**
	 * True until parseAdFile finds at least one Image element, and set back to true on a parse
	 * failure or when no ad index is chosen.
	 */
	public static Boolean noAds = true;
	/**
	 * Derived from providerLinks: true when that ad's link text is non-empty.
	 */
	public static ArrayList<Boolean> hasProviderLink = new ArrayList<Boolean>();
	public static ArrayList<String> text1s = new ArrayList<String>();
	public static ArrayList<String> text2s = new ArrayList<String>();
	public static ArrayList<String> color1s = new ArrayList<String>();
	public static ArrayList<String> color2s = new ArrayList<String>();
	public static ArrayList<String> backColors = new ArrayList<String>();
	/**
	 * Holds the install_insist text, with "0" when the element is empty rather than the empty
	 * string the other fields use.
	 */
	public static ArrayList<String> installInsist = new ArrayList<String>();
	public static ArrayList<String> providerTitles = new ArrayList<String>();
	public static ArrayList<String> providerLinks = new ArrayList<String>();
	public static ArrayList<String> smsEmails = new ArrayList<String>();



	/**
	 * Only stores the context in the static field; the parsed data is static and not tied to this
	 * instance.
	 */
	public AdXmlLoader(Context context)
	{
		appContext = context;
	}

	/**
	 * Returns every list and flag to its initial state: all twenty lists are emptied, chosenIndex
	 * becomes -1 and noAds true.
	 */
	public static void reset()
	{
		chosenIndex = -1;
		adIds.clear();
		intents.clear();
		intentTypes.clear();
		yesButtons.clear();
		noButtons.clear();
		urls.clear();
		types.clear();
		frequencies.clear();
		imageClicks.clear();
		packages.clear();
		text1s.clear();
		text2s.clear();
		color1s.clear();
		color2s.clear();
		backColors.clear();
		installInsist.clear();
		providerTitles.clear();
		providerLinks.clear();
		smsEmails.clear();
		hasProviderLink.clear();
		noAds = true;

	}

	/**
	 * Reads <files dir>/splash_ad/<fileName>, appends one entry per Image element to each list,
	 * then asks ViewClickStore for the index to show. Earlier entries are not cleared, so two
	 * calls without reset leave each ad listed twice.
	 */
	public static void parseAdFile(String fileName)
	{

		try {

			File root = appContext.getFilesDir();
			File file = new File(root + "/splash_ad", fileName);

			FileInputStream fin = new FileInputStream(file);


			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc;
			// The stream is closed whether or not parsing succeeds; a parse error still reaches
			// the outer catch.
			try {
				doc = db.parse(fin, null);
			} finally {
				fin.close();
			}





			doc.getDocumentElement().normalize();

			// getElementsByTagName searches the whole document, so Image elements at any depth are
			// read, in document order.
			NodeList nodeList = doc.getElementsByTagName("Image");

			// noAds is cleared as soon as one Image element exists, before any of its fields are
			// checked.
			if(nodeList.getLength() != 0)
			{
				noAds = false;
			}




			for (int s = 0; s < nodeList.getLength(); s++) {

				Node adNode = nodeList.item(s);

				if (adNode.getNodeType() == Node.ELEMENT_NODE) {

					Element adElement = (Element) adNode;

					String type = "";
					// A missing type element makes elType null and the next line throw, so the ad
					// falls back to the image type; an empty one yields the empty string instead.
					try {
						Element elType = (Element) adElement.getElementsByTagName("type").item(0);
						NodeList lstNmElType = elType.getChildNodes();
						Node n = lstNmElType.item(0);
						if(n != null)
							type = n.getNodeValue();
						else
							type = "";
						types.add(type);
					}
					catch(Exception ex)
					{
						types.add(AppConfig.imageType);
					}

					Log.d("splash type", "" + types.get(types.size()-1));


					// From here on each field element is required: if one is missing,
					// getChildNodes throws on null and the outer catch ends the whole parse.
					Element elAdID = (Element) adElement.getElementsByTagName("adID").item(0);



					NodeList lstNmElAdID = elAdID.getChildNodes();
					String adId;
					// Only the first child node's value is read; an element with no children gives
					// the empty string.
					Node n = lstNmElAdID.item(0);
					if(n != null)
						adId = n.getNodeValue();
					else
						adId = "";
					adIds.add(adId);


					Element elurl = (Element) adElement.getElementsByTagName("url").item(0);



					NodeList lstNmElurl = elurl.getChildNodes();
					String url;
					n = lstNmElurl.item(0);
					if(n != null)
						url = n.getNodeValue();
					else
						url = "";
					urls.add(url);


					Element elpack = (Element) adElement.getElementsByTagName("package").item(0);



					NodeList lstNmElpack = elpack.getChildNodes();
					String pack;
					n = lstNmElpack.item(0);
					if(n != null)
						pack = n.getNodeValue();
					else
						pack = "";
					packages.add(pack);


					Element intentTypeE = (Element) adElement.getElementsByTagName("intentType").item(0);
					NodeList lstNmElIntentType = intentTypeE.getChildNodes();
					Node intentTypeNode = lstNmElIntentType.item(0);

					String intentType;


					if (intentTypeNode != null)
						intentType = intentTypeNode.getNodeValue();
					else
						intentType = "";
					intentTypes.add(intentType);


					Element intentE = (Element) adElement.getElementsByTagName("intent").item(0);
					NodeList lstNmElIntent = intentE.getChildNodes();
					Node intentNode = lstNmElIntent.item(0);

					String intent;
					if (intentNode != null)
						intent = intentNode.getNodeValue();
					else
						intent = "";
					intents.add(intent);


					Element yesB = (Element) adElement.getElementsByTagName("yes_button").item(0);
					NodeList lstNmElYesB = yesB.getChildNodes();
					Node yesButtonNode = lstNmElYesB.item(0);

					String yesButton;
					if (yesButtonNode != null)
						yesButton = yesButtonNode.getNodeValue();
					else
						yesButton = "";
					yesButtons.add(yesButton);


					Element noB = (Element) adElement.getElementsByTagName("no_button").item(0);
					NodeList lstNmElno = noB.getChildNodes();
					Node noButtonNode = lstNmElno.item(0);

					String noButton;
					if (noButtonNode != null)
						noButton = noButtonNode.getNodeValue();
					else
						noButton = "";
					noButtons.add(noButton);


					Element frequencyE = (Element) adElement.getElementsByTagName("frequency").item(0);
					NodeList lstNmElFrequency = frequencyE.getChildNodes();
					Node frequencyNode = lstNmElFrequency.item(0);

					String frequency;
					if (frequencyNode != null)
						frequency = frequencyNode.getNodeValue();
					else
						frequency = "";
					frequencies.add(frequency);
					Element imageClickE = (Element) adElement.getElementsByTagName("imageclick").item(0);
					NodeList lstNmElImageClick = imageClickE.getChildNodes();
					Node imageClickNode = lstNmElImageClick.item(0);

					// Only the exact text "1" counts as true; "true", " 1" or an empty element
					// give false.
					if (imageClickNode != null)
						imageClicks.add(imageClickNode.getNodeValue().equals("1"));
					else
						imageClicks.add(false);
					Element providerT = (Element) adElement.getElementsByTagName("ProviderTitle").item(0);
					NodeList lstNmElProviderT = providerT.getChildNodes();
					Node providerTitleNode = lstNmElProviderT.item(0);

					String providerTitle;
					if (providerTitleNode != null)
						providerTitle = providerTitleNode.getNodeValue();
					else
						providerTitle = "";
					providerTitles.add(providerTitle);
					Element providerL = (Element) adElement.getElementsByTagName("ProviderLink").item(0);
					NodeList lstNmElProviderL = providerL.getChildNodes();
					Node providerLinkNode = lstNmElProviderL.item(0);

					String providerLink;
					if (providerLinkNode != null)
						providerLink = providerLinkNode.getNodeValue();
					else
						providerLink = "";
					providerLinks.add(providerLink);
					if(!providerLink.equals(""))
						hasProviderLink.add(true);
					else
						hasProviderLink.add(false);
					Element text1 = (Element) adElement.getElementsByTagName("text1").item(0);
					NodeList lstNmElText1 = text1.getChildNodes();
					Node text1Node = lstNmElText1.item(0);

					String text1String;
					if (text1Node != null)
						text1String = text1Node.getNodeValue();
					else
						text1String = "";
					text1s.add(text1String);
					Element text2 = (Element) adElement.getElementsByTagName("text2").item(0);
					NodeList lstNmElText2 = text2.getChildNodes();
					Node text2Node = lstNmElText2.item(0);

					String text2String;
					if (text2Node != null)
						text2String = text2Node.getNodeValue();
					else
						text2String = "";
					text2s.add(text2String);
					Element color1 = (Element) adElement.getElementsByTagName("color1").item(0);
					NodeList lstNmElColor1 = color1.getChildNodes();
					Node color1Node = lstNmElColor1.item(0);

					String color1String;
					if (color1Node != null)
						color1String = color1Node.getNodeValue();
					else
						color1String = "";
					color1s.add(color1String);
					Element color2 = (Element) adElement.getElementsByTagName("color2").item(0);
					NodeList lstNmElColor2 = color2.getChildNodes();
					Node color2Node = lstNmElColor2.item(0);

					String color2String;
					if (color2Node != null)
						color2String = color2Node.getNodeValue();
					else
						color2String = "";
					color2s.add(color2String);
					Element backColor = (Element) adElement.getElementsByTagName("back_color").item(0);
					NodeList lstNmElBackColor = backColor.getChildNodes();
					Node backColorNode = lstNmElBackColor.item(0);

					String backColorString;
					if (backColorNode != null)
						backColorString = backColorNode.getNodeValue();
					else
						backColorString = "";
					backColors.add(backColorString);
					Element installInsistE = (Element) adElement.getElementsByTagName("install_insist").item(0);
					NodeList lstNmElInstallInsist = installInsistE.getChildNodes();
					Node installInsistNode = lstNmElInstallInsist.item(0);

					String installInsistString;
					if (installInsistNode != null)
						installInsistString = installInsistNode.getNodeValue();
					else
						installInsistString = "0";
					installInsist.add(installInsistString);
					Element smsEmailE = (Element) adElement.getElementsByTagName("sms_email").item(0);
					NodeList lstNmElSmsEmail = smsEmailE.getChildNodes();
					Node smsEmailNode = lstNmElSmsEmail.item(0);

					String smsEmailString;
					if (smsEmailNode != null)
						smsEmailString = smsEmailNode.getNodeValue();
					else
						smsEmailString = "";
					smsEmails.add(smsEmailString);
				}

			}

		} catch (Exception e) {
			// Any failure, including a missing file, marks the load as having no ads.
			noAds = true;

			ErrorReporter err_report_task = new ErrorReporter(appContext);
			// From Honeycomb on, executeOnExecutor with the thread pool lets the report run in
			// parallel with other AsyncTasks; older releases use execute.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				err_report_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "parsing xml", e.toString(), "Splash");
			else
				err_report_task.execute("parsing xml", e.toString(), "Splash");

			e.printStackTrace();
		}


		// Once the ads are read, pick the one to show
		if(!noAds)
		{
			ViewClickStore store = new ViewClickStore(appContext);
			// Selection is left to ViewClickStore; a result of -1 is treated as no ad to show, so
			// noAds goes back to true and callers can check noAds alone.
			chosenIndex = store.nextAdIndex();
			if(chosenIndex == -1)
				noAds = true;
		}

	}



}

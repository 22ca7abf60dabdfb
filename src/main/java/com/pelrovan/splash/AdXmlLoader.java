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



	static Context appContext;

	public static int chosenIndex = -1;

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

	public static Boolean noAds = true;
	public static ArrayList<Boolean> hasProviderLink = new ArrayList<Boolean>();
	public static ArrayList<String> text1s = new ArrayList<String>();
	public static ArrayList<String> text2s = new ArrayList<String>();
	public static ArrayList<String> color1s = new ArrayList<String>();
	public static ArrayList<String> color2s = new ArrayList<String>();
	public static ArrayList<String> backColors = new ArrayList<String>();
	public static ArrayList<String> installInsist = new ArrayList<String>();
	public static ArrayList<String> providerTitles = new ArrayList<String>();
	public static ArrayList<String> providerLinks = new ArrayList<String>();
	public static ArrayList<String> smsEmails = new ArrayList<String>();



	public AdXmlLoader(Context context)
	{
		appContext = context;
	}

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

	public static void parseAdFile(String fileName)
	{

		try {

			File root = appContext.getFilesDir();
			File file = new File(root + "/splash_ad", fileName);

			FileInputStream fin = new FileInputStream(file);


			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc;
			try {
				doc = db.parse(fin, null);
			} finally {
				fin.close();
			}





			doc.getDocumentElement().normalize();

			NodeList nodeList = doc.getElementsByTagName("Image");

			if(nodeList.getLength() != 0)
			{
				noAds = false;
			}




			for (int s = 0; s < nodeList.getLength(); s++) {

				Node fstNode = nodeList.item(s);

				if (fstNode.getNodeType() == Node.ELEMENT_NODE) {

					Element fstElmnt = (Element) fstNode;

					String type = "";
					try {
						Element elType = (Element) fstElmnt.getElementsByTagName("type").item(0);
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


					Element elAdID = (Element) fstElmnt.getElementsByTagName("adID").item(0);



					NodeList lstNmElAdID = elAdID.getChildNodes();
					String adId;
					Node n = lstNmElAdID.item(0);
					if(n != null)
						adId = n.getNodeValue();
					else
						adId = "";
					adIds.add(adId);


					Element elurl = (Element) fstElmnt.getElementsByTagName("url").item(0);



					NodeList lstNmElurl = elurl.getChildNodes();
					String url;
					n = lstNmElurl.item(0);
					if(n != null)
						url = n.getNodeValue();
					else
						url = "";
					urls.add(url);


					Element elpack = (Element) fstElmnt.getElementsByTagName("package").item(0);



					NodeList lstNmElpack = elpack.getChildNodes();
					String pack;
					n = lstNmElpack.item(0);
					if(n != null)
						pack = n.getNodeValue();
					else
						pack = "";
					packages.add(pack);


					Element intentTypeE = (Element) fstElmnt.getElementsByTagName("intentType").item(0);
					NodeList lstNmElIntentType = intentTypeE.getChildNodes();
					Node lstNode2 = lstNmElIntentType.item(0);

					String intentType;


					if (lstNode2 != null)
						intentType = lstNode2.getNodeValue();
					else
						intentType = "";
					intentTypes.add(intentType);


					Element intentE = (Element) fstElmnt.getElementsByTagName("intent").item(0);
					NodeList lstNmElIntent = intentE.getChildNodes();
					Node lstNode3 = lstNmElIntent.item(0);

					String intent;
					if (lstNode3 != null)
						intent = lstNode3.getNodeValue();
					else
						intent = "";
					intents.add(intent);


					Element yesB = (Element) fstElmnt.getElementsByTagName("yes_button").item(0);
					NodeList lstNmElYesB = yesB.getChildNodes();
					Node lstNode4 = lstNmElYesB.item(0);

					String yesButton;
					if (lstNode4 != null)
						yesButton = lstNode4.getNodeValue();
					else
						yesButton = "";
					yesButtons.add(yesButton);


					Element noB = (Element) fstElmnt.getElementsByTagName("no_button").item(0);
					NodeList lstNmElno = noB.getChildNodes();
					Node lstNode5 = lstNmElno.item(0);

					String noButton;
					if (lstNode5 != null)
						noButton = lstNode5.getNodeValue();
					else
						noButton = "";
					noButtons.add(noButton);


					Element frequencyE = (Element) fstElmnt.getElementsByTagName("frequency").item(0);
					NodeList lstNmElFrequency = frequencyE.getChildNodes();
					Node lstNode6 = lstNmElFrequency.item(0);

					String frequency;
					if (lstNode6 != null)
						frequency = lstNode6.getNodeValue();
					else
						frequency = "";
					frequencies.add(frequency);
					Element imageClickE = (Element) fstElmnt.getElementsByTagName("imageclick").item(0);
					NodeList lstNmElImageClick = imageClickE.getChildNodes();
					Node lstNode7 = lstNmElImageClick.item(0);

					if (lstNode7 != null)
						imageClicks.add(lstNode7.getNodeValue().equals("1"));
					else
						imageClicks.add(false);
					Element providerT = (Element) fstElmnt.getElementsByTagName("ProviderTitle").item(0);
					NodeList lstNmElProviderT = providerT.getChildNodes();
					Node lstNode8 = lstNmElProviderT.item(0);

					String providerTitle;
					if (lstNode8 != null)
						providerTitle = lstNode8.getNodeValue();
					else
						providerTitle = "";
					providerTitles.add(providerTitle);
					Element providerL = (Element) fstElmnt.getElementsByTagName("ProviderLink").item(0);
					NodeList lstNmElProviderL = providerL.getChildNodes();
					Node lstNode9 = lstNmElProviderL.item(0);

					String providerLink;
					if (lstNode9 != null)
						providerLink = lstNode9.getNodeValue();
					else
						providerLink = "";
					providerLinks.add(providerLink);
					if(!providerLink.equals(""))
						hasProviderLink.add(true);
					else
						hasProviderLink.add(false);
					Element text1 = (Element) fstElmnt.getElementsByTagName("text1").item(0);
					NodeList lstNmElText1 = text1.getChildNodes();
					Node lstNode10 = lstNmElText1.item(0);

					String text1String;
					if (lstNode10 != null)
						text1String = lstNode10.getNodeValue();
					else
						text1String = "";
					text1s.add(text1String);
					Element text2 = (Element) fstElmnt.getElementsByTagName("text2").item(0);
					NodeList lstNmElText2 = text2.getChildNodes();
					Node lstNode11 = lstNmElText2.item(0);

					String text2String;
					if (lstNode11 != null)
						text2String = lstNode11.getNodeValue();
					else
						text2String = "";
					text2s.add(text2String);
					Element color1 = (Element) fstElmnt.getElementsByTagName("color1").item(0);
					NodeList lstNmElColor1 = color1.getChildNodes();
					Node lstNode12 = lstNmElColor1.item(0);

					String color1String;
					if (lstNode12 != null)
						color1String = lstNode12.getNodeValue();
					else
						color1String = "";
					color1s.add(color1String);
					Element color2 = (Element) fstElmnt.getElementsByTagName("color2").item(0);
					NodeList lstNmElColor2 = color2.getChildNodes();
					Node lstNode13 = lstNmElColor2.item(0);

					String color2String;
					if (lstNode13 != null)
						color2String = lstNode13.getNodeValue();
					else
						color2String = "";
					color2s.add(color2String);
					Element backColor = (Element) fstElmnt.getElementsByTagName("back_color").item(0);
					NodeList lstNmElBackColor = backColor.getChildNodes();
					Node lstNode14 = lstNmElBackColor.item(0);

					String backColorString;
					if (lstNode14 != null)
						backColorString = lstNode14.getNodeValue();
					else
						backColorString = "";
					backColors.add(backColorString);
					Element installInsistE = (Element) fstElmnt.getElementsByTagName("install_insist").item(0);
					NodeList lstNmElInstallInsist = installInsistE.getChildNodes();
					Node lstNode15 = lstNmElInstallInsist.item(0);

					String installInsistString;
					if (lstNode15 != null)
						installInsistString = lstNode15.getNodeValue();
					else
						installInsistString = "0";
					installInsist.add(installInsistString);
					Element smsEmailE = (Element) fstElmnt.getElementsByTagName("sms_email").item(0);
					NodeList lstNmElSmsEmail = smsEmailE.getChildNodes();
					Node lstNode16 = lstNmElSmsEmail.item(0);

					String smsEmailString;
					if (lstNode16 != null)
						smsEmailString = lstNode16.getNodeValue();
					else
						smsEmailString = "";
					smsEmails.add(smsEmailString);
				}

			}

		} catch (Exception e) {
			noAds = true;

			ErrorReporter err_report_task = new ErrorReporter(appContext);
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
			chosenIndex = store.nextAdIndex();
			if(chosenIndex == -1)
				noAds = true;
		}

	}



}

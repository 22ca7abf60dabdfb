package com.pelrovan.admob.click.offline;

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

/**
 * Parses the offline ad XML into parallel static lists. Index i in every list belongs to the same
 * ad, so each accepted ad must add exactly one entry to each list.
 */
public class OfflineAdParser {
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
    /**
     * hasProvider and noAds are only ever set to true here. clearLists does not reset them.
     */
    public static Boolean hasProvider = false;

    public static Boolean noAds = false;
    /**
     * Static and replaced by each new instance. parseOfflineAds uses whichever context was set
     * last, so an instance must be created before the first parse.
     */
    static Context context;

    public OfflineAdParser(Context context) {
        this.context = context;
    }

    /**
     * Empties only the per-ad lists, not the flags or the provider fields in AppConfig.
     */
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
    }

    /**
     * Results are appended, so call clearLists first to avoid duplicates. Any error is reported
     * and ends parsing, and the entries already added stay.
     */
    public static void parseOfflineAds() {
        String fileName = AppConfig.xmlFileName;


        try {
            File file = context.getFilesDir();
            // The directory string is appended directly to the files dir path, so offlineXmlDir
            // must begin with a separator.
            File xmlFile = new File(file + AppConfig.offlineXmlDir, fileName);

            FileInputStream xmlInputStream = new FileInputStream(xmlFile);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references are left unexpanded in the parsed document.
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(xmlInputStream, null);
            // Merges adjacent text nodes so that item(0) below returns the whole text of an
            // element.
            doc.getDocumentElement().normalize();

            NodeList nList_infos = doc.getElementsByTagName("infos");
            // Only the first infos element is read. An empty ProviderLink leaves hasProvider
            // unchanged.
            if (nList_infos.getLength() > 0) {
                Element cfg = (Element) nList_infos.item(0);
                AppConfig.bannerProviderLink = cfg.getAttribute("ProviderLink");
                AppConfig.bannerProviderTitle = cfg.getAttribute("ProviderTitle");
                if (!AppConfig.bannerProviderLink.equals(""))
                    hasProvider = true;
            }

            NodeList nList_ad = doc.getElementsByTagName("ad");
            // noAds depends only on whether any ad element exists, not on whether any ad matches
            // the banner type.
            if (nList_ad.getLength() == 0)
                noAds = true;

            for (int i = 0; i < nList_ad.getLength(); i++) {
                Node ad = nList_ad.item(i);


                if (ad.getNodeType() == Node.ELEMENT_NODE) {
                    Element element_ad = (Element) ad;
                    // Only ads whose offline_ad_type text equals AppConfig.bannerType are kept,
                    // and an ad with an empty type is skipped. getElementsByTagName also matches
                    // nested tags, and item(0) takes the first one in document order.
                    Element element_offlineAdType = (Element) element_ad.getElementsByTagName("offline_ad_type").item(0);
                    Node child_offlineAdType = element_offlineAdType.getChildNodes().item(0);
                    if (child_offlineAdType != null) {
                        String offlineAdType = child_offlineAdType.getNodeValue();
                        if (offlineAdType.equals(AppConfig.bannerType)) {

                            // Every field element must exist in a matching ad. A missing one
                            // throws and ends parsing with the lists left at different lengths. An
                            // empty element gives "".
                            Element element_adID = (Element) element_ad.getElementsByTagName("adID").item(0);
                            Node child_adID = element_adID.getChildNodes().item(0);
                            String value_adID;
                            if (child_adID != null)
                                value_adID = child_adID.getNodeValue();
                            else
                                value_adID = "";
                            adIds.add(value_adID);

                            Element element_image = (Element) element_ad.getElementsByTagName("image").item(0);
                            Node child_image = element_image.getChildNodes().item(0);
                            String value_image;
                            if (child_image != null)
                                value_image = child_image.getNodeValue();
                            else
                                value_image = "";
                            images.add(value_image);

                            Element element_intentType = (Element) element_ad.getElementsByTagName("intentType").item(0);
                            Node child_intentType = element_intentType.getChildNodes().item(0);
                            String value_intentType;
                            if (child_intentType != null)
                                value_intentType = child_intentType.getNodeValue();
                            else
                                value_intentType = "";
                            intentTypes.add(value_intentType);


                            Element element_intent = (Element) element_ad.getElementsByTagName("intent").item(0);
                            Node child_intent = element_intent.getChildNodes().item(0);
                            String value_intent;
                            if (child_intent != null)
                                value_intent = child_intent.getNodeValue();
                            else
                                value_intent = "";
                            intents.add(value_intent);

                            Element element_title = (Element) element_ad.getElementsByTagName("title").item(0);
                            Node child_title = element_title.getChildNodes().item(0);
                            String value_title;
                            if (child_title != null)
                                value_title = child_title.getNodeValue();
                            else
                                value_title = "";
                            titles.add(value_title);

                            Element element_message = (Element) element_ad.getElementsByTagName("message").item(0);
                            Node child_message = element_message.getChildNodes().item(0);
                            String value_message;
                            if (child_message != null)
                                value_message = child_message.getNodeValue();
                            else
                                value_message = "";
                            messages.add(value_message);

                            Element element_icon = (Element) element_ad.getElementsByTagName("small_icon").item(0);
                            Node child_icon = element_icon.getChildNodes().item(0);
                            String value_icon;
                            // The prefix is added only when the element has text, e.g. 5 is stored
                            // as noti_icons_5. An empty element stays "".
                            if (child_icon != null)
                                value_icon = "noti_icons_" + child_icon.getNodeValue();
                            else
                                value_icon = "";
                            icons.add(value_icon);

                            Element element_displayTimes = (Element) element_ad.getElementsByTagName("max_display_times").item(0);
                            Node child_displayTimes = element_displayTimes.getChildNodes().item(0);
                            String value_displayTimes;
                            // Trimmed, unlike title or message, so surrounding whitespace never
                            // reaches the stored value, e.g. " 3 " becomes "3".
                            if (child_displayTimes != null)
                                value_displayTimes = child_displayTimes.getNodeValue().trim();
                            else
                                value_displayTimes = "";
                            maxDisplayTimes.add(value_displayTimes);


                            Element element_notiFlag = (Element) element_ad.getElementsByTagName("noti_condition").item(0);
                            Node child_notiFlag = element_notiFlag.getChildNodes().item(0);
                            String value_notiFlag = child_notiFlag != null ? child_notiFlag.getNodeValue().trim() : "";
                            // True only for the exact text "offline" after trimming. Anything
                            // else, including empty, is false.
                            offlineFlags.add(value_notiFlag.equals("offline"));
                            // The tag name must match the XML exactly as spelled here.
                            Element element_defaultText = (Element) element_ad.getElementsByTagName("defualt_text").item(0);
                            Node child_defaultText = element_defaultText.getChildNodes().item(0);
                            String value_defaultText;
                            if (child_defaultText != null)
                                value_defaultText = child_defaultText.getNodeValue();
                            else
                                value_defaultText = "";
                            defaultTexts.add(value_defaultText);

                        }
                    }
                }

            }

        } catch (Exception e) {
            ErrorReporter reporter = new ErrorReporter(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                reporter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "parsing xml", e.toString(), "Offline_Banner");
            } else {
                reporter.execute("parsing xml", e.toString(), "Offline_Banner");
            }
            e.printStackTrace();

        }
    }
}

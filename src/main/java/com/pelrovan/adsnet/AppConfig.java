/*
 * Holds the SDK's shared settings as public, mutable static strings: version labels, ad type tags,
 * offline storage directories, a record separator, and provider titles and links. Two helpers read
 * from the host app's context. getWebserviceChooser supplies the suffix that ErrorReporter and
 * OfflineReporter splice into the webservice host name. hasStoragePermission tests the
 * external-storage write grant.
 */
package com.pelrovan.adsnet;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class AppConfig {

    public static String version = "2.094";
    public static String releaseDate = "95_05_26";

    /**
     * Provider titles, links and URLs start empty and are neither final nor private, so any code
     * can assign them at runtime and every reader sees the latest value.
     */
    public static String bannerProviderTitle = "";
    public static String bannerProviderLink = "";
    public static String listUrl = "";
    public static String splashUrl = "";
    public static String listProviderTitle = "";
    public static String listProviderLink = "";

    public static String videoFolder = "/mnt/sdcard/@Video/";
    public static String videoXmlFileName = "AVxml.txt";
    public static String separator = "##";
    public static String identity = "";

    public static String imageType = "image";
    public static String webviewType = "webview";
    public static String webviewStayInType = "webview_with_button_stay_in";
    public static String webviewGoOutType = "webview_with_button_go_out";
    public static String popupType = "popup";
    public static String forceCloseType = "forceclose";
    public static String notiQueueType = "noti_queue";
    public static String bannerType = "banner";
    public static String listType = "list";
    public static String splashType = "splash";

    public static String offlineXmlDir = "/offline_ad_xml";
    public static String xmlFileName = "xml.xml";
    public static String offlineBannerDir = "/OfflineBanner";
    public static String notiAdDir = "/noti_ad";
    public static String offlineListDir = "/OfflineList";
    public static String offlineSplashDir = "/OfflineSplash";

    /**
     * The resource is looked up by name at runtime, so the host app supplies it. If no such
     * resource exists, getIdentifier returns 0 and getString throws; the catch swallows that and
     * leaves "", so the host becomes "webservice.adserver.example".
     */
    public static String getWebserviceChooser(Context context) {
        String chooser = "";
        try {
            int resID = context.getResources().getIdentifier("webservice_chooser", "string", context.getPackageName());
            chooser = context.getString(resID);
        } catch (Exception e) {
        }
        return chooser;
    }

    /**
     * Starts at true, so if the permission check itself throws, the method reports the permission
     * as granted; otherwise it is true only for PERMISSION_GRANTED.
     */
    public static boolean hasStoragePermission(Context context) {
        boolean output = true;
        try {
            int hasStoragePermission = context.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            output = hasStoragePermission == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
        }
        return output;
    }

}

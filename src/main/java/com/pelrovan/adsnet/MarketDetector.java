package com.pelrovan.adsnet;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class MarketDetector {
    public static String playStorePackage = "com.android.vending";
    public static String bazaarPackage = "com.farsitel.bazaar";
    public static String myketPackage = "ir.mservices.market";
    public static String candoPackage = "com.ada.market";
    public static String iranAppsPackage = "ir.tgbs.android.iranapp";

    public static String playStoreLabel = "PLAY_STORE";
    public static String bazaarLabel = "CAFFE_BAZZAR";
    public static String myketLabel = "MYKET";
    public static String candoLabel = "CANDO";
    public static String iranAppsLabel = "IRAN_APPS";

    public static String googlePrefix = "google";
    public static String marketPrefix = "market";
    public static String bazaarPrefix = "bazaar";
    public static String myketPrefix = "myket";
    public static String candoPrefix = "cando";

    Context context;
    String separator = ",";

    private Boolean isInstalled(String packageListitem) {
        PackageManager pkManager = context.getPackageManager();
        try {
            pkManager.getPackageInfo(packageListitem,
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // Application is not installed
            return false;
        }
        return true;
    }

    public Boolean isBazaarInstalled() {
        return isInstalled(bazaarPackage);
    }

    public String buildInstalledMarkets(Context _context){
        context = _context;

        String _markets = "";

        if (isInstalled(playStorePackage)) {
            _markets += playStoreLabel + separator;
        }

        if (isInstalled(bazaarPackage)) {
            _markets += bazaarLabel + separator;
        }

        if (isInstalled(candoPackage)) {
            _markets += candoLabel + separator;
        }

        if (isInstalled(myketPackage)) {
            _markets += myketLabel + separator;
        }

        if (isInstalled(iranAppsPackage)) {
            _markets += iranAppsLabel;
        }

        return _markets;
    }

    public String applyPackage(Intent[] results, String market) {

        if (market.startsWith(googlePrefix)) {
            if (isPlayStoreInstalled()) {
                results[0].setPackage(playStorePackage);
            }

            String sub = market.substring(6);
            market = marketPrefix + sub;
        } else if (market.startsWith(bazaarPrefix)) {

            if (isBazaarInstalled()) {
                results[0].setPackage(bazaarPackage);
            }
        } else if (market.startsWith(myketPrefix)) {
            if (isMyketInstalled()) {
                results[0].setPackage(myketPackage);
            }
        } else if (market.startsWith(candoPrefix)) {
            if (isCandoInstalled()) {
                results[0].setPackage(candoPackage);
            }
        }

        return market;
    }

    public Boolean isMyketInstalled() {
        return isInstalled(myketPackage);
    }

    public Boolean isPlayStoreInstalled() {
        return isInstalled(playStorePackage);
    }

    public Boolean isCandoInstalled() {
        return isInstalled(candoPackage);
    }
}

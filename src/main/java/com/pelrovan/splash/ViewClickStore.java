package com.pelrovan.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ViewClickStore {
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    int[] views;
    int[] clicks;

    /**
     * The preference key is this prefix plus the ad id. An id containing a comma shifts the stored
     * parts, so parsing reads the wrong fields.
     */
    final String storePrefix = "Splash_View_Click_Store";
    private static int instanceCount = 0;

    public ViewClickStore(Context context) {
        this.context = context;

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // One editor is shared by all saves; commit writes synchronously.
        editor = prefs.edit();
    }

    private void saveEntry(StoreEntry se) {
        String storeEntry = se.key + "," + se.views + "," + se.clicks;
        editor.putString(storePrefix + se.key, storeEntry);
        editor.commit();
    }

    /**
     * Arrays are sized to the current AdXmlLoader.adIds. If reading stops early with an exception,
     * the remaining entries stay 0.
     */
    private void loadCounts() {
        views = new int[AdXmlLoader.adIds.size()];
        clicks = new int[AdXmlLoader.adIds.size()];

        try {
            int i = 0;
            while (i < AdXmlLoader.adIds.size()) {
                views[i] = getViews(AdXmlLoader.adIds.get(i));
                clicks[i] = getClicks(AdXmlLoader.adIds.get(i));
                i++;
            }
        } catch (Exception e) {
        }
    }

    // Priority 1: find an ad viewed fewer than six times and never clicked,
    // preferring the one with the fewest views.
    private int pickUnderViewed() {
        int minViews = Integer.MAX_VALUE;
        int chosenIndex = -1;
        for (int i = 0; i < AdXmlLoader.adIds.size(); i++) {
            if (views[i] < 6 && clicks[i] == 0) {
                // Using <= means ties go to the later ad. For views [2,0,0] with no clicks, index
                // 2 wins.
                if (views[i] <= minViews) {
                    minViews = views[i];
                    chosenIndex = i;
                }
            }
        }
        return chosenIndex;
    }

    // Priority 2: find the ad with the lowest views / (clicks + 1) ratio;
    // on ties the later ad wins.
    private int pickBestRatio() {
        int bestIndex = -1;
        int bestRatio = Integer.MAX_VALUE;
        for (int i = 0; i < AdXmlLoader.adIds.size(); i++) {
            // Integer division: 7 views with 2 clicks gives 7/3 = 2, and 5 views with 0 clicks
            // gives 5.
            int ratio = views[i] / (clicks[i] + 1);
            if (ratio <= bestRatio) {
                bestRatio = ratio;
                bestIndex = i;
            }
        }
        return bestIndex;
    }

    /**
     * Returns -1 only when there are no ads, because pickBestRatio picks an index for any
     * non-empty list.
     */
    public int nextAdIndex() {
        loadCounts();

        int index = pickUnderViewed();
        if (index != -1) {
            return index;
        }

        index = pickBestRatio();
        if (index != -1) {
            return index;
        }

        return -1;
    }

    /**
     * Returns false when this creates the first entry (0 views, 1 click) and true when it updates
     * an existing one.
     */
    public Boolean recordClick(String adId) {
        String storeChecker = prefs.getString(storePrefix + adId, "");
        if (storeChecker.equals("")) {
            StoreEntry se = new StoreEntry(this, adId, 0, 1);
            saveEntry(se);
            return false;
        } else {
            String[] parts = storeChecker.split(",");
            StoreEntry se = new StoreEntry(this, parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2]) + 1);
            saveEntry(se);
            return true;
        }
    }

    /**
     * Returns false when this creates the first entry (1 view, 0 clicks) and true when it updates
     * an existing one.
     */
    public Boolean recordView(String adId) {
        String storeChecker = prefs.getString(storePrefix + adId, "");
        if (storeChecker.equals("")) {
            StoreEntry se = new StoreEntry(this, adId, 1, 0);
            saveEntry(se);
            return false;
        } else {
            String[] parts = storeChecker.split(",");
            StoreEntry se = new StoreEntry(this, parts[0], Integer.parseInt(parts[1]) + 1, Integer.parseInt(parts[2]));
            saveEntry(se);
            return true;
        }
    }

    /**
     * Returns 0 for a missing entry or an unparsable views field.
     */
    public int getViews(String adId) {
        String storeChecker = prefs.getString(storePrefix + adId, "");
        if (storeChecker.equals("")) {
            return 0;
        } else {
            String[] parts = storeChecker.split(",");
            try {
                return Integer.parseInt(parts[1]);
            } catch (Exception e) {
                return 0;
            }
        }
    }

    public int getClicks(String adId) {
        String storeChecker = prefs.getString(storePrefix + adId, "");
        if (storeChecker.equals("")) {
            return 0;
        } else {
            String[] parts = storeChecker.split(",");
            try {
                return Integer.parseInt(parts[2]);
            } catch (Exception e) {
                return 0;
            }
        }
    }
}

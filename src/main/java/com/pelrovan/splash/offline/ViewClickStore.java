package com.pelrovan.splash.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stores each ad's views and clicks in the default SharedPreferences under prefKeyPrefix + ad id.
 * The value has the form "adId,views,clicks", e.g. "ad42,3,1".
 */
public class ViewClickStore {
	private static int instanceCount = 0;
	int viewCounts [];
	int clickCounts [];
	Context context;
	
	final String prefKeyPrefix = "Splash_View_Click_Store";
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	public ViewClickStore (Context ctx) {
		context = ctx;

		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();
	}
	
    private void saveRecord(AdClickRecord d) {
    	// Adds the data to the preferences
    	String viewClickRecordStr = d.adKey + "," + d.views + "," + d.clicks;
        editor.putString(prefKeyPrefix + d.adKey, viewClickRecordStr);
        editor.commit();
    }	
    
    private void loadCounts () {
    	// The arrays are sized to adIds at this moment. The selection methods index them by adIds,
    	// so this must run after any change to the list.
    	int adCount = OfflineAdList.adIds.size();
    	viewCounts = new int [adCount];
    	clickCounts = new int [adCount];
    	
    	int iAd = 0;
    	try {
	    	for (;iAd < OfflineAdList.adIds.size(); ++iAd) {
	    		viewCounts[iAd] = getViewCount(OfflineAdList.adIds.get(iAd));
	    		clickCounts[iAd] = getClickCount(OfflineAdList.adIds.get(iAd));
	    	}	    		
    	} catch (Exception e) {
    		// no counts so far, don't load anything
    	}
    }
    
    /**
     * Picks the least-viewed ad that is under its own maxDisplayTimes, under 6 views and never
     * clicked. Because of <=, ties go to the later index, and -1 means no ad qualifies.
     */
    private int selectEligibleIndex () {
        final int displayLimit = 6;
        int selectedIndex = -1;
    	int minViewCount = Integer.MAX_VALUE;
    	int iAd = 0;
    	for (; iAd < OfflineAdList.adIds.size(); ++iAd) {

    		if (viewCounts[iAd] >=  Integer.parseInt(OfflineAdList.maxDisplayTimes.get(iAd)))
    			continue;
    		   

    		
    		if (viewCounts[iAd] >= displayLimit) 
    			continue;
    		
    		// only an ad without clicks can be picked
    		if (clickCounts[iAd] != 0) 
    			continue;
    		
    		// among the remaining, choose the one with the minimum views
    		if (viewCounts[iAd] <= minViewCount) {
    			minViewCount = viewCounts[iAd];
    			selectedIndex = iAd;
    		} 
    	}
        	
        return selectedIndex;
    }
	
    /**
     * Among ads under their maxDisplayTimes, picks the lowest views per (clicks + 1), with ties
     * going to the later index. For example, 4 views and 1 click gives 2.0 and beats 3 views and 0
     * clicks at 3.0.
     */
    private int selectFallbackIndex () {
    	final float maxRatio = (float)Integer.MAX_VALUE;
    	float minViewClickRatio = maxRatio;
    	int selectedIndex = -1;
    	
    	// find the ad with the least view/click ratio
    	int iAd = 0;
    	for (; iAd < OfflineAdList.adIds.size(); ++iAd) {
       		if (viewCounts[iAd] >= Integer.parseInt(OfflineAdList.maxDisplayTimes.get(iAd)))
    			continue;

    		// The +1 keeps unclicked ads from dividing by zero.
    		float ratio = (float) viewCounts[iAd] / (clickCounts[iAd]+1);
    		
    		if (ratio + 0.0001f <= minViewClickRatio + 0.0001f) {
    			minViewClickRatio = ratio;
    			selectedIndex = iAd;
    		}
    	}
    	
    	return selectedIndex;
    }
    
    /**
     * Adds one click and returns true if a record existed. Otherwise it starts a record at 0 views
     * and 1 click and returns false.
     */
    public Boolean recordClick(String adid) {
        boolean clicked = false;

        String viewClickRecordStr = prefs.getString(prefKeyPrefix
				+ adid, "");
		// the requested key was not found.
		if (viewClickRecordStr.equals("")) {
			saveRecord(new AdClickRecord(this,adid, 0,1));
			clicked = false;
		} else {
			String fields[] = viewClickRecordStr.split(",");
			saveRecord(new AdClickRecord(this,fields[0], Integer.parseInt(fields[1]), Integer.parseInt(fields[2]) + 1));
			clicked = true;
		}
		return clicked;
	}
        	
    void saveAll() {
        int iAd = 0;
        for (; iAd < OfflineAdList.adIds.size(); ++iAd) {
                	// Views are written back as 0 and clicks are kept, so view counts restart each
                	// time the list is reloaded.
                	saveRecord(new AdClickRecord(this,OfflineAdList.adIds.get(iAd),0,getClickCount(OfflineAdList.adIds.get(iAd))));
        }               
    }
    
    /**
     * Returns -1 only when the list is empty or every ad has reached its maxDisplayTimes.
     */
    public int nextAdIndex () {
       	loadCounts();
    	
    	int index = selectEligibleIndex();
    	if (index == -1) // no ad compatible with the maximum view count and one-click 
    		index = selectFallbackIndex();
    	return index;
    	
    }
    
    /**
     * Adds one view and returns true if a record existed. Otherwise it starts a record at 1 view
     * and 0 clicks.
     */
    public Boolean recordView(String adid) {
    	boolean clicked = false;
    	 String viewClickRecordStr = prefs.getString(prefKeyPrefix
 				+ adid,"");   
        // the requested key was not found.
		if (viewClickRecordStr.equals(""))
		{
            saveRecord(new AdClickRecord(this,adid,1,0));
            clicked = false;
		}
		else
		{
			String fields [] = viewClickRecordStr.split(",");
			saveRecord(new AdClickRecord(this,fields[0],Integer.parseInt(fields[1])+1,Integer.parseInt(fields[2])));
			clicked = true;
		}
        return clicked;
    }
    /**
     * Returns 0 when there is no record or its views field cannot be parsed.
     */
    public int getViewCount(String adid) {
    	int count = 0;
      
        String viewClickRecordStr = prefs.getString(prefKeyPrefix + adid, "");
        if (!viewClickRecordStr.equals("")) {

        	String fields [] = viewClickRecordStr.split(",");
        	try {
        		count = Integer.parseInt(fields[1]);
        	} catch (Exception e) {
        	}
        }
        return count;
    }
    
    public int getClickCount(String adid)  {
        int count = 0;

        String viewClickRecordStr = prefs.getString(prefKeyPrefix + adid, "");
        if (!viewClickRecordStr.equals("")) {

        	String fields [] = viewClickRecordStr.split(",");
        	try {
        		count = Integer.parseInt(fields[2]);
        	} catch (Exception e) {
        	}
        }
        return count;
    }
    
}

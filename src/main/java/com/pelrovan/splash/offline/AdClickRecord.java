package com.pelrovan.splash.offline;

/**
 * One ad's view and click counts, in the form ViewClickStore.saveRecord writes them.
 */
public class AdClickRecord {
	/**
	 * Creates a new AdClickRecord object
	 */
	
	public AdClickRecord(ViewClickStore store, String adid, int vnum, int cnum)
	{
		this.store = store;
		this.adKey = adid;
		this.views = vnum;
		this.clicks = cnum;
	}
	final ViewClickStore store;
    String adKey;
    int views;
    int clicks;
}

/*
 * Starts loading the ad list and later opens MainActivity in online or offline mode. The
 * constructor stores in static state whether the device was online at that moment. If it was, it
 * starts offline.ImageDownloader and AdDownloadTask in the background, and in every case it then
 * parses the stored offline ads. Display checks the connection again and opens the online list
 * only when the device is online now and was online at construction, otherwise the offline list.
 * Call set_identity before Display, because Display reads the identity when it builds the intent.
 */
package com.pelrovan.list;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.pelrovan.adsnet.AppConfig;
import com.pelrovan.adsnet.ConnectionChecker;

public class AppList
{
	static int index = 0;
	Context context;
	public static String identity="";
	public static Boolean WasOnlineFirst=false;
	
	public AppList(Context con)
	{
		context=con;
		index = 0;
		
		new AdData(con);
		AdData.clearLists();		
		
		ConnectionChecker connection = new ConnectionChecker();
		WasOnlineFirst=  connection.isConnected(con);
		
		
			if(WasOnlineFirst)
			{

				GetOfflineThings();
				
				AdDownloadTask listdown = new AdDownloadTask(con,1);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					listdown.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					listdown.execute();
				
			}
		
			
		ParsOfflineXML();
		
		
	}
	
	
    private void DisplayOfflineList()
    {
    	Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("identity",identity);
    	intent.putExtra("Offline_List",true);
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that need not be an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
	
	 private void GetOfflineThings()
	    {
	    	com.pelrovan.list.offline.ImageDownloader imgdown = 
	    		    new com.pelrovan.list.offline.ImageDownloader(context,1);
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	    		imgdown.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	    	else
	    		imgdown.execute();
	    }
	    
	
	 private void ParsOfflineXML()
	 {
		 new com.pelrovan.list.offline.AdData(context);
		 com.pelrovan.list.offline.AdData.clearAll();
		 com.pelrovan.list.offline.AdData.parseAds();
	 }

	
	public void set_identity(String identity)
	{
		 AppConfig.identity = identity;
		 AppList.identity=identity;
	}
	
	
	public final void Display()
	{
	    ConnectionChecker connection = new ConnectionChecker();
		if ((connection.isConnected(context)) && (WasOnlineFirst)){
			
			Intent intent = new Intent(context, MainActivity.class);
			// With index 0 this gives "list_ad/img0.jpg" and "xml0.xml", and the constructor
			// resets index to 0.
			intent.putExtra("img_name", "list_ad/img" + index + ".jpg");
			intent.putExtra("xml_name", "xml" + index + ".xml");
			intent.putExtra("identity", identity);
			intent.putExtra("Offline_List",false);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		else
			DisplayOfflineList();
	}

	
	
}

/*
 * Refreshes the offline ad list in the background: when the device is connected it starts an
 * offline report, makes sure the offline list folder exists, calls
 * OfflineDownloader.requestOffline, reloads AdData from the saved XML and then downloads each ad's
 * image and icon into that folder. Ads whose image download fails or arrives short are removed
 * from all of AdData's lists. Failures are sent through ErrorReporter.
 */
package com.pelrovan.list.offline;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.pelrovan.adsnet.AppConfig;
import com.pelrovan.adsnet.ConnectionChecker;
import com.pelrovan.adsnet.ErrorReporter;
import com.pelrovan.adsnet.OfflineDownloader;
import com.pelrovan.adsnet.OfflineReporter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader extends AsyncTask<Void, Void, Void> {

	Context context;

	int retries = 0;
	
	public ImageDownloader(Context context, int retries)
	{
		this.context = context;
		this.retries = retries;
	}
	
		// downloads link into the offline list folder; with restrict set, a file shorter
		// than the announced content length is deleted and false is returned
		Boolean downloadFile(String link, String _fileName, Boolean restrict)
		{
			
		    InputStream input = null;
		    FileOutputStream output = null;
		    HttpURLConnection connection = null;
		    File outputFile = null;
		    final int SIZE = 1024*10;
		    int total = 1;
		    try {
		        URL url = new URL (link);
		        connection = (HttpURLConnection) url.openConnection();
		        connection.setRequestMethod("GET");
		        connection.setDoOutput(false);
		        connection.connect();
		        // getContentLength gives -1 when the server sends no length, and then the
		        // short-file check below never fires.
		        total = connection.getContentLength();
		        
				input = new BufferedInputStream(url.openStream(), SIZE);
		        File filesDirectory = context.getFilesDir();
		        outputFile = new File(filesDirectory + AppConfig.offlineListDir, _fileName);
		        output = new FileOutputStream(outputFile);

		        byte data[] = new byte [1024];
		        int count;
		        while ((count = input.read(data)) != -1) {
		            output.write(data, 0, count);
		        }
		        output.close();

		    } catch (Exception e) {
		        // a failed download is no image: drop what was written
		        if (outputFile != null)
		            deleteFile(outputFile.getAbsolutePath());
		        return false;
		    } finally {
		        try {
		            if (input != null) input.close();
		            if (output != null) output.close();
		        } catch (Exception e) {
		        }
		        if (connection != null) connection.disconnect();
		    }
		        
		    // Example with restrict: an announced length of 5000 and a 4096-byte file means the
		    // file is deleted and false returned.
		    if (outputFile.length() < total && restrict == true) {
		        deleteFile(outputFile.getAbsolutePath());
		        return false;
			}
		    
			return true;
		}

		void deleteFile(String filePath)   {
			new File(filePath).delete();
		}
		
		String fileNameOf(String url)
		{
			return url.substring(url.lastIndexOf('/')+1, url.length());
		}
		
		protected Void downloadAll(Void... params) {
			ConnectionChecker connectionChecker = new ConnectionChecker();
			// Creating an AdData sets the shared Context that parseAds and its file checks use, so
			// it must come before parseAds.
			new AdData(context);
			if (connectionChecker.isConnected(this.context)) {
				
				OfflineReporter offlineReporter = new OfflineReporter(
						context);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					offlineReporter
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					offlineReporter.execute();

				createFilesDir();

				try {

					OfflineDownloader offlineDownloader = new OfflineDownloader(
							context);

					// When this is false both download loops stop before their first pass, leaving
					// the freshly parsed lists as they are.
					Boolean validImageFilter = offlineDownloader.requestOffline();

					// Clearing first keeps parseAds from appending a second copy of the list.
					AdData.clearAll();
					AdData.parseAds();

					// ads whose image can't be downloaded completely are dropped
					for(int i = 0; i<AdData.adIds.size() && validImageFilter ; i++)
					{
						try {
							
							if (!downloadFile(AdData.images.get(i),
									fileNameOf(AdData.images.get(i)),
									true))
							{
								// The decrement makes the next pass look at the row that slid into
								// index i.
								removeEntry(i);
								i--;
							}
						}
						catch (Exception e) {
							handleException("downloading Images process", e);
						}
					}

					// Icons use restrict false, so a short icon file is kept, and a failed icon
					// leaves its ad in the lists.
					for (int i = 0; i<AdData.adIds.size() && validImageFilter; i++) {
						try {
							downloadFile(
									AdData.icons.get(i),
									fileNameOf(AdData.icons.get(i)),
									false);
						}
						catch (Exception e) {
							handleException("downloading button images process", e);
						}
					}

				} catch (Exception e) {
					handleException("downloading process", e);
				}
			}
			return null;
		}
		
		/**
		 * Sends the process name, exception text and a fixed tag to ErrorReporter, on the thread
		 * pool from Honeycomb on, then prints the trace.
		 */
		void handleException(String process, Exception e)
		{
			ErrorReporter errorReporter = new ErrorReporter(context);
			String[] details = {process, e.toString(), "OfflineList"};
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				errorReporter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, details);
			else
				errorReporter.execute(details);
			
			e.printStackTrace();
		}
		
		/**
		 * mkdirs also creates any missing parent folders; downloadFile writes into this folder.
		 */
		public void createFilesDir() {
			
			File filesDirectory = context.getFilesDir();
			File file = new File(filesDirectory + AppConfig.offlineListDir);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		
		/**
		 * Drops index i from every AdData list, swallowing an out-of-range or other exception.
		 */
		void removeEntry(int i)
	   	 {
	      	try{
	          	AdData.adIds.remove(i);
	  			AdData.intentTypes.remove(i);
	  			AdData.intents.remove(i);
	  			AdData.images.remove(i);
	  			AdData.titles.remove(i);
	  			AdData.messages.remove(i);
	  			AdData.smallIcons.remove(i);
	  			AdData.maxDisplayTimes.remove(i);
	  			AdData.notiConditions.remove(i);
	  			AdData.defaultTexts.remove(i);
	  			AdData.icons.remove(i);
	      	}
	      	catch(Exception e)
	      	{
	      		
	      	}
	      	
	   	 }

		@Override
		protected Void doInBackground(Void... arg0) {
			return downloadAll(arg0);
		}

}

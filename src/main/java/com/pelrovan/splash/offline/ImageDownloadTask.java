package com.pelrovan.splash.offline;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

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

/**
 * When online, reloads the offline ad list and downloads each ad's image into the offline splash
 * directory. An ad whose image fails is removed from every list.
 */
public class ImageDownloadTask extends AsyncTask<Void, Void, Void> 
{    
    Context context;
    int maxRetries = 0;
    
    public ImageDownloadTask(Context ctx, int _maxRetries)
    {
        super();
        this.context = ctx;
        this.maxRetries = _maxRetries;
    }
    private Boolean downloadFile(String url, String fileName, Boolean verify)  
    {
    	int fileLength = 1;
    	File outputFile = null;
        
    	try {
    		
    		URL fileUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) fileUrl.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoOutput(false);
			connection.connect();
			fileLength = connection.getContentLength();
			
	            InputStream input = new BufferedInputStream(fileUrl.openStream(),10240);
	            String path = context.getFilesDir() + AppConfig.offlineSplashDir;
	            outputFile = new File(path, fileName);
	            FileOutputStream output = new FileOutputStream(outputFile);
	            byte data[] = new byte[1024];
	            int count;
	            while ((count = input.read(data)) != -1) {
	            	output.write(data, 0, count);
	                }
	            	output.close();

    	} catch(Exception e){
        		Log.d("crashed",""+e); 
        		// a failed download is no image: drop what was written
        		if (outputFile != null)
        			deleteFile(outputFile.getAbsolutePath());
        		return false;
    	}

    	// With verify set, a file shorter than the announced length counts as truncated and is
    	// deleted. An unknown length (-1) never fails this check.
    	if (outputFile.length() < fileLength && verify) {
    		deleteFile( outputFile.getAbsolutePath() );
    		return false;
    	}
            
    	return true;
    }
    private void deleteFile(String adress) 
	  {
	  File file = new File( adress );
	  file.delete();
	  }
    String fileNameFromUrl(String str) {
        // Everything after the last '/'. A URL without '/' gives the whole string, and one ending
        // in '/' gives an empty name.
        return str.substring(str.lastIndexOf('/') + 1, str.length());
    }
    @Override
    protected Void doInBackground(Void... params) 
    {
    	ConnectionChecker connected = new ConnectionChecker();
    	OfflineAdList adList = new OfflineAdList(context);
        Boolean downloadEnabled = false;
        if (connected.isConnected(context))
        {
            
            {
            	OfflineReporter offlineReporter = new OfflineReporter(context);
            	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            		offlineReporter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            	else    
            		offlineReporter.execute();
            } 

        	// The directory must exist before downloadFile opens output files in it.
        	ensureFilesDir();
        	try {

                OfflineDownloader downloader = new OfflineDownloader(context);
                // Only this result gates the image loop. The lists are still cleared and reloaded
                // when it is false.
                downloadEnabled = downloader.requestOffline();
                // Must come before loadAds, which appends to the lists rather than replacing them.
                adList.clearLists();
                adList.loadAds();
                // Must follow loadAds, since saveAll walks the freshly loaded adIds and uses the
                // store loadAds created.
                adList.persistCounts();
                int i = 0;
                for (; i < OfflineAdList.adIds.size() && downloadEnabled; ++i) {
                    try {
                        { 

                            // An ad with no image URL is kept without a download.
                            if ((OfflineAdList.imageUrls.get(i).equals("")))
                            	continue;
                        	
                        	boolean downloaded = downloadFile(OfflineAdList.imageUrls.get(i), fileNameFromUrl(OfflineAdList.imageUrls.get(i)),true);
                        	// an ad whose image failed to download is dropped
                        	if (!downloaded) {
                        		// removeAd shifts later entries down by one, so i steps back to
                        		// visit the ad that moved into slot i.
                        		removeAd(i);
                        		--i;
                        	}
                        }
                    } catch (Exception e) {
                    	// An error on one ad is reported and the loop goes on with the next.
                    	ErrorReporter reporter = new ErrorReporter(context);
    					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    						reporter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "downloading Images process",e.toString(),"OfflineList");
    					else    
    						reporter.execute("downloading Images process",e.toString(),"OfflineList");
        		        e.printStackTrace();
                    }
                }
                
                
            }catch(Exception e1)  {
            	ErrorReporter reporter = new ErrorReporter(context);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					reporter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "downloading process",e1.toString(),"OfflineList");
				else    
					reporter.execute("downloading process",e1.toString(),"OfflineList");
    	        e1.printStackTrace();
            }
        }
        return null;
    }
   
    public void ensureFilesDir() {
    	
    	
    	File home = context.getFilesDir();
    	
    	File xmlDir= new File(home + AppConfig.offlineSplashDir );
		if (!xmlDir.exists()) {		
			xmlDir.mkdirs();
		}
    }

    /**
     * Removes index i from every parallel list so they stay aligned. This set must match the lists
     * loadAds fills and clearLists empties.
     */
    void removeAd(int i) {
    	try {
    		OfflineAdList.adIds.remove(i);
    		OfflineAdList.intentTypes.remove(i);
    		OfflineAdList.intents.remove(i);
    		OfflineAdList.yesButtons.remove (i);
    		OfflineAdList.noButtons.remove (i);
    		OfflineAdList.imageUrls.remove(i);
        	OfflineAdList.adTypes.remove (i);
    		OfflineAdList.imageClickable.remove(i);		
    		OfflineAdList.clickedFlags.remove(i);
    		OfflineAdList.titles.remove (i);
    		OfflineAdList.messages.remove (i);
    		OfflineAdList.firstColors.remove(i);
    		OfflineAdList.secondColors.remove(i);
    		OfflineAdList.backColors.remove(i);
    		OfflineAdList.defaultTexts.remove(i);
    		OfflineAdList.maxDisplayTimes.remove(i);
    	} catch (Exception e) {
    		
    	}
   
    }    
}

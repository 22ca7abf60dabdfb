package com.pelrovan.splash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.pelrovan.adsnet.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an APK to Download/update.apk and shows progress in the activity. Unless stopped, it
 * then opens the package installer and later checks whether the ad's package got installed.
 */
public class ApkDownloadTask extends AsyncTask<String, String, Void>{

		final MainActivity activity;
		private Context context;
		public Boolean downloadDone;
		
		public ApkDownloadTask(MainActivity mainActivity) {
			activity= mainActivity;
		}

		protected Void doInBackground(String... url) {
			try {
				URL u = new URL(url[0]);
	            HttpURLConnection c = (HttpURLConnection) u.openConnection();
	            c.setRequestMethod("GET");
	            c.setDoOutput(false);
	            c.connect();
	            int lenghtOfFile = c.getContentLength();
	            MainActivity.apk_size= lenghtOfFile;
	            
	            activity.bar.setMax(lenghtOfFile);
	            
	            File file = new File("/mnt/sdcard/Download/");
	            file.mkdirs();
	            File outputFile = new File(file, "update.apk");
	            // Any earlier update.apk is removed so the new download starts from an empty file.
	            if(outputFile.exists()){
	                outputFile.delete();
	            }
	            FileOutputStream fos = new FileOutputStream(outputFile);
	 
	            InputStream is = c.getInputStream();
	 
	            byte[] buffer = new byte[1024];
	            int len1 = 0;
	            int progress = 0;
	            while ((len1 = is.read(buffer)) != -1) {
	            	progress += len1;
	                fos.write(buffer, 0, len1);
	                Log.d("download zzt oooo", "" + len1);
	                
	                // Clamps the count so the bar never passes its maximum when more bytes arrive
	                // than the server announced.
	                if(progress > lenghtOfFile) {
					    progress = lenghtOfFile;
	                }

	                activity.bar.setProgress(progress);
	                
	                // For example, 512000 of 1024000 bytes gives 50.
	                int percent_txt = (int) (((double)progress + 0.000001) / lenghtOfFile * 100);
	                
	                if (percent_txt > 100) {
	                	percent_txt = 100;
	                }
	                
	                
	                // The first value is the KB read over the KB total, and the second is the
	                // percentage. onProgressUpdate shows them in that order.
	                publishProgress(String.format("%d KB/ %d KB", progress/1024, lenghtOfFile/1024), String.format("%d", percent_txt) + "%");
	                // stopped while downloading: leave without installing
	                if (downloadDone) {
	                	return null;
	                }
	            }
	            fos.close();
	            is.close();
		 
			} catch (Exception e) {
				Log.e("UpdateAPP", "Update error! " + e);
				// The result code is "2" for a download error with storage permission and "0"
				// without it.
				if(AppConfig.hasStoragePermission(activity))
	            	activity.install_result("2");
	            else{
	            	// no storage permission
	            	activity.install_result("0");
	            }
				return null;
			}
			
			try 
			{
				if (!downloadDone) {
			    Intent intent = new Intent(Intent.ACTION_VIEW);
			    intent.setDataAndType(Uri.fromFile(new File("/mnt/sdcard/Download/update.apk")),  "application/vnd.android.package-archive");
			    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    context.startActivity(intent);
				}
			}
			catch (Exception e) {
		
				// Code "3" also covers an installer that could not be opened.
				activity.install_result("3");
				}
			
			return null;
		}
		
		/**
		 * Must be called before execute. It supplies the context used to start the installer and
		 * resets downloadDone to false.
		 */
		public void setContext(Context newContext) {
			context = newContext;
			downloadDone = false;

		}

		@Override
		protected void onPostExecute(Void result) {
			// Only when not stopped: the install check runs 30 seconds later, while the activity
			// is finished at once.
			if (!downloadDone) {
				Handler handler = new Handler();
				handler.postDelayed(new InstallCheckTask(this), 30000);
				super.onPostExecute(result);
				activity.finish();
			}
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
			activity.weight_txt.setText(progress[0]);
            activity.percent_txt.setText(progress[1]);			
		}
}

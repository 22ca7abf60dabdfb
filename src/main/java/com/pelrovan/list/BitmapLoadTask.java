/*
 * Loads one ad icon from the app's files directory in the background and sets it on an ImageView
 * on the UI thread. The caller fills position, context and imageView before starting the task. The
 * file name comes from the icon path at that position, through the owning downloader's fileNameOf.
 */
package com.pelrovan.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap>{
	
	final ImageDownloader downloader;
	BitmapLoadTask(ImageDownloader downloader)
	{
		this.downloader = downloader;
	}
	public int height,width,position;
	public Context context;
	public ImageView imageView ;
	
	// Waits for the icon file to appear, retrying with a growing delay, at most ten times
	protected Bitmap loadBitmap(Void... v)
	{
		Bitmap bitmap = null;
		int sleepTime=1000;
		try {
			
		File parentFolder = context.getFilesDir();
		File file = new File(parentFolder, "list_ad/" + downloader.fileNameOf(AdData.icons.get(position)));
		

			Boolean loaded= false;

		// If every attempt fails and no sleep is interrupted, the waits are 1, 2, … 10 seconds, 55
		// seconds in all. If the file never appears, null is returned.
		while(!loaded && sleepTime <= 10000){

			try{
				InputStream is = new FileInputStream(file);
				Options opts = new BitmapFactory.Options();
				// A sample size of 2 decodes at half width and half height, which is a quarter of
				// the pixels.
				opts.inSampleSize = 2;
				opts.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(is, null, opts);
				is.close();
				loaded=true;
				}catch(FileNotFoundException fne){
				try {
			    	              
			    Thread.sleep(sleepTime);
			    sleepTime+=1000;
			    } catch (InterruptedException ee) {
			    	ee.printStackTrace();
			    
						}	
				
				fne.printStackTrace();}
		}

		return bitmap;

		} catch (Exception e) {
		}

		return bitmap;
	}
	
	
	protected void setBitmap(Bitmap bitmap)
	{
		
		try{
		imageView.setImageBitmap(bitmap);
		}catch(Exception e){};
		super.onPostExecute(bitmap);
	}
	
	protected Bitmap doInBackground(Void... p) {
		return loadBitmap(p);
	}
	protected void onPostExecute(Bitmap result) {
		setBitmap(result);
	}
}

/*
 * Loads an ad's main image, not its icon, from the offline list folder in the background, retrying
 * while the file does not exist yet, then shows it in the given ImageView on the UI thread.
 * RetryBitmapLoader sets index, imageView and context before starting the task.
 */
package com.pelrovan.list.offline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.pelrovan.adsnet.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class RetryBitmapLoadTask extends AsyncTask<Void, Void, Bitmap>{
	
	public int index;
	public ImageView imageView;
	public Context context;
	
	final RetryBitmapLoader owner;

	RetryBitmapLoadTask(RetryBitmapLoader owner)
	{
		super();
		this.owner = owner;
	}
	
	protected Bitmap doInBackground(Void... arg0) {
		return decodeWithRetry(arg0);
	}
	
	protected void onPostExecute(Bitmap bitmap) {

		showBitmap(bitmap);
	}
	
	void showBitmap(Bitmap bitmap)
	{
		imageView.setImageBitmap(bitmap);
				
		super.onPostExecute(bitmap);
	}
	
	
	Bitmap decodeWithRetry(Void... arg0)
	{	
		Bitmap bm = null;

		// Worst case is ten attempts with sleeps of one to ten seconds, 55 seconds of waiting in
		// all, after which null is returned.
		int sleepTime = 1000;
		File filesDirectory = context.getFilesDir();
		File f = new File(filesDirectory + AppConfig.offlineListDir,
				owner.fileNameOf(AdData.images.get(index)));
		Boolean isSuccess = false;

		// waits for the image file, one second longer on each try, at most ten tries
		while (!isSuccess && sleepTime <= 10000) {
			try {
				FileInputStream streamIn = new FileInputStream(f);
				BitmapFactory.Options options = new BitmapFactory.Options();

				// Halves each side, as in BitmapLoadTask.
				options.inSampleSize = 2;
				options.inJustDecodeBounds = false;
				bm = BitmapFactory.decodeStream(streamIn, null, options);
				streamIn.close();

				isSuccess = true;
				
			} catch (FileNotFoundException e) {
				try {
					Thread.sleep(sleepTime);
					// Only a completed sleep after a missing file counts toward the limit.
					sleepTime += 1000;
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		
		return bm;
		
	}
	

}

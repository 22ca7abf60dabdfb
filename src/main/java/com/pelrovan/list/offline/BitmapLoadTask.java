/*
 * Decodes one ad's icon file from the offline list folder on a background thread and shows it in
 * an ImageView on the UI thread. BitmapLoader sets index, imageView and context before starting
 * the task, and doInBackground needs all three.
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

class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap>{
	
	public int index;
	public ImageView imageView;
	public Context context;
	// set by BitmapLoader, not used while decoding
	public int width;
	public int height;
	final BitmapLoader owner;

	BitmapLoadTask(BitmapLoader owner)
	{
		super();
		this.owner = owner;
	}
	
	protected Bitmap doInBackground(Void... arg0) {
		return decodeBitmap(arg0);
	}
	
	protected void onPostExecute(Bitmap bitmap) {

		showBitmap(bitmap);
	}
	
	void showBitmap(Bitmap bitmap)
	{
		try{
		    imageView.setImageBitmap(bitmap);
			}
				catch(Exception e)
			{
				
			}
	
		super.onPostExecute(bitmap);
	}
	
	
	Bitmap decodeBitmap(Void... arg0)
	{	
		Bitmap bm = null;
		try {
			File filesDirectory = context.getFilesDir();
			File f = new File(filesDirectory + AppConfig.offlineListDir,
					owner.fileNameOf(AdData.icons.get(index)));
			
			FileInputStream streamIn = new FileInputStream(f);
			BitmapFactory.Options options = new BitmapFactory.Options();

			// Sample size 2 halves each side, e.g. a 200 by 100 file decodes to 100 by 50.
			options.inSampleSize = 2;
			options.inJustDecodeBounds = false;
			
			bm = BitmapFactory.decodeStream(streamIn, null, options);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e)
		{
			
		
		}

		
		// Null when the file is missing or decoding fails; the view then gets null and shows no
		// image.
		return bm;
		
		
	}
}

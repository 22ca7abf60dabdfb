/*
 * Starts a RetryBitmapLoadTask for the image at the given index of AdData's lists, on the thread
 * pool from Honeycomb on.
 */
package com.pelrovan.list.offline;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;

public class RetryBitmapLoader {

	public RetryBitmapLoader(Context context, ImageView imageView, int index)
	{
		
		RetryBitmapLoadTask bitmapLoadTask = new RetryBitmapLoadTask(this);
				
		bitmapLoadTask.index = index;	
		bitmapLoadTask.imageView = imageView;
		bitmapLoadTask.context = context;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
			bitmapLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
		   bitmapLoadTask.execute();
		
	}

	
	/**
	 * The task calls this through its owner to turn the image URL into its local file name.
	 */
	String fileNameOf(String url)
	{
		return url.substring(url.lastIndexOf('/')+1, url.length());
	}
	
}

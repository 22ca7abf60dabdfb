/*
 * Starts a BitmapLoadTask for the icon at the given index of AdData's lists, copying the view,
 * context and sizes into it; the constructor only launches the task.
 */
package com.pelrovan.list.offline;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;

public class BitmapLoader {

	public BitmapLoader(Context context, ImageView imageView, int index, int height, int width)
	{
		
		BitmapLoadTask bitmapLoadTask = new BitmapLoadTask(this);
				
		bitmapLoadTask.index = index;	
		bitmapLoadTask.imageView = imageView;
		bitmapLoadTask.context = context;
		bitmapLoadTask.width = width;
		bitmapLoadTask.height = height;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		bitmapLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
		   bitmapLoadTask.execute();
		
	}
	

	/**
	 * The task calls this through its owner to find the icon's local file name.
	 */
	String fileNameOf(String url)
	{
		return url.substring(url.lastIndexOf('/')+1, url.length());
	}
	
}

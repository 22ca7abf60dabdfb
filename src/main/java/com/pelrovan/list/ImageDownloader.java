/*
 * Starts a BitmapLoadTask for one list position, each on its own newly built thread pool. It also
 * gives the task a helper that turns a stored path into a file name.
 */
package com.pelrovan.list;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageDownloader {
	
	public ImageDownloader(Context context,ImageView imageView,int position,int height,int width){
		BitmapLoadTask imgLoad = new BitmapLoadTask(this);
		imgLoad.position = position; 
		imgLoad.imageView = imageView; 
		imgLoad.context = context;
		imgLoad.width=width;
		imgLoad.height=height;
		
		
		LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(80);
		ThreadPoolExecutor tpExecutor = new ThreadPoolExecutor(60, 80, 10, TimeUnit.SECONDS, queue);
		
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) imgLoad.executeOnExecutor(tpExecutor);
		else
		imgLoad.execute();
		// Shutdown still lets the submitted task finish; the pool accepts no more work and ends
		// after that task.
		tpExecutor.shutdown();

	}
    
	String fileNameOf(String path) {
		// A path with no '/' gives −1 + 1 = 0, so the whole path is kept; "a/b/c.png" gives
		// "c.png".
		int fileNameStartPosition = path.lastIndexOf('/') + 1;
		String fileName = path.substring(fileNameStartPosition,
				path.length());
		return fileName;
	}
	
	
	
}

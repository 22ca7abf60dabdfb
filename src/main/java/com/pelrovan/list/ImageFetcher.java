/*
 * Starts an AdImageLoadTask for one ad index on its own newly created thread pool. It then shuts
 * the pool down, so the pool ends once that task is done.
 */
package com.pelrovan.list;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageFetcher {
	
	public ImageFetcher(Context context,ImageView imageView,int adId){
		AdImageLoadTask imgLoad = new AdImageLoadTask(this);
		imgLoad.adIndex = adId; 
		imgLoad.imageView = imageView; 
		imgLoad.context = context;
	
		
		LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(80);
		ThreadPoolExecutor tpExecutor = new ThreadPoolExecutor(60, 80, 10, TimeUnit.SECONDS, queue);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) imgLoad.executeOnExecutor(tpExecutor);
		else imgLoad.execute();
		tpExecutor.shutdown();

	}
    
	String fileNameOf(String path) {
		// Keeps the text after the last '/', so "x/y.jpg" gives "y.jpg"; a path with no '/' is
		// returned whole.
		int fileNameStartPosition = path.lastIndexOf('/') + 1;
		String fileName = path.substring(fileNameStartPosition,path.length());
		return fileName;
	}
	
	
	
}

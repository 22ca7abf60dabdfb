package com.pelrovan.noti_queue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import com.pelrovan.adsnet.AppConfig;

public class Noti_Queue {
	Context context;
	static int index;
	// current identity
	public static String identity = "";

	public Noti_Queue(Context context2) {
		context = context2;
		index = 0;

		AdQueue que = new AdQueue(context);

		// get ad queue
		que.context = context2;

		AdDownloadTask adt = new AdDownloadTask(context, 1);

		// start AsyncTask
		if (Build.VERSION.SDK_INT >= 11)
			adt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			adt.execute();
	}

	/**
	 * set identity string
	 * 
	 * @param str
	 */
	public void set_identity(String str) {
		AppConfig.identity = str;
		identity = str;
		
		// save identity to shared preferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Offline_Identity", str);
		editor.commit();

	}
}

package com.pelrovan.noti_queue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import com.pelrovan.adsnet.AppConfig;

public class Noti_Queue {
	Context context;
	/**
	 * Static, so every instance shares it. Each new Noti_Queue resets it to 0.
	 */
	static int index;
	// current identity
	public static String identity = "";

	public Noti_Queue(Context context) {
		this.context = context;
		index = 0;

		AdQueue queue = new AdQueue(context);

		// get ad queue
		queue.context = context;

		AdDownloadTask adt = new AdDownloadTask(context, 1);

		// start AsyncTask
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			adt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			adt.execute();
	}

	/**
	 * set identity string
	 * 
	 * @param identity
	 */
	public void set_identity(String identity) {
		// The identity is kept in three places: AppConfig (sent as token_identity), this static,
		// and preferences under "Offline_Identity".
		AppConfig.identity = identity;
		Noti_Queue.identity = identity;
		
		// save identity to shared preferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Offline_Identity", identity);
		// commit() writes synchronously and blocks the calling thread.
		editor.commit();

	}
}

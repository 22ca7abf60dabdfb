package com.pelrovan.noti_queue;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class NotiService extends IntentService {

	Context context;

	public NotiService() {
		super("NotificationService");
	}

	String fileName(String str) {
		return str.substring(str.lastIndexOf('/') + 1, str.length());
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		context = this.getApplicationContext();

		try {
			int ad_index;
			String ad_code, smallIcon_name, intentType, intentData, defualt_text, img_url, message, title, packagename;

			ad_index = intent.getIntExtra("ad_index", 0);
			message = intent.getStringExtra("message");
			ad_code = intent.getStringExtra("ad_code");
			title = intent.getStringExtra("title");
			img_url = intent.getStringExtra("icon_url");
			intentData = intent.getStringExtra("intent");
			intentType = intent.getStringExtra("intentType");
			smallIcon_name = intent.getStringExtra("smallIcon");
			defualt_text = intent.getStringExtra("defualt_text");
			packagename = intent.getStringExtra("packagename");

			// These values are passed by position. NotificationImageTask.doInBackground reads them
			// by the same indexes, so the order must stay in step. ad_index travels as a string at
			// index 8.
			new NotificationImageTask(this, context).execute(message, title, intentData, img_url, intentType,
					smallIcon_name, ad_code, defualt_text, ad_index + "", packagename);
		} catch (Exception e) {
		}
	}
}

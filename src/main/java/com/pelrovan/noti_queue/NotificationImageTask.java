package com.pelrovan.noti_queue;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.pelrovan.adsnet.AppConfig;

/**
 * Decodes the cached ad image on a worker thread and posts the notification in onPostExecute on
 * the UI thread.
 */
class NotificationImageTask extends AsyncTask<String, Void, Bitmap> {

	final NotiService service;
	String title, message, intent, intentType, smallIconName, adCode, defaultText, iconUrl, packageName;
	int adIndex;
	Intent clickIntent;
	Context context;

	public NotificationImageTask(NotiService service, Context context) {
		this.service = service;
		this.context = context;
	}

	private void showNotification(Bitmap image) {

		int smallIcon, layout_id, image_id, title_id, message_id;
		// Uses service.context, which NotiService sets before creating this task.
		smallIcon = service.context.getResources().getIdentifier(smallIconName, "drawable",
				service.context.getPackageName());
		layout_id = service.context.getResources().getIdentifier("noti_click", "layout", service.context.getPackageName());
		image_id = service.context.getResources().getIdentifier("notification_image", "id", service.context.getPackageName());
		title_id = service.context.getResources().getIdentifier("notification_title", "id", service.context.getPackageName());
		message_id = service.context.getResources().getIdentifier("notification_text", "id", service.context.getPackageName());

		NotificationManager mNotificationManager;

		mNotificationManager = (NotificationManager) service.context.getSystemService(Context.NOTIFICATION_SERVICE);

		final long when = System.currentTimeMillis();
		Notification notification = new Notification(smallIcon, title, when);
		RemoteViews contentView = new RemoteViews(service.context.getPackageName(), layout_id);

		// image is null when the file is missing or undecodable. The notification is still posted.
		contentView.setImageViewBitmap(image_id, image);

		contentView.setTextViewText(title_id, title);

		contentView.setTextViewText(message_id, message);

		notification.contentView = contentView;

		// These keys must match what Noti_Click_Handler.onHandleIntent reads.
		clickIntent.putExtra("ad_index", adIndex);
		clickIntent.putExtra("ad_code", adCode);
		clickIntent.putExtra("intent_type", intentType);
		clickIntent.putExtra("intent", intent);
		clickIntent.putExtra("defualt_text", defaultText);
		clickIntent.putExtra("img_url", iconUrl);
		clickIntent.putExtra("smallIcon_name", smallIconName);
		clickIntent.putExtra("title", title);
		clickIntent.putExtra("packagename", packageName);

		// click intent
		PendingIntent contentIntent = PendingIntent.getService(context, 0, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		// Request code 0 with FLAG_CANCEL_CURRENT leaves only the latest ad's click intent active.
		notification.contentIntent = contentIntent;

		// ONGOING keeps the notification from being swiped away, while AUTO_CANCEL removes it on
		// click.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// enable lights and sound
		notification.defaults |= Notification.DEFAULT_LIGHTS;

		notification.defaults |= Notification.DEFAULT_SOUND;

		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// pass the Notification object to the system
		mNotificationManager.notify(1, notification);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		
		// The indexes follow the order NotiService passes. A non-numeric params[8] throws outside
		// the try.
		packageName=params[9];
		adIndex = Integer.parseInt(params[8]);
		defaultText=params[7];
		adCode=params[6];
		intentType=params[4];
		smallIconName=params[5];
		intent=params[2];
		message = params[0];
		title = params[1];
		Bitmap imageFile = null;
		iconUrl = params[3];

		clickIntent = new Intent(service, Noti_Click_Handler.class);

		try {
			String path = service.context.getFilesDir() + AppConfig.notiAdDir + '/'
					+ service.fileName(params[3]);

			// Options of how we want to decode it:
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			// Get the bitmap from the stored image file:
			imageFile = BitmapFactory.decodeFile(path, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageFile;
	}

	/**
	 * Called only from onPostExecute, after the image load finishes.
	 */
	protected void onImageLoaded(Bitmap result) {
		super.onPostExecute(result);
		showNotification(result);
	}

	@Override
	protected void onPostExecute(Bitmap result) {

		onImageLoaded(result);
	}
}

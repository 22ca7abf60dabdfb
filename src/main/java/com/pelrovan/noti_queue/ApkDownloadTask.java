package com.pelrovan.noti_queue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.pelrovan.adsnet.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the APK, refreshes the handler's progress notification, then opens the installer
 * unless cancelled. prepare must be called first, since context is used on failure and for the
 * installer.
 */
public class ApkDownloadTask extends AsyncTask<String, Void, Void> {

	Boolean failed = false;
	Boolean complete = false;
	int totalBytes = 100000;
	private Context context;
	final Noti_Click_Handler handler;

	public ApkDownloadTask(Noti_Click_Handler handler) {
		super();
		this.handler = handler;
	}

	private void clearState() {
	}

	protected Void downloadApk(String... sUrl) {

		try {
			URL url = new URL(sUrl[0]);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoOutput(false);
			connection.connect();

			totalBytes = connection.getContentLength();
			// The notification is refreshed about every 1% of the body, e.g. 2,000,000 bytes gives
			// an update every 20,000 bytes read.
			int percentArg = totalBytes / 100;
			Noti_Click_Handler.apk_size = totalBytes;

			// download the file
			String PATH = "/mnt/sdcard/Download/";
			File file = new File(PATH);
			file.mkdirs();
			File outputFile = new File(file, "noti_app.apk");
			if (outputFile.exists()) {
				outputFile.delete();
			}

			FileOutputStream fos = new FileOutputStream(outputFile);

			InputStream is = connection.getInputStream();

			byte[] buffer = new byte[1024];
			int mtotal = 0;
			int progress = 0;
			while (true) {
				int len1 = is.read(buffer);

				if (len1 == -1) {

					// complete is set only when the bytes read reach the announced length; a
					// shorter body leaves it false.
					if (totalBytes <= mtotal) {
						complete = true;
					}
					fos.close();
					is.close();
					break;
				}
				mtotal += len1;
				progress += len1;

				// write the current buffered data to file
				fos.write(buffer, 0, len1);
				Log.d("download zzt oooo", "" + len1);
				// Clamped so the text and bar never go past the announced total.
				if (mtotal > totalBytes)
					mtotal = totalBytes;
				// E.g. 512,000 of 1,024,000 bytes gives 50.
				int result = (int) ((mtotal + 0.000001) / totalBytes * 100);
				if (result > 100)
					result = 100;
				if (progress >= percentArg) {

					handler.contentView.setTextViewText(handler.message_id,
							String.format("%d KB/ %d KB", mtotal / 1024,
									totalBytes / 1024));

					handler.contentView.setProgressBar(
							handler.progressBar_id, 100, result, false);

					handler.notification.contentView = handler.contentView;

					if (handler.mNotificationManager == null) {
						handler.mNotificationManager = (NotificationManager) handler
								.getSystemService(Context.NOTIFICATION_SERVICE);
					}

					handler.mNotificationManager.notify(
							handler.NOTIFICATION_ID,
							handler.notification);
					progress = 0;
				}

				// download cancelled by the user: drop the notification, no installation
				if (Noti_Click_Handler.cancel == true) {
					fos.close();
					is.close();
					handler.mNotificationManager.cancel(handler.NOTIFICATION_ID);
					return null;
				}
			}
		} catch (Exception e) {
			Log.e("download app", "noti! " + e);
			if (AppConfig.hasStoragePermission(context)) {
				// Result code "2" with storage permission, "0" without.
				handler.install_result("2");
			} else {
				handler.install_result("0");
			}
			failed = true;
			return null;
		}
		handler.mNotificationManager.cancel(handler.NOTIFICATION_ID);
		try {
			if (Noti_Click_Handler.cancel == false) {
				// start the installation of the downloaded apk
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setDataAndType(Uri.fromFile(new File(
						"/mnt/sdcard/Download/noti_app.apk")),
						"application/vnd.android.package-archive");
				installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(installIntent);
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Sets the context and clears the shared cancel flag left by an earlier download.
	 */
	public void prepare(Context ctx) {
		context = ctx;
		Noti_Click_Handler.cancel = false;
	}

	protected void onDownloadFinished(Void result) {
		if (Noti_Click_Handler.cancel == false) {
			// After 30 seconds, InstallResultRunnable checks whether the install happened; the
			// Handler is bound to the thread running onPostExecute.
			new Handler().postDelayed(new InstallResultRunnable(this), 30000);
			clearState();
			super.onPostExecute(result);
		}
	}

	@Override
	protected Void doInBackground(String... params) {
		return downloadApk(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onDownloadFinished(result);
	}
}

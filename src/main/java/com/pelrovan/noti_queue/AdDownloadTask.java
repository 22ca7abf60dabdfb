package com.pelrovan.noti_queue;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.pelrovan.adsnet.AppConfig;
import com.pelrovan.adsnet.ConnectionChecker;
import com.pelrovan.adsnet.ErrorReporter;
import com.pelrovan.adsnet.OfflineDownloader;
import com.pelrovan.adsnet.OfflineReporter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Background task: when online, reloads the queue from the offline XML and fetches each ad image
 * into the files directory, then starts Noti_manager in every case.
 */
public class AdDownloadTask extends AsyncTask<Void, Integer, Void> {
	Context context;
	int count = 0;

	public AdDownloadTask(Context ctx, int num) {
		context = ctx;
		count = num;
	}

	private void downloadFile(String fileUrl, String filename)
			throws IOException {
		URL url = new URL(fileUrl);
		// A failed connection throws here, before the file is created, so that ad's image is not
		// found on disk.
		InputStream is = new BufferedInputStream(url.openStream(), 10240);
		// notiAdDir is appended to the files path as a string, so this path must match
		// ensureFilesDir and AdQueue.isDownloaded.
		File file = new File(context.getFilesDir() + AppConfig.notiAdDir, filename);

		FileOutputStream fos = new FileOutputStream(file);

		int read = 0;
		byte data[] = new byte[1024];

		try {
			while ((read = is.read(data)) != -1) {
				fos.write(data, 0, read);
			}
		} finally {
			fos.close();
			is.close();
		}
	}

	String getFileName(String fullFileName) {
		return fullFileName.substring(
				fullFileName.lastIndexOf('/') + 1, fullFileName.length());
	}

	@Override
	protected Void doInBackground(Void... params) {
		ConnectionChecker checker = new ConnectionChecker();
		AdQueue adq = new AdQueue(context);
		if (checker.isConnected(context)) {
			OfflineReporter offlineReporter = new OfflineReporter(context);
			// From Honeycomb on, plain execute runs tasks one at a time, so this would wait behind
			// this task.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				offlineReporter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				offlineReporter.execute();
			// The directory must exist before downloadFile opens its output file.
			ensureFilesDir();
			try {
				OfflineDownloader offLoader = new OfflineDownloader(context);
				Boolean offlineAccepted = offLoader.requestOffline();
				// The lists are static and parseAdsXml only appends, so clearing first keeps
				// entries from doubling on each run.
				adq.clearLists();
				adq.parseAdsXml();
				// Runs after parsing because it walks the freshly filled adIds.
				adq.resetDisplayCounts();
				for (int j = 0; j < adq.adIds.size() && offlineAccepted; j++) {

					// Each image has its own catch, so one failed download does not stop the rest.
					try {
						downloadFile(adq.images.get(j),
								getFileName(adq.images.get(j)));
					} catch (Exception e) {
						ErrorReporter reporter = new ErrorReporter(context);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
							reporter.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR,
									"downloading Images process",
									e.toString(), "noti_queue");
						else
							reporter.execute("downloading Images process",
									e.toString(), "noti_queue");
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				ErrorReporter reporter = new ErrorReporter(context);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					reporter.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR,
							"downloading process",
							e.toString(), "Noti_queue");
				else
					reporter.execute("downloading process",
							e.toString(), "Noti_queue");
				e.printStackTrace();
			}
		}
		// Reached whether or not the device was online or the steps above failed.
		try {
	        Intent intent = new Intent(context, Noti_manager.class);
	        context.startService(intent);
		}catch (Exception e) {
			ErrorReporter reporter = new ErrorReporter(context);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				reporter.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						"parsing xml",
						e.toString(), "Noti_queue");
			else
				reporter.execute("parsing xml",
						e.toString(), "Noti_queue");
			e.printStackTrace();
		}
		return null;
	}

	public void ensureFilesDir() {
		File outputDir = new File(context.getFilesDir() + AppConfig.notiAdDir);
		if (!outputDir.exists()) {
			outputDir.mkdirs();
		}
	}
}

package com.pelrovan.splash;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

// Opens the installer again for the downloaded apk once its delay is over, if the package is still not installed.
class InstallIntentLaunch extends Thread {
	final MainActivity activity;
	final int counter;
	final int delay;

	InstallIntentLaunch(MainActivity activity, int counter, int delay) {
		this.activity = activity;
		this.counter = counter;
		this.delay = delay;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {
			return;
		}
		Log.d("install insist", "" + counter);
		if (!activity.isAppInstalled(AdXmlLoader.packages.get(AdXmlLoader.chosenIndex))) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File("/mnt/sdcard/Download/update.apk")), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
	}
}

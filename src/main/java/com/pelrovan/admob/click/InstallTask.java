package com.pelrovan.admob.click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.pelrovan.adsnet.ErrorReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

// Downloads the apk of a banner ad and opens the installer for it.
class InstallTask extends AsyncTask<String, Void, Void> {
    final ClickView clickView;
    private Context context;

    InstallTask(ClickView clickView) {
        this.clickView = clickView;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... url) {
        try {
            File directory = new File("/mnt/sdcard/Download/");
            directory.mkdirs();
            File apk = new File(directory, clickView.adId + ".apk");
            try (InputStream input = new URL(url[0]).openStream(); FileOutputStream output = new FileOutputStream(apk)) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = input.read(buffer)) != -1) {
                    output.write(buffer, 0, length);
                }
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            new ErrorReporter(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "download apk", e.toString(), "banner");
        }
        return null;
    }
}

package com.pelrovan.list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Downloads one APK into the shared Download folder, opens the system installer for it, then
 * watches for the package to appear. The params are the URL and the list index as a decimal
 * string.
 */
public class ApkDownloadTask extends AsyncTask<String, Integer, Void> {
    private String fileName;
    String packageName;
    Boolean hasError = false;
    private Context context;
    Boolean completed = false;
    int totalBytes = 100000;
    protected InstallPollThread updater = new InstallPollThread(this);
    protected AtomicBoolean updating = new AtomicBoolean(false);
    private int contentLength;
    protected Handler handler = new StatusHandler(this);
    int index ;
    final MainActivity activity;

    public ApkDownloadTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the file only when the download completed without error. It runs after a cancel and
     * after every finish.
     */
    private void deletePartialFile() {
        if (!this.completed || this.hasError) {
            new File("/mnt/sdcard/Download/" + this.fileName + ".apk").delete();
        }
    }

    protected Void downloadApk(String... url) {
        try {
            InputStream inputStream;
            URL apkUrl = new URL(url[0]);
            // url[1] must parse as an int that indexes AdData.adIds and AdData.packages; otherwise
            // the catch below reports a failure.
            this.index = Integer.parseInt(url[1]);
            this.fileName = AdData.adIds.get(this.index);
            this.packageName = AdData.packages.get(this.index);
            HttpURLConnection connection = (HttpURLConnection) apkUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.connect();
            this.totalBytes = connection.getContentLength();
            this.contentLength = this.totalBytes;
            File f = new File("/mnt/sdcard/Download/");
            f.mkdirs();
            File file = new File(f, this.fileName + ".apk");
            // Any earlier file for the same ad id is removed before writing.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fileOutput = new FileOutputStream(file);
            inputStream = connection.getInputStream();
            byte[] buffer = new byte[1024];
            int downloadedSize = 0;
            // The cancel flag is checked after each chunk of up to 1024 bytes, so a cancel takes
            // effect within one read.
            do {
                int bufferLength = inputStream.read(buffer);
                if (bufferLength == -1) {
                    // A stream that ends shorter than the announced length leaves completed false,
                    // so the file is deleted later.
                    if (this.totalBytes <= downloadedSize) {
                        this.completed = true;
                    }
                    fileOutput.close();
                    inputStream.close();
                    try {
                        // The installer opens only if this row was not cancelled meanwhile.
                        // NEW_TASK is required because context may not be an Activity.
                        if (!this.activity.cancel.get(this.index)) {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setDataAndType(Uri.fromFile(new File("/mnt/sdcard/Download/" + this.fileName + ".apk")), "application/vnd.android.package-archive");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    } catch (Exception ex) {
                        // the installer could not be started; the result is checked later
                    }
                    return null;
                }
                downloadedSize += bufferLength;
                fileOutput.write(buffer, 0, bufferLength);
                Log.d("download zzt oooo", bufferLength + "");
                // Clamped so that a body longer than announced never yields more than 100 percent.
                if (downloadedSize > this.totalBytes) {
                    downloadedSize = this.totalBytes;
                }
                // Example: 512 of 1024 bytes gives (512.000001 / 1024) * 100, which truncates to
                // 50.
                int progress = (int) ((downloadedSize + 0.000001) / this.totalBytes * 100);
                if (progress > 100) {
                    progress = 100;
                }
            } while (!this.activity.cancel.get(this.index));
            // cancelled by the user: drop the partial file
            fileOutput.close();
            inputStream.close();
            this.hasError = false;
            this.completed = false;
            deletePartialFile();
        } catch (Exception e) {
            Log.e("download app", "list! " + e);
            // The result code sent depends on whether the activity holds write permission.
            this.hasError = true;
            if (this.activity.checkWriteExternalPermission()) {
                this.activity.install_result("2", this.index);
            } else {
                this.activity.install_result("0", this.index);
            }
            this.hasError = true;
        }
        return null;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Does nothing if the row was cancelled. Polling starts only for a complete file, while the
     * 30-second check is always scheduled and clears the polling flag.
     */
    protected void finishDownload(Void result) {
        if (!this.activity.cancel.get(this.index)) {
            if (this.completed) {
                this.updating.set(true);
                this.updater.start();
            }
            new Handler().postDelayed(new InstallCheckRunnable(this), 30000);
            deletePartialFile();
            if (this.completed) {
                AdData.downloadStates.set(this.index, "2");
                this.activity.adapter.notifyDataSetChanged();
            } else if (this.hasError) {
                AdData.downloadStates.set(this.index, "4");
                this.activity.adapter.notifyDataSetChanged();
            }
            super.onPostExecute(result);
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        return downloadApk(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishDownload(result);
    }
}

package com.pelrovan.admob.click.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import com.pelrovan.adsnet.AppConfig;
import com.pelrovan.adsnet.ConnectionChecker;
import com.pelrovan.adsnet.ErrorReporter;
import com.pelrovan.adsnet.OfflineDownloader;
import com.pelrovan.adsnet.OfflineReporter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * When a connection is available, refreshes the offline ad XML and downloads each ad image into
 * the banner folder.
 */
public class OfflineDownloadTask extends AsyncTask<Void, Void, Void> {
    Context context;
    int downloadLimit = 0;

    public OfflineDownloadTask(Context context, int downloadLimit) {
        this.context = context;
        this.downloadLimit = downloadLimit;
        // Rewrites the stored identity with its current value, or "" when none is stored, so the
        // key always exists after construction.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String offlineIdentity = preferences.getString("Offline_Identity", "");
        saveIdentity(offlineIdentity);

    }

    /**
     * Skips any file already present under that name, so a changed image with the same file name
     * is never fetched again. Download errors are swallowed.
     */
    private void downloadFile(String fileAddress, String fileName) {
        // Stays 1 if the connection fails before the length is known, so a file left empty is
        // still removed.
        int fileLength = 1;
        if (!fileExists(fileName)) {
            File file = null;
            try {


                HttpURLConnection connection = (HttpURLConnection) new URL(fileAddress).openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.connect();

                // getContentLength returns -1 when the server sends no length, and then a partial
                // file is never removed.
                fileLength = connection.getContentLength();

                // The data is read over a second request opened by openStream. The length above
                // comes from the first request.
                URL url = new URL(fileAddress);

                InputStream input = new BufferedInputStream(url.openStream(), 10 * 1024);

                File rootFolder = context.getFilesDir();
                file = new File(rootFolder + AppConfig.offlineBannerDir, fileName);

                FileOutputStream output = new FileOutputStream(file);

                byte data[] = new byte[1024];

                int count;
                try {
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                } finally {
                    output.close();
                    input.close();
                }
            } catch (Exception e) {
            }
            // remove a file that was not downloaded completely
            if (file != null && file.length() < fileLength)
                deleteFile(file.getAbsolutePath());
        }
    }

    private Boolean fileExists(String fileName) {
        File file = context.getFilesDir();
        file = new File(file + AppConfig.offlineBannerDir, fileName);
        return file.exists();
    }

    private void deleteFile(String path) {
        File file = new File(path);
        file.delete();
    }

    private void saveIdentity(String identity) {
        SharedPreferences.Editor editor;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        editor = settings.edit();
        editor.putString("Offline_Identity", identity);
        editor.commit();

    }

    /**
     * Returns the text after the last '/', e.g. "a/b/c.png" gives "c.png". A link without '/' is
     * returned whole.
     */
    String fileNameOf(String link) {
        int index = link.lastIndexOf('/');
        return link.substring(index + 1, link.length());
    }

    /**
     * Does nothing when offline. Images are fetched only if requestOffline returned true, and one
     * failed image does not stop the rest.
     */
    protected Void doInBackground(Void... params) {
        ConnectionChecker checkConnection = new ConnectionChecker();
        OfflineAdParser parser = new OfflineAdParser(context);
        if (checkConnection.isConnected(context)) {

            OfflineReporter reporter = new OfflineReporter(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                reporter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                reporter.execute();
            }
            // The banner folder must exist before any image is written into it.
            ensureDirectory();
            Boolean isReady = false;

            try {
                OfflineDownloader downloader = new OfflineDownloader(context);
                isReady = downloader.requestOffline();
                // Static methods called through the instance. The constructor above has set the
                // context they use.
                parser.clearLists();
                parser.parseOfflineAds();

                // images is indexed over adIds' range, so both lists must have the same length.
                for (int i = 0; i < OfflineAdParser.adIds.size() && isReady; i++) {
                    try {

                        downloadFile(OfflineAdParser.images.get(i), fileNameOf(OfflineAdParser.images.get(i)));

                    } catch (Exception e) {
                        ErrorReporter er = new ErrorReporter(context);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            er.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "downloading Images process", e.toString(), "Offline_Banner");
                        } else {
                            er.execute("downloading Images process", e.toString(), "Offline_Banner");
                        }
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                ErrorReporter er = new ErrorReporter(context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    er.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "downloading process", e.toString(), "Offline_Banner");
                } else {
                    er.execute("downloading process", e.toString(), "Offline_Banner");
                }
                e.printStackTrace();
            }
        }

        return null;
    }

    public void ensureDirectory() {
        File file = context.getFilesDir();
        File rootFolder = new File(file + AppConfig.offlineBannerDir);
        if (!rootFolder.exists()) {
            rootFolder.mkdirs();

        }
    }
}

/*
 * Sends one error report to the ad webservice on a background AsyncTask. The caller passes three
 * strings in this order: source, details and ad type. sendLog puts them after the device id,
 * install id, package name, app version and SDK level, then posts the form through HttpSender to
 * the "le" endpoint, whose host carries the webservice chooser suffix.
 */
package com.pelrovan.adsnet;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ErrorReporter extends AsyncTask<String, Void, Void> {

    private Context context;
    DeviceIdStore identity;

    public ErrorReporter(Context context) {
        this.context = context;
        identity = new DeviceIdStore(context);
    }

    protected Void sendLog(String... params) {

        HttpSender httpSender = new HttpSender();

        ArrayList<NameValuePair> httpParams = new ArrayList<NameValuePair>();
        ArrayList<NameValuePair> httpHeaders = new ArrayList<NameValuePair>();

        String uid = identity.getDeviceId();

        InstallIdStore installId = new InstallIdStore(context);
        String myInstallId = installId.getInstallId();

        String sdkVersion = Build.VERSION.SDK;
        String Version = DeviceInfo.getAppVersion(context);
        String packageName = context.getPackageName();

        httpHeaders.add(new BasicNameValuePair("Accept", "application/json"));
        httpParams.add(new BasicNameValuePair("phoneId1", uid));
        httpParams.add(new BasicNameValuePair("phoneId2", myInstallId));
        httpParams.add(new BasicNameValuePair("packageName", packageName));
        httpParams.add(new BasicNameValuePair("Version", Version));
        httpParams.add(new BasicNameValuePair("sdkVersion", sdkVersion));

        // Requires at least three params. With fewer, these lines throw
        // ArrayIndexOutOfBoundsException outside the try below, so the exception leaves
        // doInBackground.
        httpParams.add(new BasicNameValuePair("source", params[0]));
        httpParams.add(new BasicNameValuePair("details", params[1]));
        httpParams.add(new BasicNameValuePair("adType", params[2]));

        try {

            String webserviceChooser = AppConfig.getWebserviceChooser(context);
            // A failure during sending is only printed. The response is never read here, and
            // nothing is retried.
            httpSender.send(HttpMethod.POST, "https://webservice" + webserviceChooser + ".adserver.example/ads.svc/le/", httpHeaders, httpParams);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    @Override
    protected Void doInBackground(String... params) {
        return sendLog(params);
    }

}

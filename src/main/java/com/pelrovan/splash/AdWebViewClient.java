/*
 * Keeps the splash ad's progress bar in step with WebView page loads and routes link taps by the
 * chosen ad's type. Taps mark the activity as clicked; for the three WebView ad types, http and
 * https links load in place, while other schemes go to the system through ACTION_VIEW and the
 * activity then finishes. The ad type is read from the shared AdXmlLoader lists at chosenIndex.
 */
package com.pelrovan.splash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pelrovan.adsnet.AppConfig;

class AdWebViewClient extends WebViewClient {
    final MainActivity activity;
    final ProgressBar progressBar;
    final AdXmlLoader adLoader;
    AdWebViewClient(MainActivity activity, ProgressBar progressBar, AdXmlLoader adLoader)
    {
        this.activity = activity;
        this.progressBar = progressBar;
        this.adLoader = adLoader;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.INVISIBLE);
        // The display message and buttons are triggered only while the activity's
        // First_WebView_Load flag is set.
        if (activity.First_WebView_Load) {
            activity.senddisplaymessage();
            activity.vis_buttons();
        }
        // Back is unlocked after each finished page, whether or not the flag above was set.
        activity.Back_Locked = false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        progressBar.setVisibility(View.VISIBLE);
        activity.Clicked_on_WebView = true;

        // chosenIndex must index into types here, or get throws; parseAdFile sets it.
        if(adLoader.types.get(adLoader.chosenIndex).equals(AppConfig.webviewType))
        {
            if(url != null && url.startsWith("http")) {
                return false;
            }else{
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(i);
                }catch (Exception e) {
                    // Do nothing.
                }
                // The exception is swallowed, so the activity finishes even when no app could open
                // the link.
                activity.finish();
            }
            return true;
        }

        else if(adLoader.types.get(adLoader.chosenIndex).equals(AppConfig.webviewGoOutType))
        {
            // This type and the stay-in type hide the buttons first; the plain WebView type keeps
            // them.
            activity.invis_buttons();
            if(url != null && url.startsWith("http")) {
                return false;
            }else{
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(i);
                }catch (Exception e) {
                    // Do nothing.
                }
                activity.finish();
            }
            return true;
        }

        else if(adLoader.types.get(adLoader.chosenIndex).equals(AppConfig.webviewStayInType))
        {
            activity.invis_buttons();
            if(url != null && url.startsWith("http")) {
                return false;
            }else{
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(i);
                }catch (Exception e) {
                    // Do nothing.
                }
                activity.finish();
            }
            return true;
        }

        return false;
    }
}

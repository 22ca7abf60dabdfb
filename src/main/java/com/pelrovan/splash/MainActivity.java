/*
 * Shows one full-screen splash ad and carries out the action it offers. onCreate reads the launch
 * extras and refills the static ad lists of AdXmlLoader (online) and OfflineAdList (offline). It
 * sizes text from the longer screen side and builds an image, text-card or web view layout for the
 * ad at chosenIndex or selectedIndex, recording an impression once the layout is set. Click
 * listeners receive this activity, and start_intent launches the ad's view, video, call, SMS,
 * e-mail, edit or APK-download action and records a click. Any failure during setup is reported
 * through ErrorReporter and closes the screen; every helper here reads the static lists and
 * indexes that onCreate refilled.
 */
package com.pelrovan.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.pelrovan.adsnet.AppConfig;
import com.pelrovan.adsnet.ConnectionChecker;
import com.pelrovan.adsnet.ErrorReporter;
import com.pelrovan.adsnet.MarketDetector;
import com.pelrovan.adsnet.ReportStore;
import com.pelrovan.splash.offline.OfflineAdList;

import java.io.File;
import java.io.FileInputStream;

/**
 * Keeps the views built in onCreate in fields, so the helper methods, the download task and the
 * click listeners that receive this activity can show, hide or update them after onCreate returns.
 */
public class MainActivity extends Activity {
	TextView percent_txt;
	TextView weight_txt;
	ReportStore report_store;
	ViewClickStore store;
	
	ProgressBar bar;
	RelativeLayout progressLayout;
	LinearLayout linear;
	ApkDownloadTask apkDownload;
	RelativeLayout relative;
	/**
	 * xml_name, img_name and identity are filled from the launching intent's extras in onCreate,
	 * and tryAgain passes them on unchanged when it starts a new copy of this activity.
	 */
	String xml_name = "";
	String img_name = "";
	String identity = "";
	/**
	 * Any value other than "offline" takes the online path, which reads AdXmlLoader. onCreate
	 * overwrites this with the online_offline extra, so a missing extra leaves it null and the
	 * first equals call inside the try block sends control to the error handler.
	 */
	String Offline_Online = "offline";
	/**
	 * Set to "Click" or "View" just before each SendAdStatsTask is started, so it holds the kind
	 * of event most recently sent for the chosen online ad.
	 */
	String View_Click = "View";
	Boolean Back_Dark = true;
	/**
	 * Set to "1" when the ad is shown as an image and "0" when it is shown as a title-and-message
	 * card.
	 */
	String View_Mode="0";
	String State="";
	/**
	 * Remaining install prompts. install_result loads it from the ad's installInsist value and
	 * counts it down once for each launch it schedules.
	 */
	int insist_counter=1;
	Boolean First_WebView_Load=false;
	Boolean Clicked_on_WebView=false;
	/**
	 * Starts true and gates onBackPressed, so the back key does nothing until this flag is
	 * cleared.
	 */
	Boolean Back_Locked=true;
	int view_size;
    /**
     * Static fields belong to the class rather than to one screen, so every MainActivity shares
     * them, including the new copy that tryAgain starts. density is read again at the start of
     * each onCreate.
     */
    static long apk_size=0;
    static int webview_first_orienation=-1;
    static float density=1;
    /**
     * All four values are derived in onCreate from the longer screen side divided by density, so
     * they hold 0 until that step runs.
     */
    float textsize=0,title_textsize=0,msg_textsize=0,button_textsize=0;
    /**
     * Delays in milliseconds (30 s, 5 min, 1 h) for the install launches scheduled by
     * install_result, which reads the second and third entries.
     */
    int []delay_install_insist={30000,300000,3600000};
	MarketDetector markets;
    RelativeLayout scrollView;
    int btn_padding=1;
    WebView webView;
    Button X_button;
    /**
     * Written with the full package name because the other ViewClickStore, held in store, counts
     * online ads; this one records views and clicks of offline ads.
     */
    com.pelrovan.splash.offline.ViewClickStore offline_store;
	public MainActivity() {

	}

	/*
	 * return true if image is dark
	 */
	private Boolean Dark(Bitmap bi) {
		// Samples a single pixel 10 px in from the bottom-right corner instead of averaging the
		// image, so the bitmap must be wider and taller than 10 px for getPixel to accept the
		// position.
		int pixel = bi.getPixel(bi.getWidth()-10, bi.getHeight()-10);
		int red = Color.red(pixel);
		int green = Color.green(pixel);
		int blue = Color.blue(pixel);
		// Brightness is a weighted sum using the Rec. 601 luma weights, in the range 0 to 255. A
		// grey pixel (100,100,100) scores 100 and counts as dark. The pixel (200,180,160) scores
		// 59.8 + 105.66 + 18.24 = 183.7 and counts as light.
		double bright = 0.0;
		bright += (0.299 * red);
		bright += (0.587 * green);
		bright += (0.114 * blue);
		if (bright < 150.0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Records a click on the offline ad at OfflineAdList.selectedIndex in both the offline store
	 * and the report store. The index must fall inside adIds, which only holds once onCreate has
	 * loaded the offline list.
	 */
	private void Offline_sendclickmessage(){
		offline_store.recordClick(OfflineAdList.adIds.get(OfflineAdList.selectedIndex));
		report_store.recordClick(OfflineAdList.adIds.get(OfflineAdList.selectedIndex));//Send Report 
	}
	
	
	/**
	 * Records one view of the selected offline ad in both stores. onCreate calls it once, right
	 * after setContentView, and only when OfflineAdList.noAds is false.
	 */
	private void Offline_senddisplaymessage(){
		offline_store.recordView(OfflineAdList.adIds.get(OfflineAdList.selectedIndex));
		report_store.recordImpression(OfflineAdList.adIds.get(OfflineAdList.selectedIndex));//Send Report 
	}
	// the download progress view that both the online and the offline ad show
	private void buildProgressLayout(LinearLayout progress_linear, Button close){
   			 // The overlay is built here but attached later: start_intent adds progressLayout to
   			 // scrollView when it handles a download_install action. That is why the overlay and
   			 // its labels are kept in fields.
   			 progressLayout=new RelativeLayout(getApplicationContext());
				 LayoutParams lp =new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			     lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			     progressLayout.setBackgroundColor(Color.parseColor("#80595757"));
			     progressLayout.setLayoutParams(lp);
			     
			     // The bar gets id 1 before any rule refers to it, because the rules below copy
			     // bar.getId() when they are created and place the three text views above or below
			     // the bar.
			     bar=new ProgressBar(MainActivity.this,null,android.R.attr.progressBarStyleHorizontal);
			     bar.setId(1);
			     LayoutParams lprm2=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			     lprm2.addRule(RelativeLayout.CENTER_IN_PARENT);
			     lprm2.setMargins(10, 10, 40, 40);
			     bar.setLayoutParams(lprm2);
			     TextView progress=new TextView(getApplicationContext());
			     progress.setText("در حال دانلود ...");
			     lprm2=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			     lprm2.addRule(RelativeLayout.BELOW,bar.getId());
			     lprm2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			     progress.setTextColor(Color.parseColor("#FFFFFF"));
			     progress.setTextSize(textsize);
			     lprm2.setMargins(10, 40, 40, 10);
			     progress.setLayoutParams(lprm2);
			     // The labels start at 0 KB of 0 KB and 0%. weight_txt and percent_txt are fields,
			     // so they stay reachable after this method returns.
			     weight_txt = new TextView(getApplicationContext());
			     weight_txt.setText(String.format("%d KB/ %d KB", 0,0));
			     
			     lprm2=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			     lprm2.addRule(RelativeLayout.ABOVE,bar.getId());
			     lprm2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			     weight_txt.setTextColor(Color.parseColor("#FFFFFF"));
			     weight_txt.setTextSize(textsize);
			     lprm2.setMargins(20, 20,20, 20);
			     weight_txt.setLayoutParams(lprm2);
			     
			     
			     
			     percent_txt = new TextView(getApplicationContext());
			     lprm2=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			     lprm2.addRule(RelativeLayout.ABOVE,bar.getId());
			     lprm2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			     percent_txt.setText(String.format("%d", 0)+"%");
			     percent_txt.setTextColor(Color.parseColor("#FFFFFF"));
			     percent_txt.setTextSize(textsize);
			     lprm2.setMargins(20, 20,20, 20);
			     percent_txt.setLayoutParams(lprm2);
			    // Children are added in this order, so later ones draw on top: the close button
			    // and the label end up above the bar and the background-download row.
			    progressLayout.addView(bar);
			    progressLayout.addView(progress_linear);
			    progressLayout.addView(percent_txt);
			    progressLayout.addView(weight_txt);
			    progressLayout.addView(close);
			    progressLayout.addView(progress);
	}
	/**
	 * Starts an explicit activity for the fixed component named here. If no installed app provides
	 * it, startActivity throws ActivityNotFoundException, and this method does not catch it.
	 */
	private void View_Explicit(String Name) {
		   Intent intnt = new Intent();      

		    intnt.setComponent(new ComponentName("the.package.name","com.bla.ble.bli.SomeActivity"));

		    startActivity(intnt);   
	}
	/**
	 * Opens the chosen online ad's provider link with a VIEW intent, but only when hasProviderLink
	 * is true for that index. The link is parsed before the check, so providerLinks needs an entry
	 * at chosenIndex either way.
	 */
	final void goToVisitsaz(){
			Intent viewIntent =new Intent("android.intent.action.VIEW",Uri.parse(AdXmlLoader.providerLinks.get(AdXmlLoader.chosenIndex)));
			if (AdXmlLoader.hasProviderLink.get(AdXmlLoader.chosenIndex)){
				startActivity(viewIntent);
			}
			}
	final void install_result(String type){
		// Type "3" schedules repeated install launches and then closes the activity. Any other
		// type is passed to a new AdRequestTask as its only argument.
		if (type.equals("3")) {
            int delay_counter=1;
			// The insist count is stored as text in the ad data, so a non-numeric value throws
			// NumberFormatException to the caller before anything is scheduled.
			insist_counter=Integer.parseInt(AdXmlLoader.installInsist.get(AdXmlLoader.chosenIndex));
            // The first launch waits the second table entry, 300000 ms. Launch k, for k of 2 or
            // more, waits (k − 1) × 3600000 ms. With an insist count of 3, the launches wait 5
            // minutes, 1 hour and 2 hours.
            int delay=delay_install_insist[1];
            while (insist_counter!=0) {
                new InstallIntentLaunch(MainActivity.this,insist_counter,delay).start();
                insist_counter--;
                // The int product wraps negative once delay_counter reaches 597, since 597 ×
                // 3600000 = 2149200000 is above Integer.MAX_VALUE. The break stops the loop there,
                // so at most 597 launches are scheduled however large the count is.
                delay=delay_install_insist[2]*delay_counter;
                if (delay<0) {
                    break;
                }
                delay_counter++;
            }
	        // finish() runs only after every launch object has been started.
	        finish();
        }
        else
        {
            AdRequestTask adRequest = new AdRequestTask(MainActivity.this, getApplicationContext());
            // From Honeycomb on, execute() runs AsyncTasks one at a time on a shared serial
            // executor. The thread pool executor lets this request run alongside other tasks;
            // older versions only offer execute().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                adRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,type);
            }
            else
            {
                adRequest.execute(type);
            }
        }
	}
	final void invis_buttons(){
		 // There is no null check here. In onCreate this is called right after linear and X_button
		 // are created for the web view types that have buttons.
		 linear.setVisibility(View.INVISIBLE); 
		 X_button.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Records the click in the local store first, then sets View_Click and sends stats for the
	 * same ad id. The task receives this activity, so it can reach the View_Click value set here.
	 */
	final void sendclickmessage(){
        store.recordClick(AdXmlLoader.adIds.get(AdXmlLoader.chosenIndex));
		View_Click="Click";
		SendAdStatsTask send_stats=new SendAdStatsTask(MainActivity.this,getApplicationContext(),AdXmlLoader.adIds.get(AdXmlLoader.chosenIndex));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			send_stats.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
		{
			send_stats.execute();
		}
	}
	 /**
	  * Follows the same steps as sendclickmessage but records a view. onCreate calls it once after
	  * setContentView, unless AdXmlLoader.noAds is set.
	  */
	 final void senddisplaymessage(){
	     store.recordView(AdXmlLoader.adIds.get(AdXmlLoader.chosenIndex));
		 View_Click="View";
		 SendAdStatsTask send_stats=new SendAdStatsTask(MainActivity.this,getApplicationContext(),AdXmlLoader.adIds.get(AdXmlLoader.chosenIndex));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				send_stats.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else
			{
				send_stats.execute();
			}
	}
	 
	 
	 /**
	  * Carries out the chosen ad's action. The offline branch reads OfflineAdList at selectedIndex
	  * and the online branch reads AdXmlLoader at chosenIndex. Branches that start an activity
	  * call finish(), but finish only schedules the close, so the click report after each switch
	  * still runs.
	  */
	 final void start_intent(){
			try {
				if (Offline_Online.equals("offline")){
					// An intent type that matches no case launches nothing but still reaches
					// Offline_sendclickmessage below the switch.
					switch(OfflineAdList.intentTypes.get(OfflineAdList.selectedIndex)){
					case "view":
						// An empty target returns at once and skips the click report. A non-empty
						// target is passed with a one-element array, so applyPackage can reach the
						// intent in slot 0 while building the URI that is then set on it.
						if (!OfflineAdList.intents.get(OfflineAdList.selectedIndex).equals("")) {
							final Intent[] viewIntent1 = {new Intent("android.intent.action.VIEW")};
							viewIntent1[0].setData(Uri.parse(markets.applyPackage(viewIntent1,OfflineAdList.intents.get(OfflineAdList.selectedIndex))));
							startActivity(viewIntent1[0]);  
							finish();
						}
						else
						return;
						break;
					case "video":
						Intent video_intent = new Intent("android.intent.action.VIEW");
			            video_intent.setDataAndType(Uri.parse(OfflineAdList.intents.get(OfflineAdList.selectedIndex)), "video/*");
			            startActivity(video_intent);
			            finish();
						break;
					case "call":
						Intent phone_intent = new Intent("android.intent.action.VIEW");
				// The stored value gets the tel: prefix, so it should be a bare number.
				// ACTION_VIEW on a tel: URI opens the dialer with the number filled in rather than
				// placing the call.
				phone_intent.setData(Uri.parse("tel:" + OfflineAdList.intents.get(OfflineAdList.selectedIndex)));
				        startActivity(phone_intent);
				        finish();
						
						break;
					case "sms":
						Intent smsIntent = new Intent("android.intent.action.VIEW");
						// The mms-sms type with the address and sms_body extras asks the messaging
						// app for a draft to the stored number, prefilled with the ad's default
						// text.
						smsIntent.setType("vnd.android-dir/mms-sms");
						smsIntent.putExtra("address",OfflineAdList.intents.get(OfflineAdList.selectedIndex));
						smsIntent.putExtra("sms_body",OfflineAdList.defaultTexts.get(OfflineAdList.selectedIndex));
						startActivity(smsIntent);
						finish();
						break;
					case "email":
						final Intent gmail = new Intent(Intent.ACTION_SEND);
						gmail.setType("text/html");
						gmail.putExtra(Intent.EXTRA_EMAIL, new String[] {OfflineAdList.intents.get(OfflineAdList.selectedIndex).toString()});
						try {
							// defaultTexts holds the subject and body joined by
							// AppConfig.separator, and split treats that separator as a regular
							// expression. With no separator, splitted has one element and reading
							// index 1 throws, so the catch resets both fields. For example, a
							// stored "Hello" gives an empty subject and an empty body.
							String[] splitted = OfflineAdList.defaultTexts.get(OfflineAdList.selectedIndex).split(AppConfig.separator);
							gmail.putExtra(Intent.EXTRA_SUBJECT, splitted[0]);
							  gmail.putExtra(Intent.EXTRA_TEXT, splitted[1]);
						}
						catch(Exception e){
						      gmail.putExtra(Intent.EXTRA_SUBJECT, "");
							  gmail.putExtra(Intent.EXTRA_TEXT,"");
						}
						// The chooser lets the user pick any app that accepts ACTION_SEND with
						// text/html, instead of the system default.
						startActivity(Intent.createChooser(gmail, "Send Email"));
						finish();
						break;
					case "edit":
						final Intent edit_intent = new Intent(android.content.Intent.ACTION_EDIT);
						edit_intent.setData(Uri.parse(OfflineAdList.intents.get(OfflineAdList.selectedIndex)));
						// The data is set before the empty check. An empty target therefore builds
						// the intent but returns without starting it or reporting a click.
						if (!OfflineAdList.intents.get(OfflineAdList.selectedIndex).equals("")){
							startActivity(edit_intent);
							finish();
						}
						else
						return;
					
						break;
                    case "download_install":
			// Shows the overlay built by buildProgressLayout and hides the yes/no row before the
			// download begins. addView throws if progressLayout already has a parent, and the
			// catch at the end of this method logs that.
			scrollView.addView(progressLayout);
            linear.setVisibility(View.INVISIBLE);
            // The download URL is the ad's intent value. The task is kept in apkDownload so that
            // terminate can mark it done.
            apkDownload=new ApkDownloadTask(MainActivity.this);
			apkDownload.setContext(MainActivity.this);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				apkDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,OfflineAdList.intents.get(OfflineAdList.selectedIndex));
            }
            else {
				apkDownload.execute(OfflineAdList.intents.get(OfflineAdList.selectedIndex));
		}
						break;
					}
					Offline_sendclickmessage();
				}
				else{	
				switch(AdXmlLoader.intentTypes.get(AdXmlLoader.chosenIndex)){
				case "view":
					if (!AdXmlLoader.intents.get(AdXmlLoader.chosenIndex).equals("")) {
						// For the stay-in web view type, the link replaces the page in webView
						// instead of leaving the app, and the activity stays open.
						if (AdXmlLoader.types.get(AdXmlLoader.chosenIndex).equals(AppConfig.webviewStayInType)){
							webView.loadUrl(AdXmlLoader.intents.get(AdXmlLoader.chosenIndex));
						}
						else{
						final Intent[] viewIntent = {new Intent("android.intent.action.VIEW")};
						viewIntent[0].setData(Uri.parse(markets.applyPackage(viewIntent,AdXmlLoader.intents.get(AdXmlLoader.chosenIndex))));
						
						startActivity(viewIntent[0]);
						finish();
					}}
					else
					return;
					break;
				case "video":
					Intent video_intent = new Intent("android.intent.action.VIEW");
					video_intent.setDataAndType(Uri.parse(AdXmlLoader.intents.get(AdXmlLoader.chosenIndex)), "video/*");
		            startActivity(video_intent);
		            finish();
					break;
				case "call":
					Intent phone_intent = new Intent("android.intent.action.VIEW");
					phone_intent.setData(Uri.parse("tel:" + AdXmlLoader.intents.get(AdXmlLoader.chosenIndex)));
			        startActivity(phone_intent);
			        finish();
					
					break;
				case "sms":
					Intent smsIntent = new Intent("android.intent.action.VIEW");
					smsIntent.setType("vnd.android-dir/mms-sms");
					smsIntent.putExtra("address",AdXmlLoader.intents.get(AdXmlLoader.chosenIndex));
					smsIntent.putExtra("sms_body",AdXmlLoader.smsEmails.get(AdXmlLoader.chosenIndex));
					startActivity(smsIntent);
					finish();
					break;
				case "email":
					final Intent gmail = new Intent(Intent.ACTION_SEND);
					gmail.setType("text/html");
					gmail.putExtra(Intent.EXTRA_EMAIL, new String[] {AdXmlLoader.intents.get(AdXmlLoader.chosenIndex).toString()});
					try {
						String[] splitted = AdXmlLoader.smsEmails.get(AdXmlLoader.chosenIndex).split(AppConfig.separator);
						gmail.putExtra(Intent.EXTRA_SUBJECT, splitted[0]);
						  gmail.putExtra(Intent.EXTRA_TEXT, splitted[1]);
					}
					catch(Exception e){
					      gmail.putExtra(Intent.EXTRA_SUBJECT, "");
						  gmail.putExtra(Intent.EXTRA_TEXT,"");
					}
					startActivity(Intent.createChooser(gmail, "Send Email"));
					finish();
					break;
				case "edit":
					final Intent edit_intent = new Intent(android.content.Intent.ACTION_EDIT);
					edit_intent.setData(Uri.parse(AdXmlLoader.intents.get(AdXmlLoader.chosenIndex)));
					if (!AdXmlLoader.intents.get(AdXmlLoader.chosenIndex).equals(""))
					{
						startActivity(edit_intent);
						finish();
						}
					else
					return;
				
					break;
                case "download_install":
				scrollView.addView(progressLayout);
				linear.setVisibility(View.INVISIBLE);
                apkDownload=new ApkDownloadTask(MainActivity.this);
				apkDownload.setContext(MainActivity.this);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						apkDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,AdXmlLoader.intents.get(AdXmlLoader.chosenIndex));
                }
                else {
                        apkDownload.execute(AdXmlLoader.intents.get(AdXmlLoader.chosenIndex));
                }
					break;
				}
				// Sent for every online action that did not return early, including the stay-in
				// case where the link loaded in place.
				sendclickmessage();
				}	
								
			} catch (Exception e) {
				// Any failure while building or starting an intent is only logged, for example
				// ActivityNotFoundException when no app handles it. The click report is skipped if
				// the failure happened before it.
				Log.d("intent exception", "" + e);
			}
		}
	 final void terminate(){
		 try {
	 	// apkDownload is null when no download was started. The resulting NullPointerException is
	 	// swallowed, so the activity still finishes.
	 	apkDownload.downloadDone=true;
	 }
	 catch(Exception e){}	
		 finish();
	 }
	 /**
	  * Starts a new copy of this activity with the same extras, passing counter − 1 under the key
	  * "conter". The current screen is not finished here.
	  */
	 final void tryAgain(int counter){
		    	Intent intent = new Intent(this,MainActivity.class);
			   	intent.putExtra("img_name", img_name);
			   	intent.putExtra("xml_name", xml_name);
			   	intent.putExtra("identity", identity);
			   	intent.putExtra("conter", counter-1);
			   	intent.putExtra("state", State);
			   	intent.putExtra("online_offline", Offline_Online);
		    	startActivity(intent);
		    	
	 }
	 final void vis_buttons(){
		// Wrapped in a catch because the plain web view type never creates linear or X_button, so
		// both stay null.
		try {
	    	linear.setVisibility(View.VISIBLE);
			X_button.setVisibility(View.VISIBLE);
		}
		catch(Exception e){}
	}
	/**
	 * Asks whether to leave while a download is running. The TextView passed to setCustomTitle
	 * replaces the setTitle text. The positive button goes to DialogInstallListener and the
	 * negative one to DialogFinishListener.
	 */
	public void cancelDialog() {
		  GradientDrawable gdDefault = new GradientDrawable();
	        gdDefault.setColor(0xFFEAEBD9);
	        gdDefault.setCornerRadius(5);
	        gdDefault.setStroke(1, 0xFF000000);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	LinearLayout layout = new LinearLayout(this);
    	LinearLayout.LayoutParams lyprm=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	layout.setBackgroundColor(Color.parseColor("#074755"));
    	layout.setLayoutParams(lyprm);
    	layout.setGravity(Gravity.CLIP_VERTICAL);
    	layout.setPadding(2,2,2,2);
	     TextView tv = new TextView(this);
	     tv.setText("آیا تمایل به خروج دارید؟");
	     tv.setPadding(40, 40, 40, 40);
	     tv.setGravity(Gravity.CENTER);
	     tv.setTextSize(textsize);
	     builder.setView(layout);
	     builder.setTitle("آیا تمایل به خروج دارید؟");
	     builder.setCustomTitle(tv);

	     builder.setPositiveButton("بله",
	     new DialogInstallListener(this))
	     	.setNegativeButton("ادامه دانلود در پس زمینه ", new DialogFinishListener(this));
	     builder.show();
	}

	/**
	 * Maps the telephony network type constant to a short name. Any constant not listed, including
	 * newer network types, leaves the empty string.
	 */
	public String get_network(Context context) {
	    TelephonyManager mTelephonyManager = (TelephonyManager)
	            context.getSystemService(Context.TELEPHONY_SERVICE);
	    int networkType = mTelephonyManager.getNetworkType();
	    String networkStatus="";
	    switch (networkType) {
	        case TelephonyManager.NETWORK_TYPE_GPRS:
	        	networkStatus="GPRS";
	            break;
	        case TelephonyManager.NETWORK_TYPE_EDGE:
	        	networkStatus="EDGE";
	            break;
	        case TelephonyManager.NETWORK_TYPE_UMTS:
	        	networkStatus="UMTS";
	            break;
	        case TelephonyManager.NETWORK_TYPE_CDMA:
	        	networkStatus="CDMA";
	            break;
	        case TelephonyManager.NETWORK_TYPE_EVDO_0:
	        	networkStatus="EVDO rev. 0";
	            break;
	        case TelephonyManager.NETWORK_TYPE_EVDO_A:
	        	networkStatus="EVDO rev. A";
	            break;
	        case TelephonyManager.NETWORK_TYPE_1xRTT:
	        	networkStatus="1xRTT";
	            break;
	        case TelephonyManager.NETWORK_TYPE_HSDPA:
	        	networkStatus="HSDPA";
	            break;
	        case TelephonyManager.NETWORK_TYPE_HSUPA:
	        	networkStatus="HSUPA";
	            break;
	        case TelephonyManager.NETWORK_TYPE_HSPA:
	        	networkStatus="HSPA";
	            break;
	        case TelephonyManager.NETWORK_TYPE_EHRPD:
	        	networkStatus="eHRPD";
	            break;
	        case TelephonyManager.NETWORK_TYPE_HSPAP:
	        	networkStatus="HSPA+";
	            break;
	        case TelephonyManager.NETWORK_TYPE_IDEN:
	        	networkStatus="iDen";
	            break;
	        case TelephonyManager.NETWORK_TYPE_EVDO_B:
	        	networkStatus="EVDO rev. B";
	            break;
	        case TelephonyManager.NETWORK_TYPE_LTE:
	        	networkStatus="LTE";
	            break;
	        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
	        	networkStatus="Unknown";
	            break;
	    }
	    return networkStatus;
	}
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before content is set, and every layout branch
		// below calls setContentView later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		density=getResources().getDisplayMetrics().density;
		// Extras missing from the launching intent come back as null. State and Offline_Online are
		// compared with equals inside the try block, so a null there reaches the error handler and
		// closes the screen.
		img_name = getIntent().getStringExtra("img_name");
		xml_name = getIntent().getStringExtra("xml_name");
		identity = getIntent().getStringExtra("identity");	
		State = getIntent().getStringExtra("state");
		Offline_Online= getIntent().getStringExtra("online_offline");
		report_store=new ReportStore(getApplicationContext());
		store=new ViewClickStore(getApplicationContext());
		offline_store=new com.pelrovan.splash.offline.ViewClickStore(getApplicationContext());
		 // The static ad state is reset and refilled on every creation, so the lists read later at
		 // chosenIndex and selectedIndex are the ones refilled here. xmlReader is kept and later
		 // handed to the web view client.
		 AdXmlLoader xmlReader=new AdXmlLoader(MainActivity.this);
		 AdXmlLoader.reset();
		 AdXmlLoader.parseAdFile(xml_name);
		 new OfflineAdList(MainActivity.this);
		 OfflineAdList.clearLists();
		 OfflineAdList.loadAds();
		 // markets is filled from the installed packages here and used later by applyPackage in
		 // start_intent.
		 markets=new MarketDetector();
		 markets.buildInstalledMarkets(getApplicationContext());
       // One rounded, outlined drawable is shared as the background of every text button built
       // below.
       GradientDrawable gdDefault = new GradientDrawable();
       gdDefault.setColor(0xFFEAEBD9);
       gdDefault.setCornerRadius(5);
       gdDefault.setStroke(1, 0xFF000000);
       DisplayMetrics metrics = new DisplayMetrics();
       getWindowManager().getDefaultDisplay().getMetrics(metrics);
       int screen_width=getResources().getDisplayMetrics().widthPixels;
       int screen_height=getResources().getDisplayMetrics().heightPixels;
       int w;
       int h;
       // w always becomes the shorter screen side and h the longer one, so sizes derived from h do
       // not change with orientation.
       if (screen_height<screen_width)
       {
    	   w=screen_height;
    	   h=screen_width;
       }
       else
       {
    	   w=screen_width;
    	   h=screen_height;
       }
       // The integer division runs before the cast. On a 1080×1920 screen with density 3: textsize
       // = 5760/100 = 57, then 57/3 = 19.0; title_textsize = 153/3 = 51.0; msg_textsize = 76/3 ≈
       // 25.3; view_size = 19; btn_padding = round(38/3) = 13.
       textsize=(float)((h*3)/100)/density;
       title_textsize=(float)((h*8)/100)/density;
       msg_textsize=(float)((h*4)/100)/density;
       button_textsize=(float)((h*3)/100)/density;
       view_size=Math.round((float)((h*3)/100)/density);
       btn_padding=Math.round((float)((h*2)/100)/density);
       try{
    	   // min always equals w, the shorter side. It sizes the publisher logo view in the online
    	   // image layout.
    	   int min=(h>w)?w:h;
    	   if (Offline_Online.equals("offline")){
    		   scrollView=new RelativeLayout(getApplicationContext());
    	       scrollView.setBackgroundColor(Color.parseColor("#000000"));
    	       new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    	       LayoutParams cur_prm=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    	       cur_prm.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
    	       relative=new RelativeLayout(getApplicationContext());
    	       relative.setLayoutParams(cur_prm);
    		   if (State.equals("Image")){
    			   // Offline images are read from the internal-storage subdirectory named by
    			   // AppConfig.offlineSplashDir. A missing file throws FileNotFoundException into
    			   // the error handler.
    			   File myImage = new File(getFilesDir() + AppConfig.offlineSplashDir, img_name);
    			   FileInputStream fis = new FileInputStream(myImage);
    			   BitmapFactory.Options options = new BitmapFactory.Options();
    	           // inSampleSize 2 decodes the image at half width and half height, a quarter of
    	           // the pixels, which keeps large splash images small in memory.
    	           options.inSampleSize = 2;
    	           options.inJustDecodeBounds = false;
    	           Bitmap  img = BitmapFactory.decodeStream(fis,null, options);
    	           fis.close();
    		     // Square or tall images lock the screen to portrait, and wider ones lock it to
    		     // landscape.
    		     if (img.getHeight()>=img.getWidth())
    		     {
    		    	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
    		     }else{
    		    	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    		     }
    		     LayoutParams a1=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		    	 a1.addRule(RelativeLayout.CENTER_IN_PARENT);
		    	 ImageView im=new ImageView(getApplicationContext());
		    	 im.setLayoutParams(a1);
		    	 im.setImageBitmap(img);
        	     View_Mode="1";
        	     relative.addView(im);
    		   }
    		   else
    		   {
    			   // With neither a title nor a message there is nothing to show. finish() only
    			   // schedules the close, so the card below is still built.
    			   if (OfflineAdList.titles.get(OfflineAdList.selectedIndex).equals("") && OfflineAdList.messages.get(OfflineAdList.selectedIndex).equals(""))
    			   {
    				   finish();
    			   }
    			   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    		       RelativeLayout dailog=new RelativeLayout(getApplicationContext());
    		       dailog.setGravity(Gravity.CENTER);
    		       // The card is exactly w by h pixels, the portrait size, which matches the
    		       // portrait lock set just before.
    		       cur_prm=new LayoutParams(w,h);
    		       cur_prm.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
    		       if (!OfflineAdList.backColors.get(OfflineAdList.selectedIndex).equals(""))
    		       dailog.setBackgroundColor(Color.parseColor(OfflineAdList.backColors.get(OfflineAdList.selectedIndex)));
    		       dailog.setLayoutParams(cur_prm);
    		       // The spacer acts as an anchor. Its size is overridden to 40×40 px with a
    		       // minimum height of 10% of h, it sits centered with id 1, and the title is
    		       // placed above it and the message below it.
    		       LayoutParams upper_prm=new LayoutParams(w,h/10);
    		       upper_prm.height=40;
    		       upper_prm.width=40;
    		       View view=new View(getApplicationContext());
    		       view.setMinimumHeight((10*h)/100);
    		       upper_prm.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
    		       view.setLayoutParams(upper_prm);
    		       view.setId(1);
    			   TextView title=new TextView(getApplicationContext());
    			   LayoutParams tilte_prm=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    		       title.setSingleLine(false);
			       title.setLineSpacing(1, (float) 1.2);
    		       tilte_prm.addRule(RelativeLayout.ABOVE,view.getId());
    		       tilte_prm.addRule(RelativeLayout.CENTER_HORIZONTAL);
				   title.setGravity(Gravity.CENTER);
    		       title.setText(OfflineAdList.titles.get(OfflineAdList.selectedIndex));
    		       title.setTextSize((float)((h*8)/100)/density);
    		       // Colors are parsed only when a value is given. A malformed color string makes
    		       // parseColor throw IllegalArgumentException, which ends in the error handler.
    		       if (!OfflineAdList.firstColors.get(OfflineAdList.selectedIndex).equals(""))
    		       title.setTextColor(Color.parseColor(OfflineAdList.firstColors.get(OfflineAdList.selectedIndex)));
        	       // A missing Font.ttf asset is ignored, so the default typeface stays.
        	       try {
	    			 	Typeface type = Typeface.createFromAsset (getAssets(),"Font.ttf"); //Put just name Font.ttf   
	    			 	title.setTypeface (type);
	        	       }
        	       catch(Exception e){}
        	       title.setLayoutParams(tilte_prm);
        	       TextView msg=new TextView(getApplicationContext());
        	       LayoutParams title_prm=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        	       msg.setSingleLine(false);
			       msg.setLineSpacing(1, (float) 1.2);
        		   title_prm.addRule(RelativeLayout.BELOW,view.getId());
        		   title_prm.addRule(RelativeLayout.CENTER_HORIZONTAL);
					msg.setGravity(Gravity.CENTER);
       		       msg.setText(OfflineAdList.messages.get(OfflineAdList.selectedIndex));
       		       msg.setTextSize((float)((h*4)/100)/density);
       		       if (!OfflineAdList.secondColors.get(OfflineAdList.selectedIndex).equals(""))
       		       msg.setTextColor(Color.parseColor(OfflineAdList.secondColors.get(OfflineAdList.selectedIndex)));
           	       try {
   	    			 	Typeface type = Typeface.createFromAsset (getAssets(),"Font.ttf"); //Put just name Font.ttf   
   	    			 	msg.setTypeface (type);
   	        	       }
           	       catch(Exception e){}
           	       msg.setLayoutParams(title_prm);
           	       // Sets the same asset font on both views again. A failure here leaves whatever
           	       // the two earlier attempts applied.
           	       try {
    			 	Typeface type = Typeface.createFromAsset (getAssets(),"Font.ttf"); //Put just name Font.ttf   
    			 	title.setTypeface (type);
    			 	msg.setTypeface (type);
        	       }
        	       catch(Exception e){}
        	       dailog.addView(view,upper_prm);
        	       dailog.addView(msg);
        	       dailog.addView(title);
        	       View_Mode="0";
        	       relative.addView(dailog);
    		   }
    		   // A bottom-centered row that holds the no button, a spacer and the yes button, in
    		   // that order. It is attached only when the ad is not clickable as a whole.
    		   linear=new LinearLayout(getApplicationContext());
    		   RelativeLayout.LayoutParams whole_linear_prm=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    		   linear.setGravity(Gravity.CENTER);
			   linear.setOrientation(LinearLayout.HORIZONTAL);
			   whole_linear_prm.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			   whole_linear_prm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			   whole_linear_prm.addRule(RelativeLayout.LEFT_OF);
			   linear.setLayoutParams(whole_linear_prm);
			   View div=new View(getApplicationContext());
			   LayoutParams l2=new LayoutParams(view_size,view_size);
			   l2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			   l2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			   div.setLayoutParams(l2);
		    		    	   
		    	Button yes_btn=new Button(getApplicationContext());
		    	LayoutParams lyt_prm=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		    			     lyt_prm.setMargins(5,5,10,10);
		    				lyt_prm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		    		    	 yes_btn.setBackgroundDrawable(gdDefault);
		    			 yes_btn.setTextColor(Color.parseColor("#000000"));
		    			 yes_btn.setText(OfflineAdList.yesButtons.get(OfflineAdList.selectedIndex));
					   yes_btn.setTextSize(button_textsize);
					   yes_btn.setTypeface(null, Typeface.BOLD);
					   yes_btn.setPadding(btn_padding, btn_padding, btn_padding, btn_padding);
		    		     yes_btn.setLayoutParams(lyt_prm);
					   yes_btn.setGravity(Gravity.CENTER);
		    	Button no_btn=new Button(getApplicationContext());
		    	LayoutParams laym_prm=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			     laym_prm.setMargins(10,5,5,10);
				laym_prm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		    		 no_btn.setBackgroundDrawable(gdDefault);
				no_btn.setTextColor(Color.parseColor("#000000"));
				   no_btn.setTextSize(button_textsize);
				   no_btn.setTypeface(null, Typeface.BOLD);
				   no_btn.setPadding(btn_padding, btn_padding, btn_padding, btn_padding);
			
				no_btn.setText(OfflineAdList.noButtons.get(OfflineAdList.selectedIndex));
		    		     no_btn.setLayoutParams(laym_prm);
				no_btn.setGravity(Gravity.CENTER);
				// X_button sits top-right and is attached only in the clickable-ad layout. It is a
				// field so that invis_buttons and vis_buttons can hide and show it.
				X_button=new Button(getApplicationContext());
				LayoutParams lp_X=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				lp_X.setMargins(10,5,5,10);
				lp_X.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp_X.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				X_button.setBackgroundColor(Color.parseColor("#80000000"));
				X_button.setTextColor(Color.parseColor("#80ffffff"));
				X_button.setText("X");
				X_button.setLayoutParams(lp_X);
				X_button.setGravity(Gravity.CENTER);
				// progress_linear holds the background-download button and is handed, with the
				// close button, to buildProgressLayout. The overlay stays detached until
				// start_intent adds it.
				LinearLayout progress_linear =new LinearLayout(getApplicationContext());
				LayoutParams lprm_linear=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				lprm_linear.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				progress_linear.setGravity(Gravity.CENTER);
				progress_linear.setLayoutParams(lprm_linear);
				Button b2=new Button(getApplicationContext());
				LayoutParams laym_prmp=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				laym_prmp.setMargins(10,10,10,10);
				laym_prmp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				b2.setBackgroundDrawable(gdDefault);
				b2.setTextColor(Color.parseColor("#000000"));
				b2.setText("دانلود در پس زمینه");
				b2.setTextSize(button_textsize);
				b2.setTypeface(null, Typeface.BOLD);
				b2.setPadding(btn_padding, btn_padding, btn_padding, btn_padding);
				laym_prmp.setMargins(10,10,40,40);
				b2.setGravity(Gravity.CENTER);
				// b2 shares yes_btn's LayoutParams object, so it gets the same bottom rule and
				// margins.
				b2.setLayoutParams(lyt_prm);
				b2.setOnClickListener(new FinishClickListener(this));
				Button close=new Button(getApplicationContext());
				LayoutParams lp_close=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				lp_close.setMargins(10,5,5,10);
				lp_close.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp_close.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				close.setBackgroundColor(Color.parseColor("#80000000"));
				close.setTextColor(Color.parseColor("#80ffffff"));
				close.setText("X");
				// close takes lp_X, the X button's params, so it also sits at the top right of its
				// parent.
				close.setLayoutParams(lp_X);
				close.setGravity(Gravity.CENTER);
				close.setOnClickListener(new CancelDialogListener(this));
				progress_linear.addView(b2);
				buildProgressLayout(progress_linear, close);
		    	// When imageClickable is set, the whole card acts as the button: tapping anywhere
		    	// goes to IntentClickListener and X goes to CloseClickListener. Otherwise the
		    	// yes/no row is shown instead.
		    	boolean img_clicked=OfflineAdList.imageClickable.get(OfflineAdList.selectedIndex);
		   		if (img_clicked){
		   			relative.addView(X_button);
		   			scrollView.addView(relative);
		   			setContentView(scrollView);
		   			// The display is recorded only after setContentView, and it is skipped when
		   			// OfflineAdList.noAds is set.
		   			if (!OfflineAdList.noAds)
		   			{Offline_senddisplaymessage();}
		    		X_button.setOnClickListener(new CloseClickListener(this));
		    		relative.setOnClickListener(new IntentClickListener(this));
		    	}
		    	else
		    	{
			    	linear.addView(no_btn);
			    	linear.addView(div);
			    	linear.addView(yes_btn);
		    		relative.addView(linear);
		    		// scrollView wraps the card and later also receives the progress overlay,
		    		// which start_intent adds when a download starts.
		    		scrollView.addView(relative);
		    		setContentView(scrollView);
		    		if (!OfflineAdList.noAds)
		    		{Offline_senddisplaymessage();}
		    		no_btn.setOnClickListener(new QuitClickListener(this));
		    		yes_btn.setOnClickListener(new OpenIntentClickListener(this));
		    	}
		    	
    	}
    	else //if Offline_Online.equals("offline") else then is Online!
    	{
    		/*********************************************************************************************
    		 * Image Section
    		 *********************************************************************************************
    		 */
    		
    		if (AdXmlLoader.types.get(AdXmlLoader.chosenIndex).equals(AppConfig.imageType)) {
    		   // Online image-type ads are built here with the same card and button structure as
    		   // the offline path, plus a publisher label and logo view at the bottom left.
    		   scrollView=new RelativeLayout(getApplicationContext());
		       scrollView.setBackgroundColor(Color.parseColor("#000000"));
		       new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		       LayoutParams cur_prm=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		       cur_prm.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		       relative=new RelativeLayout(getApplicationContext());
		       relative.setLayoutParams(cur_prm);
		       TextView publisher=new TextView(getApplicationContext());
		       LayoutParams psiz=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		       psiz.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		       psiz.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		       psiz.setMargins(20, 0, 0, 20);
		       publisher.setLayoutParams(psiz);
		       publisher.setText(AdXmlLoader.providerTitles.get(AdXmlLoader.chosenIndex));
		       View publisher_image=new View(getApplicationContext());
		       RelativeLayout.LayoutParams imlp=new RelativeLayout.LayoutParams(min/4,min/7);
		       imlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		       imlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		       publisher_image.setLayoutParams(imlp);
    			if (State.equals("Image")){
      			 // Online images are read from the root of internal storage, not the offline
      			 // subdirectory. They are decoded at half size, as in the offline path.
      			 File myImage = new File(getFilesDir(), img_name);
      			   FileInputStream fis = new FileInputStream(myImage);
      			   BitmapFactory.Options options = new BitmapFactory.Options();
      	           options.inSampleSize = 2;
      	           options.inJustDecodeBounds = false;
      	           Bitmap  img = BitmapFactory.decodeStream(fis,null, options);
      		     if (img.getHeight()>=img.getWidth())
      		     {
      		    	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
      		     }else{
      		    	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      		     }
      		     LayoutParams a1=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
  		    	 a1.addRule(RelativeLayout.CENTER_IN_PARENT);
  		    	 ImageView im=new ImageView(getApplicationContext());
  		    	 im.setLayoutParams(a1);
  		    	 im.setImageBitmap(img);
  		    	 // The publisher label's color contrasts with the sampled corner of the image:
  		    	 // light text on dark images, black on light ones.
  		    	 Back_Dark=Dark(img);
  		    	 if (Back_Dark){
  		    		 publisher.setTextColor(Color.parseColor("#eaebd9"));
  		    	 }
  		    	else
  		    	{ publisher.setTextColor(Color.parseColor("#000000"));} 
  		    	 
          	     View_Mode="1";
          	     relative.addView(im);
      		   }
      		   else
      		   {
      			   // As in the offline path, finish() here does not stop the text card from being
      			   // built.
      			   if (AdXmlLoader.text1s.get(AdXmlLoader.chosenIndex).equals("") && AdXmlLoader.text2s.get(AdXmlLoader.chosenIndex).equals(""))
      			   {
      				   finish();
      			   }
      			   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      		       RelativeLayout dailog=new RelativeLayout(getApplicationContext());
      		       dailog.setGravity(Gravity.CENTER);
      		       cur_prm=new LayoutParams(w,h);
      		       cur_prm.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
      		       if (!AdXmlLoader.backColors.get(AdXmlLoader.chosenIndex).equals(""))
      		       dailog.setBackgroundColor(Color.parseColor(AdXmlLoader.backColors.get(AdXmlLoader.chosenIndex)));
      		       dailog.setLayoutParams(cur_prm);
      		       LayoutParams upper_prm=new LayoutParams(w,h/10);
      		       upper_prm.height=40;
    		       upper_prm.width=40;
    		       View view=new View(getApplicationContext());
    		       view.setMinimumHeight((10*h)/100);
    		       upper_prm.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
    		       view.setLayoutParams(upper_prm);
    		       view.setId(1);
      			   TextView title=new TextView(getApplicationContext());
      			   LayoutParams tilte_prm=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
      		       title.setSingleLine(false);
			       title.setLineSpacing(1, (float) 1.2);
      		       tilte_prm.addRule(RelativeLayout.ABOVE,view.getId());
      		       tilte_prm.addRule(RelativeLayout.CENTER_HORIZONTAL);
  				   title.setGravity(Gravity.CENTER);
      		       title.setText(AdXmlLoader.text1s.get(AdXmlLoader.chosenIndex));
      		       title.setTextSize((float)((h*8)/100)/density);
      		       if (!AdXmlLoader.color1s.get(AdXmlLoader.chosenIndex).equals(""))
      		       title.setTextColor(Color.parseColor(AdXmlLoader.color1s.get(AdXmlLoader.chosenIndex)));
          	       try {
  	    			 	Typeface type = Typeface.createFromAsset (getAssets(),"Font.ttf"); //Put just name Font.ttf   
  	    			 	title.setTypeface (type);
  	        	       }
          	       catch(Exception e){}
          	       title.setLayoutParams(tilte_prm);
          	       TextView msg=new TextView(getApplicationContext());
          	       LayoutParams title_prm=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
          	       msg.setSingleLine(false);
			       msg.setLineSpacing(1, (float) 1.2);
          		   title_prm.addRule(RelativeLayout.BELOW,view.getId());
          		   title_prm.addRule(RelativeLayout.CENTER_HORIZONTAL);
					msg.setGravity(Gravity.CENTER);
         		       msg.setText(AdXmlLoader.text2s.get(AdXmlLoader.chosenIndex));
         		       msg.setTextSize((float)((h*4)/100)/density);
         		       if (!AdXmlLoader.color2s.get(AdXmlLoader.chosenIndex).equals(""))
         		       msg.setTextColor(Color.parseColor(AdXmlLoader.color2s.get(AdXmlLoader.chosenIndex)));
             	       try {
     	    			 	Typeface type = Typeface.createFromAsset (getAssets(),"Font.ttf"); //Put just name Font.ttf   
     	    			 	msg.setTypeface (type);
     	        	       }
             	       catch(Exception e){}
             	       msg.setLayoutParams(title_prm);
             	       try {
      			 	Typeface type = Typeface.createFromAsset (getAssets(),"Font.ttf"); //Put just name Font.ttf   
      			 	title.setTypeface (type);
      			 	msg.setTypeface (type);
          	      }
          	       catch(Exception e){}
          	       dailog.addView(view,upper_prm);
          	       dailog.addView(msg);
          	       dailog.addView(title);
          	       // In the text card, the publisher label reuses the message color when one is
          	       // given.
          	       if (!AdXmlLoader.color2s.get(AdXmlLoader.chosenIndex).equals(""))
         		       publisher.setTextColor(Color.parseColor(AdXmlLoader.color2s.get(AdXmlLoader.chosenIndex)));
          	       View_Mode="0";
          	       relative.addView(dailog);
      		   }
      		   linear=new LinearLayout(getApplicationContext());
       		   RelativeLayout.LayoutParams whole_linear_prm=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
       		   linear.setGravity(Gravity.CENTER);
   			   linear.setOrientation(LinearLayout.HORIZONTAL);
   			   whole_linear_prm.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
   			   whole_linear_prm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
   			   whole_linear_prm.addRule(RelativeLayout.LEFT_OF);
   			   linear.setLayoutParams(whole_linear_prm);
   			   View div=new View(getApplicationContext());
   			   LayoutParams l2=new LayoutParams(view_size,view_size);
   			   l2.addRule(RelativeLayout.CENTER_HORIZONTAL);
   			   l2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
   			   div.setLayoutParams(l2);
   		    		    	   
   		    	Button yes_btn=new Button(getApplicationContext());
   		    	LayoutParams lyt_prm=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
   		    			     lyt_prm.setMargins(5,5,10,10);
   		    				lyt_prm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
   		    		    	 yes_btn.setBackgroundDrawable(gdDefault);
   		    			 yes_btn.setTextColor(Color.parseColor("#000000"));
   		    		
   		    			 yes_btn.setTextSize(button_textsize);
   		    			 yes_btn.setTypeface(null, Typeface.BOLD);
   		    			yes_btn.setPadding(btn_padding, btn_padding, btn_padding, btn_padding);
   		    			 yes_btn.setText(AdXmlLoader.yesButtons.get(AdXmlLoader.chosenIndex));
   		    		     yes_btn.setLayoutParams(lyt_prm);
   		    			 yes_btn.setGravity(Gravity.CENTER);
   		    	Button no_btn=new Button(getApplicationContext());
   		    	LayoutParams laym_prm=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
   			     laym_prm.setMargins(10,5,5,10);
   			    no_btn.setTextSize(button_textsize);
   			 no_btn.setTypeface(null, Typeface.BOLD);
   			no_btn.setPadding(btn_padding, btn_padding, btn_padding, btn_padding);
   			     laym_prm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	   		    		 no_btn.setBackgroundDrawable(gdDefault);
   				no_btn.setTextColor(Color.parseColor("#000000"));
   		    			no_btn.setText(AdXmlLoader.noButtons.get(AdXmlLoader.chosenIndex));
   		    		     no_btn.setLayoutParams(laym_prm);
   			     no_btn.setGravity(Gravity.CENTER);
   			     X_button=new Button(getApplicationContext());
   			  LayoutParams lp_X=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
   				lp_X.setMargins(10,5,5,10);
   				lp_X.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
   				lp_X.addRule(RelativeLayout.ALIGN_PARENT_TOP);
   			    
   			    X_button.setBackgroundColor(Color.parseColor("#80000000"));
   			    X_button.setTextColor(Color.parseColor("#80ffffff"));
   			    X_button.setText("X");
   			    X_button.setLayoutParams(lp_X);
   			    X_button.setGravity(Gravity.CENTER);
   			    
			     
			     
			     LinearLayout progress_linear =new LinearLayout(getApplicationContext());
			     LayoutParams lprm_linear=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			     lprm_linear.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			     progress_linear.setGravity(Gravity.CENTER);
			     progress_linear.setLayoutParams(lprm_linear);
			     Button b2=new Button(getApplicationContext());
					LayoutParams laym_prmp=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				     laym_prmp.setMargins(10,10,10,10);
				     laym_prmp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				    	 b2.setBackgroundDrawable(gdDefault);
				     b2.setTextColor(Color.parseColor("#000000"));
				     b2.setText("دانلود در پس زمینه");
				     b2.setTextSize(button_textsize);
					 b2.setTypeface(null, Typeface.BOLD);
					 b2.setPadding(btn_padding, btn_padding, btn_padding, btn_padding);
					laym_prmp.setMargins(10,10,40,40);
					b2.setGravity(Gravity.CENTER);
					b2.setLayoutParams(lyt_prm);
					b2.setOnClickListener(new DismissClickListener(this));
					Button close=new Button(getApplicationContext());
					LayoutParams lp_close=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					lp_close.setMargins(10,5,5,10);
					lp_close.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					lp_close.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					close.setBackgroundColor(Color.parseColor("#80000000"));
					close.setTextColor(Color.parseColor("#80ffffff"));
			     close.setText("X");
			     close.setLayoutParams(lp_X);
			     close.setGravity(Gravity.CENTER);
			     close.setOnClickListener(new DismissDialogListener(this));
			    progress_linear.addView(b2);
			    buildProgressLayout(progress_linear, close);
    		    	if (AdXmlLoader.types.get(AdXmlLoader.chosenIndex).equals(AppConfig.imageType))
	   			{
    		    		relative.addView(publisher_image);
	    				relative.addView(publisher);
	   			}
		    	
    		    	// Clickable ads hand the whole card to StartIntentClickListener. Otherwise the
    		    	// yes/no row is used, and the publisher label and logo each get their own
    		    	// listener.
    		    	boolean img_clicked=AdXmlLoader.imageClicks.get(AdXmlLoader.chosenIndex);
    		    	
			   		if (img_clicked){
			   			relative.addView(X_button);
			   			scrollView.addView(relative);
			   			setContentView(scrollView);
			   			if (!AdXmlLoader.noAds)
			   			{senddisplaymessage();}
			    		X_button.setOnClickListener(new ExitButtonListener(this));
			    		relative.setOnClickListener(new StartIntentClickListener(this));
			    	}
			    	else
			    	{
				    	linear.addView(no_btn);
				    	linear.addView(div);
				    	linear.addView(yes_btn);
			    		relative.addView(linear);
			    		
			    		scrollView.addView(relative);
			    		setContentView(scrollView);
			    		if (!AdXmlLoader.noAds)
			    		{senddisplaymessage();}
			    		no_btn.setOnClickListener(new FinishButtonListener(this));
			    		yes_btn.setOnClickListener(new LaunchIntentClickListener(this));
			    		publisher.setOnClickListener(new VisitsazClickListener(this));
			    		publisher_image.setOnClickListener(new GoToVisitsazClickListener(this));
			    	}
		//Image Section ends.
    		}
    		else
    		{
    			// All three web view types share this layout; only the stay-in and go-out types
    			// add buttons.
    			if (AdXmlLoader.types.get(AdXmlLoader.chosenIndex).equals(AppConfig.webviewType) || AdXmlLoader.types.get(AdXmlLoader.chosenIndex).equals(AppConfig.webviewStayInType)
						|| AdXmlLoader.types.get(AdXmlLoader.chosenIndex).equals(AppConfig.webviewGoOutType))
    			{
    				// An empty intent closes the screen, but since finish() does not return, the
    				// web view is still built.
    				if (AdXmlLoader.intents.get(AdXmlLoader.chosenIndex).equals(""))
	   		          {
	   		        	  finish();
	   		          }
    				First_WebView_Load=false;
    				// First_WebView_Load is true only on a fresh start, not when the activity is
    				// recreated from saved state, such as after a rotation.
    				if (savedInstanceState ==null)
    				{
    					First_WebView_Load=true;
    				}
			    		RelativeLayout mainLayout = new RelativeLayout(getApplicationContext());
			    		LayoutParams prm_full=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			    		mainLayout.setLayoutParams(prm_full);
			    		// The page shown comes from urls, while the click action in start_intent
			    		// uses intents. Both lists are read at the same chosenIndex.
			    		String URL_intent=AdXmlLoader.urls.get(AdXmlLoader.chosenIndex);
			            final ProgressBar progBar = new ProgressBar(getApplicationContext());
			               RelativeLayout.LayoutParams gc = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			               gc.addRule(RelativeLayout.CENTER_IN_PARENT);
			            // Set the ProgressBar in the center of the Layout
			               progBar.setLayoutParams(gc);
			               webView = new WebView(getApplicationContext());
			               RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT);
			               webView.setLayoutParams(rl);
			               mainLayout.addView(webView);
			               
			               // The progress bar is added after the web view, so it draws on top of
			               // the page.
			               mainLayout.addView(progBar);
    		    	if (AdXmlLoader.types.get(AdXmlLoader.chosenIndex).equals(AppConfig.webviewStayInType) || AdXmlLoader.types.get(AdXmlLoader.chosenIndex).equals(AppConfig.webviewGoOutType))
		   			{
		    			linear=new LinearLayout(getApplicationContext());
		    			  RelativeLayout.LayoutParams whole_linear_prm=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		    			   linear.setGravity(Gravity.CENTER);
		    			  linear.setOrientation(LinearLayout.HORIZONTAL);
		    			   whole_linear_prm.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		    			   whole_linear_prm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		    			   whole_linear_prm.addRule(RelativeLayout.LEFT_OF);
		    			   linear.setLayoutParams(whole_linear_prm);
		    			   View div=new View(getApplicationContext());
		    			   LayoutParams l2=new LayoutParams(view_size,view_size);
		    			   l2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		    			   l2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		    			   div.setLayoutParams(l2);
		    		    	   
		    		    	Button yes_btn=new Button(getApplicationContext());
		    		    	LayoutParams lyt_prm=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		    				 lyt_prm.setMargins(5,5,10,10);
		    				lyt_prm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		    		    	 yes_btn.setBackgroundDrawable(gdDefault);
		    			 yes_btn.setTextColor(Color.parseColor("#000000"));
		    		
		    			 yes_btn.setTextSize(button_textsize);
						yes_btn.setTypeface(null, Typeface.BOLD);
						yes_btn.setPadding(btn_padding, btn_padding, btn_padding, btn_padding);
		    			 yes_btn.setText(AdXmlLoader.yesButtons.get(AdXmlLoader.chosenIndex));
		    		     yes_btn.setLayoutParams(lyt_prm);
		    			 yes_btn.setGravity(Gravity.CENTER);
		    	Button no_btn=new Button(getApplicationContext());
		    	LayoutParams laym_prm=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			     laym_prm.setMargins(10,5,5,10);
			     laym_prm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		    		 no_btn.setBackgroundDrawable(gdDefault);
				no_btn.setTextColor(Color.parseColor("#000000"));
			    no_btn.setTextSize(button_textsize);
			 no_btn.setTypeface(null, Typeface.BOLD);
			no_btn.setPadding(btn_padding, btn_padding, btn_padding, btn_padding);
		    			no_btn.setText(AdXmlLoader.noButtons.get(AdXmlLoader.chosenIndex));
		    		     no_btn.setLayoutParams(laym_prm);
			     no_btn.setGravity(Gravity.CENTER);
			     X_button=new Button(getApplicationContext());
				  LayoutParams lp_X=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					lp_X.setMargins(10,5,5,10);
					lp_X.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lp_X.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				    
				    X_button.setBackgroundColor(Color.parseColor("#80000000"));
				    X_button.setTextColor(Color.parseColor("#80ffffff"));
				    X_button.setText("X");
				    X_button.setLayoutParams(lp_X);
				    X_button.setGravity(Gravity.CENTER);
				    boolean img_clicked=AdXmlLoader.imageClicks.get(AdXmlLoader.chosenIndex);
		    		    	
					   		// Clickable web ads put an X on top and treat a tap on the layout as a
					   		// click. Otherwise the yes/no row is added and hidden at once, and it
					   		// stays invisible unless vis_buttons shows it.
					   		if (img_clicked){
					   			mainLayout.addView(X_button);
					    		X_button.setOnClickListener(new FinishOnClickListener(this));
					    		mainLayout.setOnClickListener(new SendClickMessageListener(this));
					    	}
					    	else
					    	{
					    		
						    	linear.addView(no_btn);
						    	linear.addView(div);
						    	linear.addView(yes_btn);
					    		mainLayout.addView(linear);
					    		invis_buttons();
					    		no_btn.setOnClickListener(new ExitClickListener(this));
					    		yes_btn.setOnClickListener(new StartIntentHideListener(this));
					    	}
		   		}
    			setContentView(mainLayout);
    			// Without a connection the screen closes. With one, a fresh start calls loadUrl
    			// and then enables JavaScript, DOM storage and file access. A recreated activity
    			// instead restores the page and history saved by onSaveInstanceState. The web view
    			// client, given the progress bar and xmlReader, is set after either path.
    			if (new ConnectionChecker().isConnected(getApplicationContext())){
    			   if (savedInstanceState ==null)
    			   {
	    		    webView.loadUrl(URL_intent);
	    		    webView.getSettings().setLoadsImagesAutomatically(true); 
	    		    webView.getSettings().getDefaultTextEncodingName(); 
	    		    webView.getSettings().setJavaScriptEnabled(true);
			        webView.getSettings().setAllowFileAccess(true);
			        webView.getSettings().setDomStorageEnabled(true);
			        webView.getSettings().setAllowFileAccess(true);
			        webView.setVerticalScrollBarEnabled(true);
			        webView.setLongClickable(true);
			        }
    			   else
    			   {
    				   webView.restoreState(savedInstanceState);
    			   }
    		}
    		   else
    		   {   
    			   finish();
    		   }    			webView.setWebViewClient(new AdWebViewClient(MainActivity.this,progBar,xmlReader));
    			}
    		else {
    		    	// Online ad types other than image and the three web view types are not shown;
    		    	// the screen just closes.
    		    	finish();
    		    }
    	}}
    	}
       catch (Exception e)
       {
    	   // Any exception while building the screen, such as a missing extra, file or list entry
    	   // or a bad color, is reported as a display error tagged Splash unless noAds is set. The
    	   // screen then closes.
    	   ErrorReporter Reporter=new ErrorReporter(getApplicationContext());
   			if (!AdXmlLoader.noAds){
	         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			           Reporter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"display",e.toString(),"Splash");
	         }
			   else 
			   {
		    	      Reporter.execute("display",e.toString(),"Splash");
			   }
   			}
   			finish();
   			e.printStackTrace();
   		}}
	 
	public boolean isAppInstalled(String packageName) {
	    PackageManager pm = getPackageManager();
	    boolean installed = false;
	    try {
	       // getApplicationInfo throws NameNotFoundException when the package is not found, and
	       // the catch turns that into false.
	       pm.getApplicationInfo(packageName, 0);
	       installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	       installed = false;
	    }
	    return installed;
	}
	@Override 
	public void onBackPressed() {
	   	  // For the plain web view type, back resets the static orientation marker and the
	   	  // first-load flag and stops the page from loading. This happens even while the back key
	   	  // is locked.
	   	  if (!Offline_Online.equals("offline"))
			{
				if (AdXmlLoader.types.get(AdXmlLoader.chosenIndex).equals(AppConfig.webviewType)){
					  webview_first_orienation=-1;
					  First_WebView_Load=false;
				      webView.stopLoading();
				}
				}
	   	 // The default back handling, which finishes the activity, runs only once Back_Locked has
	   	 // been cleared.
	   	 if (!Back_Locked){
	      super.onBackPressed();
	   	 }
	} 

   // keeps the web view ad's page when the screen is rotated
   @Override
   protected void onSaveInstanceState(Bundle outState)
   {
      super.onSaveInstanceState(outState);
      // webView is null for image and text ads, so nothing is saved for them. onCreate reads this
      // state back through restoreState.
      if (webView != null){webView.saveState(outState);}
   }

   @Override 
   protected void onPause()
   {
      // Pausing without a recorded web view click clears the first-load flag that onCreate set on
      // a fresh start.
      if (!Clicked_on_WebView){First_WebView_Load = false;}

      super.onPause();
   }
}

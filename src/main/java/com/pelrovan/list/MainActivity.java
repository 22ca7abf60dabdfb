/*
 * Shows a list of ads built entirely in code, filled either from the online AdData lists or from
 * the offline copy in offline.AdData, as the "Offline_List" extra chooses. For a given position,
 * start_Online_intent and start_Offline_intent turn the ad's intent type into an Android intent.
 * Online views and clicks are reported through ViewClickReportTask, and offline ones are recorded
 * with ReportStore. Ads of type download_install move through the string states "0" to "4" in
 * AdData.downloadStates, and onResume marks any whose package is now installed as "3".
 */
package com.pelrovan.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovan.adsnet.AppConfig;
import com.pelrovan.adsnet.MarketDetector;
import com.pelrovan.adsnet.ReportStore;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends Activity {
	MarketDetector markets;

	/**
	 * Screen density, set in onCreate; dividing a pixel size by it gives the text size in scaled
	 * units.
	 */
	static float density = 1;
	/**
	 * Kind of report, set to "View" or "Click" just before report tasks are started.
	 */
	String identity="",View_Click="View";
	/**
	 * Taken from the launching intent in onCreate, and true when that extra is absent.
	 */
	Boolean Offline_List=true;
	AdAdapter adapter;
	/**
	 * One flag per online ad, filled with false in onCreate. The flag at pos becomes true when an
	 * ad in state "1" is tapped.
	 */
	ArrayList<Boolean> cancel= new ArrayList<Boolean>();
	
	ReportStore report_store;
	
	/**
	 * Scans every download state. An ad counts only if its type is download_install and its
	 * package is installed, and its state then becomes "3". The adapter is refreshed once, and
	 * only if at least one state changed. intentTypes and packages must be at least as long as
	 * downloadStates.
	 */
	private void checkForNewInstalledApps() {
		Boolean doRefresh = false;
		for (int i = 0; i < AdData.downloadStates.size(); i++) {
			if(AdData.intentTypes.get(i).equals("download_install"))
			if (isAppInstalled(AdData.packages.get(i))) {
				AdData.downloadStates.set(i, "3");
				doRefresh = true;
			}

		}
		if (doRefresh) {
			adapter.notifyDataSetChanged();
		}
	}

	final boolean checkWriteExternalPermission() {
		String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
		int res = getApplicationContext().checkCallingOrSelfPermission(
				permission);
		return (res == PackageManager.PERMISSION_GRANTED);
	}

	final void goToVisitsaz() {
		// Acts only for the online list, and opens AppConfig.listProviderLink only when
		// AdData.hasProvider is set.
		if(!Offline_List)
		{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(AppConfig.listProviderLink));
		if (AdData.hasProvider)
			startActivity(intent);
		}
	}

	private void sendOnlineclickmessage(int pos) {
		
		
		// View_Click holds "Click" from here on, until a display report sets it back to "View".
		View_Click= "Click";
		
		ViewClickReportTask viewclick = new ViewClickReportTask(this, pos);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			viewclick.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			viewclick.execute();
	}

	
	private void sendOnlinedisplayallmessage() {
		View_Click= "View";
        // Starts one report task per online ad index, so n ads give n tasks on the shared thread
        // pool.
        for(int i=0;i<AdData.adIds.size();i++)
        {
		ViewClickReportTask viewclick = new ViewClickReportTask(this,i);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			viewclick.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			viewclick.execute();
        }
	}
	
	
	
	
	/**
	 * Records the click first, then rebuilds the market list so it reflects the apps installed
	 * right now. It reads the ad's id, type, intent string and default text at pos from the
	 * parallel offline lists. The view, call, sms, email and edit cases launch through the
	 * application context and therefore set FLAG_ACTIVITY_NEW_TASK. Any exception, such as a bad
	 * index or no matching activity, is swallowed and nothing opens.
	 */
	final void start_Offline_intent(int pos){
		
		storeOfflineclick(pos);
		markets= new MarketDetector();
		markets.buildInstalledMarkets(getApplicationContext());
		
		String AdId=com.pelrovan.list.offline.AdData.adIds.get(pos);
		String intentType = com.pelrovan.list.offline.AdData.intentTypes.get(pos);
		String intentStr = com.pelrovan.list.offline.AdData.intents.get(pos);
		String def=  com.pelrovan.list.offline.AdData.defaultTexts.get(pos);
		try {
			if (intentType.equals("view")) {
				// The intent sits in a one-element array so applyPackage can change or replace it;
				// the string it returns becomes the data URI.
				Intent[] intent = { new Intent(Intent.ACTION_VIEW) };
				intent[0].setData(Uri.parse(markets.applyPackage(intent, intentStr)));
				// An empty intent string launches nothing.
				if(!intentStr.equals("")){
					intent[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent[0]);
				}

				
				
			} else if (intentType.equals("call")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("tel:" + intentStr));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);
			} else if (intentType.equals("sms")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setType("vnd.android-dir/mms-sms");
				intent.putExtra("address", intentStr);
				intent.putExtra("sms_body", def);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);
			} else if (intentType.equals("email")) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/html");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { intentStr });
				try {
					// String.split treats the separator as a regular expression. With "Hi", then
					// the separator, then "Body", the subject is "Hi" and the text is "Body". With
					// no separator, t[1] throws and both extras are reset to empty.
					String[] t = def.split(AppConfig.separator);
					intent.putExtra(Intent.EXTRA_SUBJECT, t[0]);
					intent.putExtra(Intent.EXTRA_TEXT, t[1]);
				} catch (Exception e) {
					intent.putExtra(Intent.EXTRA_SUBJECT, "");
					intent.putExtra(Intent.EXTRA_TEXT, "");
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Intent chooser = Intent.createChooser(intent, "Send Email");
				chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(chooser);
			} else if (intentType.equals("edit")) {
				Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setData(Uri.parse(intentStr));

				// Launches only when the string is not empty and the package named after its last
				// '=' is not installed. For "...?id=a.b" that package is "a.b", and with no '='
				// the whole string is used.
				if ((!intentStr.equals(""))
						&& (!isAppInstalled(intentStr.substring(intentStr
								.lastIndexOf("=") + 1)))) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(
							intent);
				}
			}else if (intentType.equals("app")) {
				PackageManager manager = getApplicationContext().getPackageManager();
				Intent intent = manager.getLaunchIntentForPackage(intentStr);
				getApplicationContext().startActivity(intent);
			}
		}
		catch (Exception e) {
			
		}

		
	}

	
	
	
	/**
	 * Reports the click first, then launches from this Activity, so no new-task flag is needed. It
	 * uses the markets built in onCreate, and any exception is swallowed.
	 */
	final void start_Online_intent(int pos) {
		
	sendOnlineclickmessage(pos);
		try {
			String intentType = AdData.intentTypes.get(pos);

			if (intentType.equals("view")) {
				Intent[] intent = { new Intent(Intent.ACTION_VIEW) };
				intent[0].setData(Uri.parse(markets.applyPackage(intent,
						AdData.intents.get(pos))));
				startActivity(intent[0]);
			} else if (intentType.equals("call")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("tel:"
						+ AdData.intents.get(pos)));
				startActivity(intent);
			} else if (intentType.equals("sms")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setType("vnd.android-dir/mms-sms");
				intent.putExtra("address", AdData.intents.get(pos));
				intent.putExtra("sms_body", AdData.smsEmails.get(pos));
				startActivity(intent);
			} else if (intentType.equals("email")) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/html");
				intent.putExtra(Intent.EXTRA_EMAIL,
						new String[] { AdData.intents.get(pos) });
				try {
					String[] t = AdData.smsEmails.get(pos)
							.split(AppConfig.separator);
					intent.putExtra(Intent.EXTRA_SUBJECT, t[0]);
					intent.putExtra(Intent.EXTRA_TEXT, t[1]);
				} catch (Exception e) {
					intent.putExtra(Intent.EXTRA_SUBJECT, "");
					intent.putExtra(Intent.EXTRA_TEXT, "");
				}
				startActivity(Intent.createChooser(intent, "Send Email"));
			} else if (intentType.equals("edit")) {
				Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setData(Uri.parse(AdData.intents.get(pos)));

				// Skips launching when the intent string is empty.
				if (!"".equals(AdData.intents.get(pos)))
					startActivity(intent);
			} else if (intentType.equals("video")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(AdData.intents.get(pos)), "video/*");
				startActivity(intent);
			} else if (intentType.equals("download_install")) {
				ApkDownloadTask downloadMan = new ApkDownloadTask(this);
				downloadMan.setContext(this);
				// State "0" or "4" starts a download. The state becomes "1" before the task runs,
				// so a second tap lands in the cancel branch and does not start a second download.
				// The task gets the intent string and the position as text, so pos 3 gives "3".
				if (AdData.downloadStates.get(pos).equals("0")
						|| AdData.downloadStates.get(pos)
								.equals("4")) {
					AdData.downloadStates.set(pos, "1");
					String[] params = new String[] {
							AdData.intents.get(pos), pos + "" };
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						downloadMan.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, params);
					else
						downloadMan.execute(params);

				} else if (AdData.downloadStates.get(pos)
						.equals("1")) {
					// Sets the cancel flag for pos and returns the ad to state "0".
					cancel.set(pos, true);
					AdData.downloadStates.set(pos, "0");
				} else if (AdData.downloadStates.get(pos)
						.equals("2")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// The file is looked up by ad id, so id "17" gives
						// "/mnt/sdcard/Download/17.apk".
						intent.setDataAndType(Uri.fromFile(new File(
								"/mnt/sdcard/Download/" + AdData.adIds.get(pos) + ".apk")),
										"application/vnd.android.package-archive");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						// Schedules the delayed install check once the installer has been opened.
						check_send_install_report(pos);
					} catch (Exception e) {
					}
				} else if (AdData.downloadStates.get(pos)
						.equals("3")) {
					try {
						// In state "3" the installed app is launched by its package name.
						startActivity(getPackageManager()
								.getLaunchIntentForPackage(
										AdData.packages.get(pos)));
					} catch (Exception e) {
					}
				}
				// Refreshes the list after any state change.
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}
	}

	private void storeOfflineDisplay()
	{
		// Records one impression per offline ad id, in list order.
		for(int i=0;i<com.pelrovan.list.offline.AdData.adIds.size();i++)
		{
			report_store.recordImpression(com.pelrovan.list.offline.AdData.adIds.get(i));
		}
	
		
	}
	
	private void storeOfflineclick(int pos)
	{
		report_store.recordClick(com.pelrovan.list.offline.AdData.adIds.get(pos));
	}
	
	public void check_send_install_report(int pos) {
		// A Handler made with no arguments posts to the calling thread's looper; here the check
		// runs 10,000 ms later.
		Handler h = new Handler();
		long delay = 10000;
		Runnable run = new InstalledCheckRunnable(this, pos);
		h.postDelayed(run, delay);
	}

	public String get_network(Context mContext) {

		TelephonyManager mTelephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType = mTelephonyManager.getNetworkType();
		String des = "";
		// Maps the TelephonyManager constant to a label; any type not listed here leaves the empty
		// string.
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			des = "Unknown";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			des = "GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			des = "EDGE";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			des = "UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			des = "CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			des = "EVDO rev. 0";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			des = "EVDO rev. A";
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			des = "1xRTT";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			des = "HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			des = "HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			des = "HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			des = "iDen";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			des = "EVDO rev. B";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			des = "LTE";
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			des = "eHRPD";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			des = "HSPA+";
			break;
		}
		return des;
	}

	void install_result(String res, int pos) {
		Log.d("install_res", " code = " + res);
		// The result code is passed as the task's only parameter.
		StatusReportTask statusRT = new StatusReportTask(this,getApplicationContext(),pos);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			statusRT.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { res });
		else
			statusRT.execute(new String[] { res });

	}

	public boolean isAppInstalled(String packageName) {
		boolean isInstalled = false;
		// getApplicationInfo throws NameNotFoundException for a package that is not installed,
		// which gives false.
		try {
			getPackageManager().getApplicationInfo(packageName, 0);
			isInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			isInstalled = false;
		}
		return isInstalled;
	}

	/**
	 * Reads the extras, builds all views in code and picks the adapter for online or offline mode.
	 * The title bar is removed before any content is set, because requestWindowFeature requires
	 * that order.
	 */
	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		density = this.getResources().getDisplayMetrics().density;
		
		markets= new MarketDetector();
		markets.buildInstalledMarkets(getApplicationContext());
		
		identity=getIntent().getStringExtra("identity");
		Offline_List=getIntent().getBooleanExtra("Offline_List",true);
		
		
		
		// In offline mode, removeMissingImages runs before the offline lists are read below.
		if(Offline_List)
			com.pelrovan.list.offline.AdData.removeMissingImages();
		
		report_store=new ReportStore(getApplicationContext());
		
		
		
		
		
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = this.getResources().getDisplayMetrics().heightPixels;
		int width= this.getResources().getDisplayMetrics().widthPixels;
		int pad = 0;
		// use the shorter screen side for all sizes
		if (height > width) 
		   height = width;
		
		RelativeLayout.LayoutParams IslistRelativeLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		RelativeLayout.LayoutParams titleRelativeLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 30)	;
		titleRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		titleRelativeLayoutParams.setMargins(20, 0, 0 , 0);
		
		TextView title = new TextView(getApplicationContext());
		title.setLayoutParams(titleRelativeLayoutParams);
		title.setText(AppConfig.listProviderTitle);
		title.setTextColor(Color.parseColor("#b2cb3b"));
		
		
			RelativeLayout mainLayout = new RelativeLayout(this);
			LinearLayout listWrapper = new LinearLayout(this);
			ListView AdList=new ListView(this);
			AdList.setLayoutParams(IslistRelativeLayoutParams);
			
			listWrapper.setBackgroundColor(Color.parseColor("#e5e5e5"));
			listWrapper.setGravity(Gravity.CENTER);
			
			mainLayout.setBackgroundColor(Color.parseColor("#e5e5e5"));
			mainLayout.setGravity(Gravity.CENTER);
			
			// For a 720 x 1280 portrait screen, height is 720, so the divider is 4 * 720 / 100 =
			// 28 px in integer arithmetic.
			int dividerWidth = (4 * height)/100;
			AdList.setBackgroundColor(Color.parseColor("#e5e5e5"));
			AdList.setDivider(new ColorDrawable(Color.parseColor("#e5e5e5")));
			AdList.setDividerHeight(dividerWidth);
			RelativeLayout.LayoutParams listWrapperRelP= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			
			listWrapper.setGravity(Gravity.CENTER);
			
			// The side padding is the same 4% of the shorter side, while top and bottom padding
			// are fixed pixel values.
			pad = (4 * height)/100;
			int bottomPad = 30;
			int topPad = 10;
			listWrapper.setPadding(pad,topPad, pad, bottomPad);
			listWrapper.setOrientation(LinearLayout.VERTICAL);
			listWrapperRelP.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			listWrapperRelP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			listWrapper.setLayoutParams(listWrapperRelP);
			// Uses the platform's default list selector from the list view style.
			AdList.setSelector(obtainStyledAttributes(null, 
			        new int[] {android.R.attr.listSelector}, 
			        android.R.attr.listViewStyle, 
			        0).getDrawable(0));
			

			// No content TextView
			TextView noContentTextView = new TextView(getApplicationContext());
			RelativeLayout.LayoutParams noContentTextViewRLP = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			noContentTextView.setGravity(Gravity.CENTER);
			noContentTextViewRLP.addRule(RelativeLayout.CENTER_IN_PARENT);
			noContentTextView.setTextColor(Color.parseColor("#333333"));
			// 6% of the shorter side in pixels, so 43 for 720; divided by a density of 2.0 that
			// gives a text size of 21.5.
			int textSize = (height*6 )/100;
			noContentTextView.setTextSize(textSize/density);
			
			// Default message for when no list is shown; a second message replaces it when
			// offline.AdData.noAds is set.
			noContentTextView
					.setText("\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0645\u06cc\u0633\u0631 \u0646\u0634\u062f. \u0644\u0637\u0641\u0627 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062f\u0633\u062a\u06af\u0627\u0647 \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f");
			if(com.pelrovan.list.offline.AdData.noAds)
			{
				noContentTextView
				.setText("\u062f\u0631 \u062d\u0627\u0644 \u062d\u0627\u0636\u0631 \u0627\u06cc\u0646 \u0644\u06cc\u0633\u062a \u062e\u0627\u0644\u06cc \u0627\u0633\u062a\u060c \u0644\u0637\u0641\u0627 \u0628\u0639\u062f\u0627 \u0627\u0645\u062a\u062d\u0627\u0646 \u06a9\u0646\u06cc\u062f.");
				
			}
				
			try {

				// If the Font.ttf asset cannot be loaded, the error is swallowed and the default
				// typeface stays.
				Typeface tf = Typeface.createFromAsset(getAssets(),
						"Font.ttf");
				noContentTextView.setTypeface(tf);
			} catch (Exception e) {
			}
			noContentTextView.setLayoutParams(noContentTextViewRLP);
			
			//Progress bar
			ImageView progressBar = new ImageView(getApplicationContext());
			RelativeLayout.LayoutParams progressBarRLP = new RelativeLayout.LayoutParams(50,50);
			progressBarRLP.addRule(RelativeLayout.CENTER_IN_PARENT);
			progressBar.setImageResource(android.R.drawable.spinner_background);
			progressBar.setLayoutParams(progressBarRLP);
			
			
			// The title is added to the layout only in online mode, and the no-content text only
			// when no list is shown.
			title.setOnClickListener(new VisitsazClickListener(this));
			noContentTextView.setOnClickListener(new DisplayAppListClickListener(this));
			
			// Sized to the online ad count in both modes, so positions in cancel line up with
			// AdData.
			for(int i=0;i<AdData.adIds.size();i++)
			cancel.add(false);
			
			// Online with titles: report a view for every ad and show the list with the title.
			// Offline, with ads not flagged as none and with titles: store impressions and show
			// the list alone. Any other case shows only the no-content text.
			if (!Offline_List && AdData.titles.size() != 0) {
				sendOnlinedisplayallmessage();
				listWrapper.addView(AdList, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
							mainLayout.addView(listWrapper);	
							mainLayout.addView(title);
					
					
				
			}
			else if (Offline_List && !com.pelrovan.list.offline.AdData.noAds && com.pelrovan.list.offline.AdData.titles.size() != 0) {
				storeOfflineDisplay();
				listWrapper.addView(AdList, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
				mainLayout.addView(listWrapper);	
			
			} 
			
			else {
				mainLayout.addView(noContentTextView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			}
			
			
			// The adapter field is set only in online mode; offline mode uses a local
			// AppListAdapter.
			if(!Offline_List)
			{
				adapter=new AdAdapter(this, this);
				AdList.setAdapter(adapter);
			}
			else
			{
				AppListAdapter adp=new AppListAdapter(this,this);	
				AdList.setAdapter(adp);
			
			}
			AdList.setOnItemClickListener(new ItemClickListener(this));
			setContentView(mainLayout);
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		// Runs each time the activity returns, so apps installed while it was in the background
		// get state "3".
		checkForNewInstalledApps();
		
		super.onResume();
	}

	
}

package com.pelrovan.noti_queue;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.pelrovan.adsnet.AppConfig;
import com.pelrovan.adsnet.ConnectionChecker;
import com.pelrovan.adsnet.MarketDetector;
import com.pelrovan.adsnet.OfflineReporter;
import com.pelrovan.adsnet.ReportStore;

/**
 * Handles clicks on ad notifications and dismissals of the download notification. Its extra names
 * ("intent_type", "img_url") differ from the ones NotiService reads.
 */
public class Noti_Click_Handler extends IntentService {

	MarketDetector markets;
	String title, smallIcon_name;
	int ad_index;
	int message_id;
	int image_id;
	int title_id;
	int layout_id;
	int progressBar_id;
	int smallIcon;
	Context context;
	Notification notification;
	NotificationManager mNotificationManager;
	RemoteViews contentView;
	int NOTIFICATION_ID;
	float textsize = 20;
	/**
	 * Static, so it is shared by every instance. It stays null until terminate() sets it.
	 */
	public static Boolean cancel;

	// apk download
	ApkDownloadTask apkDownload;
	static long apk_size = 0;
	String intent_s, packagename;
	String intent_type, ad_code;
	String defualt_text, img_url;
	private boolean mRun = false;

	public Noti_Click_Handler() {
		super("Noti_Click_Handler");
	}

	private void startDL_Install() {
		send_new_noti();
	}

	/**
	 * Runs when the download notification is dismissed. It sets the shared cancel flag and reports
	 * status "1".
	 */
	private void terminate() {

		try {
			cancel = true;
			install_result("1");
		} catch (Exception ex) {
			Log.d("cancel", ex + "");
		}

	}

	/**
	 * Network types not listed below, such as newer radio types, return an empty string.
	 */
	public String get_network(Context mContext) {
		TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType = mTelephonyManager.getNetworkType();
		String type = "";

		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			type = "1xRTT";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			type = "CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			type = "EDGE";
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			type = "eHRPD";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			type = "EVDO rev. 0";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			type = "EVDO rev. A";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			type = "EVDO rev. B";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			type = "GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			type = "HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			type = "HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			type = "HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			type = "HSPA+";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			type = "iDen";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			type = "LTE";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			type = "UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			type = "Unknown";
			break;
		}

		return type;

	}

	/**
	 * Removes the notification posted under NOTIFICATION_ID, then reports cancel_code to the
	 * server in the background.
	 */
	void install_result(String cancel_code) {

		Log.d("install_res", " code = " + cancel_code);

		// a dismissed download reaches a new instance of this service, which has no manager yet
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		mNotificationManager.cancel(NOTIFICATION_ID);

		AdRequestTask adt = new AdRequestTask(this, this.getApplicationContext());

		// start AsyncTask to send application download information to web server
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			adt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cancel_code);
		else
			adt.execute(cancel_code);
	}

	/**
	 * getApplicationInfo throws NameNotFoundException when the package is absent. context must
	 * already be set, which onHandleIntent does first.
	 */
	public boolean isAppInstalled(String packageName) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			pm.getApplicationInfo(packageName, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		context = this;

		// get ad parameters
		ad_index = intent.getIntExtra("ad_index", 0);
		ad_code = intent.getStringExtra("ad_code");
		intent_type = intent.getStringExtra("intent_type");
		intent_s = intent.getStringExtra("intent");
		defualt_text = intent.getStringExtra("defualt_text");
		img_url = intent.getStringExtra("img_url");
		smallIcon_name = intent.getStringExtra("smallIcon_name");
		title = intent.getStringExtra("title");
		packagename = intent.getStringExtra("packagename");

		markets = new MarketDetector();
		markets.buildInstalledMarkets(this.getApplicationContext());

		// AdQueue works from static lists and a static context. The context must be set before
		// parseAdsXml runs.
		AdQueue.context = this.getApplicationContext();

		// clear lists and refill them from xml file
		AdQueue.clearLists();
		AdQueue.parseAdsXml();

		ReportStore reports = new ReportStore(this.getApplicationContext());

		// Dismissing a download is not recorded as a click.
		if (!"cancel_download".equals(intent_type))
			reports.recordClick(ad_code);

        ConnectionChecker checker = new ConnectionChecker();

        if (checker.isConnected(this)) {

            // if it is again connected to internet , just try to send unsent
            // items in offline database
            OfflineReporter offline = new OfflineReporter(this);
            offline.forceSend = true;

            // start AsyncTask to send offline results to web server
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                offline.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                offline.execute();
        }

        // A missing intent_type throws here, and the catch below drops it silently. The same
        // happens to any failed activity start, so no action is taken.
        try {
            if (intent_type.equals("view")) {
                Intent[] browserIntent = { new Intent("android.intent.action.VIEW") };

                // The intent is passed inside an array so applyPackage can work on the intent
                // itself. Its returned string becomes the data URI.
                browserIntent[0].setData(Uri.parse(markets.applyPackage(browserIntent, intent_s)));
				// An empty target stops here, after the data is set, so nothing is launched.
				if (intent_s.equals(""))
					return;
				// NEW_TASK is required to start an activity from a service context.
				browserIntent[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(browserIntent[0]);
			} else if (intent_type.equals("call")) {

				Intent callIntent = new Intent(Intent.ACTION_VIEW);
				callIntent.setData(Uri.parse("tel:" + intent_s));
				callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(callIntent);

			} else if (intent_type.equals("sms")) {

				Intent smsIntent = new Intent(Intent.ACTION_VIEW);

				smsIntent.setType("vnd.android-dir/mms-sms");
				smsIntent.putExtra("address", intent_s);
				smsIntent.putExtra("sms_body", defualt_text);
				smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				getApplicationContext().startActivity(smsIntent);

			} else if (intent_type.equals("email")) {

				/* Create the Intent */
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

				/* Fill it with Data */
				emailIntent.setType("text/html");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { intent_s });

				try {
					// The split uses AppConfig.separator as a regex. Part 0 is the subject and
					// part 1 the body. With only one part, parts[1] throws and the catch resets
					// both the subject and the body to empty.
					String[] parts = defualt_text.split(AppConfig.separator);
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, parts[0]);
					emailIntent.putExtra(Intent.EXTRA_TEXT, parts[1]);
				} catch (Exception ex) {
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
					emailIntent.putExtra(Intent.EXTRA_TEXT, "");
				}

				emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				/* Send it off to the Activity-Chooser */
				Intent i = Intent.createChooser(emailIntent, "Send Email");

				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				getApplicationContext().startActivity(i);

			} else if (intent_type.equals("edit")) {
				Intent i = new Intent(android.content.Intent.ACTION_EDIT);
				i.setData(Uri.parse(intent_s));

				if (!intent_s.equals(""))
					if (isAppInstalled(intent_s.substring(intent_s.lastIndexOf("=") + 1)) == false) {
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getApplicationContext().startActivity(i);
					}

			} else if (intent_type.equals("app")) {
				PackageManager manager = getApplicationContext().getPackageManager();
				// getLaunchIntentForPackage returns null when the package has no launch activity.
				// The resulting exception is swallowed below.
				Intent appIntent = manager.getLaunchIntentForPackage(intent_s);
                getApplicationContext().startActivity(appIntent);
            } else if (intent_type.equals("download_install")) {
                startDL_Install();
            } else if (intent_type.equals("cancel_download")) {
                terminate();
            }

        } catch (Exception e) {

        }

    }

    /**
     * Needs the ad image already cached on disk. If it is missing or cannot be decoded, this
     * returns with no notification and no download.
     */
    void send_new_noti() {

        String path;
        Bitmap imageFile;

        try {
            path = context.getFilesDir() + AppConfig.notiAdDir + '/' + img_url.substring(img_url.lastIndexOf('/') + 1, img_url.length());
            // Options of how we want to decode it:
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // Get the bitmap from the stored image file:
            imageFile = BitmapFactory.decodeFile(path, options);

            if (imageFile == null)
                return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // getIdentifier returns 0 when no resource with that name exists.
        smallIcon = context.getResources().getIdentifier(smallIcon_name, "drawable",
                context.getPackageName());

        layout_id = context.getResources().getIdentifier("noti_download_click", "layout",
                context.getPackageName());

        image_id = context.getResources().getIdentifier("notification_image", "id", context.getPackageName());

        title_id = context.getResources().getIdentifier("notification_title", "id", context.getPackageName());

        message_id = context.getResources().getIdentifier("notification_message", "id", context.getPackageName());

        progressBar_id = context.getResources().getIdentifier("download_progress", "id", context.getPackageName());

        // NotificationImageTask also posts with ID 1, so this download notification replaces the
        // ad notification.
        NOTIFICATION_ID = 1;

		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		final long when = System.currentTimeMillis();
		notification = new Notification(smallIcon, title, when);
		contentView = new RemoteViews(context.getPackageName(), layout_id);

		contentView.setImageViewBitmap(image_id, imageFile);

		contentView.setTextViewText(title_id, title);

		// set default text message
		contentView.setTextViewText(message_id, "دانلود به زودی آغاز می شود");
		// The progress bar is determinate, with a maximum of 100 and a start of 0.
		contentView.setProgressBar(progressBar_id, 100, 0, false);

		notification.contentView = contentView;

		// this intent not shows any thing , just receive message when cancel download
		Intent intent = new Intent(this, Noti_Click_Handler.class);
		// The delete intent brings this service back with "cancel_download", which leads to
		// terminate().
		intent.putExtra("intent_type", "cancel_download");

		// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent to this
		// service with the same code.
		PendingIntent contentIntent = PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		notification.deleteIntent = contentIntent;

		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// pass the Notification object to the system
		mNotificationManager.notify(NOTIFICATION_ID, notification);

		// prepare() is called before execute. The download target is intent_s.
		apkDownload = new ApkDownloadTask(this);
		apkDownload.prepare(this);

		// start downloading and receiving application apk in background
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			apkDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, intent_s);
		else
			apkDownload.execute(intent_s);
	}
}

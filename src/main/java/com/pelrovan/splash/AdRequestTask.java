package com.pelrovan.splash;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelrovan.adsnet.AppConfig;
import com.pelrovan.adsnet.AdvertisingIdHelper;
import com.pelrovan.adsnet.DeviceIdStore;
import com.pelrovan.adsnet.DeviceInfo;
import com.pelrovan.adsnet.ErrorReporter;
import com.pelrovan.adsnet.HttpMethod;
import com.pelrovan.adsnet.HttpSender;
import com.pelrovan.adsnet.InstallIdStore;
import com.pelrovan.adsnet.LocationInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Sends one report about the splash ad chosen in AdXmlLoader to the ad server. It carries device,
 * network, location and identifier fields, and the caller's first argument goes in as the status
 * field.
 */
class  AdRequestTask extends AsyncTask <String,Void,Void> {
		final MainActivity activity;
		DeviceIdStore phoneIdProvider;
		Context context;

		AdRequestTask(MainActivity mainActivity, Context context) 
		{
			activity= mainActivity;
			phoneIdProvider = new DeviceIdStore(activity.getApplicationContext());
			this.context= context;
		}

		protected Void doInBackground(String... statuses) {

			HttpSender request = new HttpSender();
			// Only the first argument is read, so executing the task with no argument throws
			// before any request is built.
			String status = statuses[0];			
			Log.d("splash dl res "  ,  status);
			ArrayList params = new ArrayList();
			ArrayList headers = new ArrayList();

			LocationInfo locationInfo= new LocationInfo(context);
			String phoneId1 = phoneIdProvider.getDeviceId();
			String phoneId2 = new InstallIdStore(context).getInstallId();

			String networkType = activity.get_network(activity.getApplicationContext());
			TelephonyManager manager = (TelephonyManager)activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			String carrierName = manager.getNetworkOperatorName();
			String manufacturer = android.os.Build.MANUFACTURER;
			String model = Build.MODEL;
			String device = android.os.Build.DEVICE;
			String product = android.os.Build.PRODUCT;
			String screenSize= DeviceInfo.getScreenSize(activity);
			//get version
			String packageVersion = DeviceInfo.getAppVersion(activity.getApplicationContext());
			String sdkVersion = Build.VERSION.SDK;
            
            String packageName = activity.getPackageName();
						
			headers.add(new BasicNameValuePair("Accept", "application/json"));
			
			params.add(new BasicNameValuePair("phoneId1", phoneId1));
			params.add(new BasicNameValuePair("phoneId2", phoneId2));
			params.add(new BasicNameValuePair("packageName",packageName));
			// AdXmlLoader.chosenIndex must be a valid index into adIds when the task runs, or this
			// line throws.
			params.add(new BasicNameValuePair("adId",AdXmlLoader.adIds.get(AdXmlLoader.chosenIndex)));
			// The ip field is always sent empty.
			params.add(new BasicNameValuePair("ip",""));
			params.add(new BasicNameValuePair("networkType",networkType));
			params.add(new BasicNameValuePair("carrierName",carrierName));
			params.add(new BasicNameValuePair("manufacturer",manufacturer));
			params.add(new BasicNameValuePair("model",model));
			params.add(new BasicNameValuePair("device",device));
			params.add(new BasicNameValuePair("product",product));
			params.add(new BasicNameValuePair("packageVersion",packageVersion));
			params.add(new BasicNameValuePair("sdkVersion",sdkVersion));
			params.add(new BasicNameValuePair("latitude",locationInfo.latitude));
			params.add(new BasicNameValuePair("longitude",locationInfo.longitude));
			params.add(new BasicNameValuePair("city",locationInfo.city));
			params.add(new BasicNameValuePair("state",locationInfo.state));
			params.add(new BasicNameValuePair("country",locationInfo.country));
			params.add(new BasicNameValuePair("cid",locationInfo.cid));
			params.add(new BasicNameValuePair("mcc",locationInfo.mcc));
			params.add(new BasicNameValuePair("mnc",locationInfo.mnc));
			params.add(new BasicNameValuePair("lac",locationInfo.lac));
			//get advertising id
			AdvertisingIdHelper idHelper = new AdvertisingIdHelper(activity.getApplicationContext());
			String advertisingId = idHelper.getAdvertisingId();			
			params.add(new BasicNameValuePair("GAI",advertisingId));
			params.add(new BasicNameValuePair("token_identity",activity.identity));
			
			params.add(new BasicNameValuePair("screenSize",screenSize));

			params.add(new BasicNameValuePair("status",status));
			try{
				// The chooser value is spliced into the host name, giving hosts of the form
				// webservice<value>.adserver.example.
				String webserviceChooser = AppConfig.getWebserviceChooser(activity);
				request.send(HttpMethod.POST, "https://webservice" + webserviceChooser
						+ ".adserver.example/ads.svc/adi/", headers, params);

			}catch(Exception ex)
			{
				// A failed send is reported on its own task, and the activity is finished either
				// way.
				ErrorReporter reporter = new ErrorReporter(activity.getApplicationContext());
				// From Honeycomb on, execute() runs tasks one at a time. The thread pool keeps the
				// report from queuing behind other tasks.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					reporter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "ires web service",ex.toString(),"Splash");
				else    
					reporter.execute("ires web service",ex.toString(),"Splash");
				activity.finish();
				ex.printStackTrace();
			}
			return null;
		}
	}

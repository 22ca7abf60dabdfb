package com.pelrovan.splash;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.pelrovan.adsnet.AppConfig;
import com.pelrovan.adsnet.ConnectionChecker;
import com.pelrovan.splash.offline.ImageDownloadTask;
import com.pelrovan.splash.offline.OfflineAdList;

import java.io.File;

public class Splash
{
	static int index = 0;
	Context context;
	public static String identity="";
	public static Boolean WasOnlineFirst=false;

	public Splash(Context con)
	{
		context=con;
		index = 0;
		new AdXmlLoader(con);
		new OfflineAdList(con);
		WasOnlineFirst = new ConnectionChecker().isConnected(con);
		if (WasOnlineFirst)
		{
			ImageDownloadTask imgdown = new ImageDownloadTask(con,1);
			AdDownloadTask splashdown = new AdDownloadTask(con,1);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				imgdown.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				splashdown.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else
			{
				imgdown.execute();
				splashdown.execute();
			}
		}
	}

	public void set_identity(String identity)
	{
		AppConfig.identity = identity;
		Splash.identity=identity;
	}

	public final void Display()
	{
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("xml_name", "xml" + index + ".xml");
		intent.putExtra("identity", identity);
		if ((new ConnectionChecker().isConnected(context)) && (WasOnlineFirst))
		{
			String img_name = "splash_ad/img" + index + ".jpg";
			intent.putExtra("img_name", img_name);
			intent.putExtra("state", new File(context.getFilesDir(), img_name).exists() ? "Image" : "Text");
			intent.putExtra("online_offline", "online");
		}
		else
		{
			OfflineAdList.clearLists();
			OfflineAdList.loadAds();
			if (OfflineAdList.noAds || OfflineAdList.selectedIndex == -1)
				return;
			String image = OfflineAdList.imageUrls.get(OfflineAdList.selectedIndex);
			intent.putExtra("img_name", image.substring(image.lastIndexOf('/') + 1));
			intent.putExtra("state", image.equals("") ? "Text" : "Image");
			intent.putExtra("online_offline", "offline");
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

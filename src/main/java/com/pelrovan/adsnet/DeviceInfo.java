package com.pelrovan.adsnet;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceInfo {

    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPlatformVersion(Context context) {
        return Build.VERSION.RELEASE;
    }
}

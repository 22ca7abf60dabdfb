package com.pelrovan.adsnet;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingIdHelper {

    Context context;
    public AdvertisingIdHelper(Context _context) {
        this.context = _context;
    }
    static Boolean initialized = false;
    static String cachedAdvertisingId = "";
    public String getAdvertisingId() {
        if (initialized) {
            Log.d("advertisingId", cachedAdvertisingId);
        } else {

            String id = "";
            try {
                id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            initialized = true;
            cachedAdvertisingId = id;
            Log.d("advertisingId", cachedAdvertisingId);
        }
        return cachedAdvertisingId;
    }
}

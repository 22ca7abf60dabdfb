package com.pelrovan.adsnet;

import android.content.Context;
import android.util.Log;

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

            String _id = "";
            try {
                _id = AdIdProvider.lookup(context).getId();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            initialized = true;
            cachedAdvertisingId = _id;
            Log.d("advertisingId", cachedAdvertisingId);
        }
        return cachedAdvertisingId;
    }
}

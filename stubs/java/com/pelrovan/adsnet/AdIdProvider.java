// Stand-in for the device's advertising-id service (not to be had here): the id is made
// once per install and kept in the app's preferences.
package com.pelrovan.adsnet;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

public class AdIdProvider {
    private final String id;

    private AdIdProvider(String id) {
        this.id = id;
    }

    public static AdIdProvider lookup(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String id = preferences.getString("AdvertisingId", "");
        if (id.equals("")) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("AdvertisingId", id).commit();
        }
        return new AdIdProvider(id);
    }

    public String getId() {
        return id;
    }
}

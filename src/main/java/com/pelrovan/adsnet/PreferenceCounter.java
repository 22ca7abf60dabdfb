package com.pelrovan.adsnet;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceCounter {
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private int count;
    private String prefKey;

    public PreferenceCounter(Context _context,String preferenceKey) {
        context = _context;
        prefKey = preferenceKey;

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();

        count = preferences.getInt(preferenceKey, 0);

        if (count == 0) {
            editor.putInt(preferenceKey, 0);
            editor.commit();
        }
    }

    public int getCount() {
        return count;
    }

    public void reset() {
        count = 0;
        editor.putInt(prefKey, count);
        editor.commit();
    }

    public void increment(){
        count++;
        editor.putInt(prefKey, count);
        editor.commit();
    }
}

/*
 * Keeps a visibility code in default shared preferences under a fixed key, falling back to "0010"
 * when the stored value is missing or empty. getCode wraps the current value as "1", value, "23",
 * so the default gives "1001023". setVisibility replaces the value and persists it immediately.
 */
package com.pelrovan.adsnet;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class VisibilityStore {

    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    String visibility = "0010";
    static String visibilityKey = "BannerAdadClickyabVisibility";

    public VisibilityStore(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        visibility = preferences.getString(visibilityKey, "");
        if (visibility.equals(""))
            visibility = "0010";
    }

    public String getCode() {
        return "1" + visibility + "23";
    }

    public void setVisibility(String code) {
        visibility = code;
        editor.putString(visibilityKey, visibility);
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here.
        editor.commit();
    }


}

package com.pelrovan.admob.click.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Persistent int counter kept in the default shared preferences under the given key. Each instance
 * caches the value it read at construction.
 */
public class ImpressionCounter {
    Context context;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    private int count;
    private String key;

    public ImpressionCounter(Context context, String key) {
        this.context = context;
        this.key = key;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        count = prefs.getInt(key, 0);
        // Writes 0 so the key exists even before the first increment.
        if (count == 0) {
            editor.putInt(key, 0);
            editor.commit();
        }
    }

    public int getCount() {
        return count;
    }

    public void increment() {
        // Stops at Integer.MAX_VALUE instead of wrapping to a negative number.
        if (count < Integer.MAX_VALUE) {
            count++;
        }
        editor.putInt(key, count);
        editor.commit();
    }
}

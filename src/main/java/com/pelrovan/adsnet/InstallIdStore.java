package com.pelrovan.adsnet;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

public class InstallIdStore {
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private static String installId = null;

    public InstallIdStore(Context _context) {
        context = _context;

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();

        installId = preferences.getString("ID", "");

        if (installId.equals("")) {
            installId = generateInstallId();
            editor.putString("ID", installId);
            editor.commit();
        }
    }

    private String generateInstallId() {
        return UUID.randomUUID().toString();
    }

    public String getInstallId() {
        return installId;
    }
}

package com.pelrovan.adsnet;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

public class ReportStore {
    Context context;
    final String reportKey = "Report";
    static ArrayList<ReportEntry> entries = new ArrayList<ReportEntry>();
    private static int currentIndex = 0;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public ReportStore(Context _context) {
        this.context = _context;
        preferences = PreferenceManager.getDefaultSharedPreferences(_context);
        editor = preferences.edit();
        load();
    }

    private int findIndex(String itemName) {
        int index = -1;

        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).name.equals(itemName))
                return i;
        }

        return index;
    }

    private void load() {
        String str = preferences.getString(reportKey, "");
        String[] temp = str.split("---");
        entries.clear();
        currentIndex = 0;

        for (int i = 0; i < temp.length; i++) {
            if (temp[i].length() < 3) {
                continue;
            }
            String[] itemData = temp[i].split(",");

            ReportEntry entry = new ReportEntry(
                    this,
                    itemData[0],
                    Integer.parseInt(itemData[1]),
                    Integer.parseInt(itemData[2])
            );

            entries.add(entry);
        }
    }

    public int findPending() {
        int index = -1;

        for (int i = currentIndex; i < entries.size(); i++) {
            if ((entries.get(i).impressions != 0) || (entries.get(i).clicks != 0))
                {
                    currentIndex = i;
                    return i;
                }
        }

        return index;
    }

    public int getImpressions(int index) {
        int rep = 0;

        if (entries.size() > index)
            rep = entries.get(index).impressions;

        return rep;
    }

    public Boolean recordClick(String itemName) {
        int index = findIndex(itemName);
        if (index == -1)
        {
            ReportEntry entry = new ReportEntry(this, itemName, 0,0);

            entries.add(entry);

            index = entries.size() - 1;
        }

        entries.get(index).clicks++;

        save();
        return true;
    }

    public int getClicks(int index) {
        int rep = 0;

        if (entries.size() > index)
            rep = entries.get(index).clicks;

        return rep;
    }

    public Boolean recordImpression(String itemName) {
        int index = findIndex(itemName);
        if (index == -1)
        {
            ReportEntry entry = new ReportEntry(this, itemName, 0, 0);
            entries.add(entry);

            index = entries.size() - 1;
        }

        entries.get(index).impressions++;

        save();
        return true;
    }

    public void save() {
        int i = 0;

        String save = "";

        for (i = 0; i < entries.size(); i++) {
            if ((entries.get(i).clicks == 0) && (entries.get(i).impressions == 0)) {
                continue;
            }
            String val = entries.get(i).name + "," + entries.get(i).impressions + "," + entries.get(i).clicks + "---";

            save += val;
        }

        editor.putString(reportKey, save);
        editor.commit();
    }

    public void  resetImpressions(int index) {
        if (entries.size() > index)
            entries.get(index).impressions = 0;

        save();
    }

    public void resetClicks(int index) {
        if( entries.size() > index)
            entries.get(index).clicks = 0;

        save();
    }

    public String getName(int index) {
        return entries.get(index).name;
    }
}

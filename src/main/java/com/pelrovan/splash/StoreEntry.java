package com.pelrovan.splash;

/**
 * One ad's counts, saved by ViewClickStore as "key,views,clicks". The store field is not read in
 * this class.
 */
public class StoreEntry {
    String key;
    int views;
    int clicks;
    final ViewClickStore store;

    public StoreEntry(ViewClickStore vcs, String key, int views, int clicks) {
        store = vcs;
        this.key = key;
        this.views = views;
        this.clicks = clicks;
    }
}

package com.pelrovan.adsnet;

public class ReportEntry {
    String name;
    int impressions;
    int clicks;
    final ReportStore owner;

    public ReportEntry(ReportStore owner, String name, int impressions, int clicks) {
        this.owner = owner;
        this.name = name;
        this.impressions = impressions;
        this.clicks = clicks;
    }
}

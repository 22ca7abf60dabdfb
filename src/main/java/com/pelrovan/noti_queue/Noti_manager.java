package com.pelrovan.noti_queue;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.pelrovan.adsnet.ConnectionChecker;
import com.pelrovan.adsnet.OfflineReporter;
import com.pelrovan.adsnet.PreferenceCounter;
import com.pelrovan.adsnet.ReportStore;

/**
 * Picks one ad from AdQueue and hands its fields to NotiService to show.
 */
public class Noti_manager extends IntentService {

	public Noti_manager() {
		super("Click_Noti");
	}

	void StartNoti() {

		AdQueue.context = this.getApplicationContext();

		// fill lists from xml file
		AdQueue.clearLists();
		AdQueue.parseAdsXml();
		// The chosen index is used across all the parallel AdQueue lists, so those lists must stay
		// the same length and order.
		AdQueue.removeInvalidEntries();

		// choose ad index by chooser method
		int chosenIndex = chooser();

		// if index=-1 it means all ads from remote persistent counter reach
		// their max_display_times values
		if (chosenIndex != -1) {

			ReportStore reports = new ReportStore(this);
			// The impression and the display counter are recorded before NotiService shows
			// anything. A failed display still counts.
			reports.recordImpression(AdQueue.adIds.get(chosenIndex));

			ConnectionChecker checker = new ConnectionChecker();

			if (checker.isConnected(this)) {
				// if it is again connected to internet , just try to send unsent
				// items in offline database
				OfflineReporter offline = new OfflineReporter(this);
				offline.forceSend = true;

				// start AsyncTask to send offline results to web server
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					offline.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					offline.execute();
			}

			PreferenceCounter counter = new PreferenceCounter(this, AdQueue.adIds.get(chosenIndex));
			counter.increment();

			send(chosenIndex);
		}

	}

	@Override
	protected void onHandleIntent(Intent intent) {

		StartNoti();
	}

	/**
	 * Returns the least-shown online ad still under its max display times, or -1. Because of min
	 * >= value, ties go to the later ad. For example, counts 2,1,1 with max 5 pick index 2. A
	 * non-numeric max throws NumberFormatException.
	 */
	int online_ad_chooser() {
		int min = -1, index = -1;
		PreferenceCounter counter = null;
		int value;

		if (AdQueue.adIds.size() < 1)
			return index;

		// find first element insertion
		for (int i = 0; i < AdQueue.adIds.size(); i++) {

			if (!AdQueue.offlineFlags.get(i)) {
				index = i;
				break;
			}

		}

		// if first element not found , it means all ads is offline
		if (index == -1)
			return index;

		counter = new PreferenceCounter(this, AdQueue.adIds.get(index));
		// an ad at its max display times can't bound the others
		min = Integer.MAX_VALUE;

		// if first ad is found
		index = -1;

		for (int i = 0; i < AdQueue.adIds.size(); i++) {

			if (AdQueue.offlineFlags.get(i))
				continue;

			counter = new PreferenceCounter(this, AdQueue.adIds.get(i));

			value = counter.getCount();

			// if not reach his max display times
			if ((Integer.parseInt(AdQueue.maxDisplayTimes.get(i)) - value) > 0)
				if (min >= value) {
					min = value;
					index = i;
				}

		}

		return index;
	}

	/**
	 * Mirror of online_ad_chooser that considers only ads flagged offline.
	 */
	int offline_ad_chooser() {
		int min = -1, index = -1;
		PreferenceCounter counter = null;
		int value;

		if (AdQueue.adIds.size() < 1)
			return index;

		// find first element insertion
		for (int i = 0; i < AdQueue.adIds.size(); i++) {

			if (AdQueue.offlineFlags.get(i)) {
				index = i;
				break;
			}

		}

		// if first element not found , it means all ads is online
		if (index == -1)
			return index;

		counter = new PreferenceCounter(this, AdQueue.adIds.get(index));
		// an ad at its max display times can't bound the others
		min = Integer.MAX_VALUE;

		// if first ad is found
		index = -1;

		for (int i = 0; i < AdQueue.adIds.size(); i++) {

			if (!AdQueue.offlineFlags.get(i))
				continue;

			counter = new PreferenceCounter(this, AdQueue.adIds.get(i));

			value = counter.getCount();

			// if not reach his max display times
			if ((Integer.parseInt(AdQueue.maxDisplayTimes.get(i)) - value) > 0)
				if (min >= value) {
					min = value;
					index = i;
				}

		}

		return index;
	}

    /**
     * When connected, the online queue is tried first and the offline queue is the fallback.
     * Without a connection, only offline ads are eligible.
     */
    int chooser() {

        int index = -1;

        // decide for index from ( online ,offline) ad queue

        ConnectionChecker checker = new ConnectionChecker();

        Boolean connected = checker.isConnected(this);

        if (connected) {

            // try online queue at first
            index = online_ad_chooser();

            if (index == -1) {
                // if no avialable ad exist at online queue
                // find ad from offline queue
                index = offline_ad_chooser();

                if (index == -1)
                    return index;
                else
                    return index;

            } else
                return index;

        } else {

            index = offline_ad_chooser();

            if (index == -1) {
                return index;

            } else
                return index;

        }
    }


	/**
	 * These extra keys must match what NotiService.onHandleIntent reads.
	 */
	void send(int index) {

		Intent service = new Intent(this, NotiService.class);
		service.putExtra("ad_index", index);
		service.putExtra("message", AdQueue.messages.get(index));
		service.putExtra("title", AdQueue.titles.get(index));
		service.putExtra("icon_url", AdQueue.images.get(index));
		service.putExtra("intent", AdQueue.intents.get(index));
		service.putExtra("intentType", AdQueue.intentTypes.get(index));
		service.putExtra("smallIcon", AdQueue.icons.get(index));
		service.putExtra("ad_code", AdQueue.adIds.get(index));
		service.putExtra("defualt_text", AdQueue.defaultTexts.get(index));
		service.putExtra("packagename", AdQueue.packages.get(index));

		startService(service);
	}
}

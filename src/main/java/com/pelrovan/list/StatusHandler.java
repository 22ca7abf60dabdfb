package com.pelrovan.list;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Bound to the looper of the thread that constructs ApkDownloadTask. It marks the row "3" and
 * redraws the list.
 */
class StatusHandler extends Handler {
    final ApkDownloadTask owner;

    StatusHandler(ApkDownloadTask owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        Log.d("handler zzt", "la la lalslalsa");
        AdData.downloadStates.set(this.owner.index, "3");
        this.owner.activity.adapter.notifyDataSetChanged();
    }
}

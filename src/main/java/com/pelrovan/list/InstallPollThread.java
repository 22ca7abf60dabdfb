package com.pelrovan.list;

import android.os.Message;
import android.util.Log;

/**
 * Checks once a second whether the package is installed. It stops when the owner's updating flag
 * clears, either here on success or from InstallCheckRunnable after 30 seconds.
 */
public class InstallPollThread extends Thread implements Runnable {
    final ApkDownloadTask owner;

    protected InstallPollThread(ApkDownloadTask owner) {
        this.owner = owner;
    }

    public void run() {
        Log.d("updateTask zzt", "" + this.owner.updating.get());
        while (this.owner.updating.get()) {
            try {
                Log.d("updater zzt", "" + android.os.Process.getThreadPriority(android.os.Process.myTid()));
                if (this.owner.activity.isAppInstalled(this.owner.packageName)) {
                    // The row update goes through the handler because this background thread must
                    // not touch the adapter.
                    Message msg = this.owner.handler.obtainMessage();
                    msg.obj = "";
                    this.owner.handler.sendMessage(msg);
                    this.owner.updating.set(false);
                }
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.d("updateTask is Running", "" + this.owner.updating.get());
    }
}

package com.pelrovan.list;

import android.util.Log;

class InstallCheckRunnable implements Runnable {
    final ApkDownloadTask owner;

    InstallCheckRunnable(ApkDownloadTask owner) {
        this.owner = owner;
    }

    /**
     * Runs once, 30 seconds after a download finishes. It stops the poll thread first, then sends
     * "4" if the package is installed, or "3" for a clean, complete download.
     */
    public void run() {
        this.owner.updating.set(false);
        Log.d("updateTask zzt", "it is 30 sec now");
        if (this.owner.activity.isAppInstalled(this.owner.packageName)) {
            this.owner.activity.install_result("4", this.owner.index);
        } else if (!this.owner.hasError && this.owner.completed) {
            this.owner.activity.install_result("3", this.owner.index);
        }
    }
}

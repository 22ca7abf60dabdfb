package com.pelrovan.list;

class InstalledCheckRunnable implements Runnable {
    final MainActivity activity;
    final int position;

    InstalledCheckRunnable(MainActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    /**
     * Sends "4" for this row only when its package is already installed; otherwise nothing is
     * reported.
     */
    public void run() {
        if (this.activity.isAppInstalled(AdData.packages.get(this.position))) {
            this.activity.install_result("4", this.position);
        }
    }
}

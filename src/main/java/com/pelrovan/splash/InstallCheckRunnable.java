package com.pelrovan.splash;

class InstallCheckRunnable implements Runnable {

    InstallCheckRunnable(MainActivity activity) { this.activity = activity; }

    final MainActivity activity;

    /**
     * Result "4" when the ad's package is installed. Otherwise "3" only when insist_counter is 0;
     * any other count finishes the activity with no result.
     */
    @Override
    public void run() {
        if (activity.isAppInstalled(AdXmlLoader.packages.get(AdXmlLoader.chosenIndex))) {
            activity.install_result("4");
        } else {
            if (activity.insist_counter == 0) {
                activity.install_result("3");
            } else {
                activity.finish();
            }
        }
    }
}

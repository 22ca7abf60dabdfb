package com.pelrovan.splash;

class InstallCheckRunnable implements Runnable {

    InstallCheckRunnable(SplashAgain splashAgain) { activity = splashAgain; }

    final SplashAgain activity;

    @Override
    public void run() {
        if (activity.isAppInstalled(AdConstants.packages.get(AdConstants.chosenIndex))) {
            activity.install_result("4");
        } else {
            if (activity.install_tries == 0) {
                activity.install_result("3");
            } else {
                activity.finish();
            }
        }
    }
}

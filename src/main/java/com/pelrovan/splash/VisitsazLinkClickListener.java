package com.pelrovan.splash;

import android.view.View;

class VisitsazLinkClickListener implements View.OnClickListener {

    VisitsazLinkClickListener(SplashAgain splashAgain) {
        activity = splashAgain;
    }

    final SplashAgain activity;

    @Override
    public void onClick(View view) {
        activity.goToVisitsaz();
    }
}

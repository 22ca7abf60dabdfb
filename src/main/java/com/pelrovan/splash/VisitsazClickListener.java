package com.pelrovan.splash;

import android.view.View;

class VisitsazClickListener implements View.OnClickListener {

    VisitsazClickListener(SplashAgain splashAgain) {
        activity = splashAgain;
    }

    final SplashAgain activity;

    @Override
    public void onClick(View view) {
        activity.goToVisitsaz();
    }
}

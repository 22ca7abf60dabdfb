package com.pelrovan.splash;

import android.view.View;

class VisitsazLinkClickListener implements View.OnClickListener {

    VisitsazLinkClickListener(MainActivity splashAgain) {
        activity = splashAgain;
    }

    final MainActivity activity;

    @Override
    public void onClick(View view) {
        activity.goToVisitsaz();
    }
}

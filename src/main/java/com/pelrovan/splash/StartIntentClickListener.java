package com.pelrovan.splash;

import android.view.View;

class StartIntentClickListener implements View.OnClickListener {

    StartIntentClickListener(SplashAgain splashAgain) { activity = splashAgain; }
    final SplashAgain activity;


    @Override
    public void onClick(View view) {
        activity.start_intent();
    }
}

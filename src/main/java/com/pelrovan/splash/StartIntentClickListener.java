package com.pelrovan.splash;

import android.view.View;

class StartIntentClickListener implements View.OnClickListener {
    final MainActivity activity;
    StartIntentClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Keeps no state; every tap is handled by the activity's start_intent.
     */
    @Override
    public void onClick(View v) {
            activity.start_intent();
    }
}

/*
 * Click listener that calls the activity's start_intent method every time its view is clicked.
 */
package com.pelrovan.splash;

import android.view.View;

class IntentClickListener implements View.OnClickListener {
    final MainActivity activity;
    IntentClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
            activity.start_intent();
    }
}

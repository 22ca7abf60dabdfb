/*
 * Click listener that forwards each click to MainActivity.start_intent; the clicked view itself is
 * ignored.
 */
package com.pelrovan.splash;

import android.view.View;

class LaunchIntentClickListener implements View.OnClickListener {
    final MainActivity activity;
    LaunchIntentClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
            activity.start_intent();
    }
}

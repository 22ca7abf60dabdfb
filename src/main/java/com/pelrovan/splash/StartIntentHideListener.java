/*
 * Click listener that calls the activity's start_intent, then makes its linear view invisible; the
 * view keeps its layout space.
 */
package com.pelrovan.splash;

import android.view.View;

class StartIntentHideListener implements View.OnClickListener {
    final MainActivity activity;
    StartIntentHideListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
            activity.start_intent();
            activity.linear.setVisibility(View.INVISIBLE);
    }
}

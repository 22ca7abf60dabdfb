/*
 * Click listener holding a MainActivity and calling its start_intent on every click received.
 */
package com.pelrovan.splash;

import android.view.View;

class OpenIntentClickListener implements View.OnClickListener {
    final MainActivity activity;
    OpenIntentClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.start_intent();
    }
}

/*
 * Click listener that forwards each click on its view to the activity's sendclickmessage method.
 */
package com.pelrovan.splash;

import android.view.View;

class SendClickMessageListener implements View.OnClickListener {
    final MainActivity activity;
    SendClickMessageListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendclickmessage();
    }
}

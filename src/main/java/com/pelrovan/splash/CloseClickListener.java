/*
 * Click listener that finishes its MainActivity when the view it is attached to is clicked.
 */
package com.pelrovan.splash;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final MainActivity activity;
    CloseClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

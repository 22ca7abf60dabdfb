/*
 * Click listener that finishes its MainActivity on each click, without checking which view was
 * clicked.
 */
package com.pelrovan.splash;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final MainActivity activity;
    FinishOnClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

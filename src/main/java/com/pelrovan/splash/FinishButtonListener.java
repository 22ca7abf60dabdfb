/*
 * Click listener whose only action is calling finish on the MainActivity given at construction.
 */
package com.pelrovan.splash;

import android.view.View;

class FinishButtonListener implements View.OnClickListener {
    final MainActivity activity;
    FinishButtonListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) { activity.finish();
    }
}

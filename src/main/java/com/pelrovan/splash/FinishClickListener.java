/*
 * Finishes the MainActivity passed to its constructor whenever the attached view reports a click.
 */
package com.pelrovan.splash;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final MainActivity activity;
    FinishClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Click listener that calls the activity's cancelDialog on each click; the clicked view is not
 * used.
 */
package com.pelrovan.splash;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final MainActivity activity;
    DismissDialogListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelDialog();
    }
}

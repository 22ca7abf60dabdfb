/*
 * Click listener that forwards every click on its view to the activity's cancelDialog method.
 */
package com.pelrovan.splash;

import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final MainActivity activity;
    CancelDialogListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelDialog();
    }
}

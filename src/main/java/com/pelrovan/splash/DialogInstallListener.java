/*
 * Dialog button listener that passes "1" to the activity's install_result and then calls
 * terminate, in that order, for any button.
 */
package com.pelrovan.splash;

import android.content.DialogInterface;

class DialogInstallListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    DialogInstallListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.install_result("1");
        activity.terminate();
    }
}

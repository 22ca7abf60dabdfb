/*
 * Dialog button listener that finishes its MainActivity whichever button index it receives,
 * ignoring the dialog argument.
 */
package com.pelrovan.splash;

import android.content.DialogInterface;

class DialogFinishListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    DialogFinishListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}

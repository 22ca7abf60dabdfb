/*
 * Click listener that quits the screen by calling finish on its MainActivity at each click.
 */
package com.pelrovan.splash;

import android.view.View;

class QuitClickListener implements View.OnClickListener {
    final MainActivity activity;
    QuitClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
            activity.finish();
    }
}

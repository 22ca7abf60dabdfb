/*
 * View click listener that closes the screen by finishing its MainActivity on every click.
 */
package com.pelrovan.splash;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final MainActivity activity;
    DismissClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public  void onClick(View v) {
        activity.finish();
    }
}

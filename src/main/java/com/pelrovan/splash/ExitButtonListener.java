/*
 * Click listener that ends its MainActivity through finish whenever its view is clicked.
 */
package com.pelrovan.splash;

import android.view.View;

class ExitButtonListener implements View.OnClickListener {
    final MainActivity activity;
    ExitButtonListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Click listener that forwards each click on its view to the activity's goToVisitsaz method,
 * ignoring the view.
 */
package com.pelrovan.splash;

import android.view.View;

class GoToVisitsazClickListener implements View.OnClickListener {
    final MainActivity activity;
    GoToVisitsazClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
            activity.goToVisitsaz();
    }
}

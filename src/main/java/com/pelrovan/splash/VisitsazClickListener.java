package com.pelrovan.splash;

import android.view.View;

class VisitsazClickListener implements View.OnClickListener {
    final MainActivity activity;
    VisitsazClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Has the same effect as VisitsazLinkClickListener; both call goToVisitsaz.
     */
    @Override
    public void onClick(View v) {
            activity.goToVisitsaz();
    }
}

package com.pelrovan.splash;

import android.view.View;

class VisitsazLinkClickListener implements View.OnClickListener {

    VisitsazLinkClickListener(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;

    /**
     * Has the same effect as VisitsazClickListener; both call goToVisitsaz.
     */
    @Override
    public void onClick(View view) {
        activity.goToVisitsaz();
    }
}

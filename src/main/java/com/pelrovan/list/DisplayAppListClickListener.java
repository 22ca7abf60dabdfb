package com.pelrovan.list;

import android.os.Handler;
import android.view.View;

class DisplayAppListClickListener implements View.OnClickListener {
    final MainActivity activity;

    DisplayAppListClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppList appList = new AppList(this.activity.getApplicationContext());
        new Handler().postDelayed(new DisplayAndFinishRunnable(this, appList), 1000);
    }
}

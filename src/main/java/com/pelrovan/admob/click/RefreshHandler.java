/*
 * Handler bound to the looper of the thread that builds it; every message, whatever it contains,
 * makes the owning ClickView run loadAd again.
 */
package com.pelrovan.admob.click;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class RefreshHandler extends Handler
{
    final ClickView view;
    
    RefreshHandler(final ClickView view) {
        super();
        this.view = view;
    }
    
    @Override
    public void handleMessage(final Message message) {
        Log.d("handler zzt", "la la lalslalsa");
        this.view.loadAd();
    }
}

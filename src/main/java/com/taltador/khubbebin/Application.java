/*
 * Starts push initialization when the process is created, passing the pushSID string resource and
 * itself as the completion callback; finishedInit only logs the result.
 */
package com.taltador.khubbebin;

import android.content.Context;
import android.util.Log;

import ir.lansatec.android.slspush.IFinishedInit;
import ir.lansatec.android.slspush.SLS;
import ir.lansatec.android.slspush.SlsApplication;

public class Application extends SlsApplication implements IFinishedInit {

    public static Context application_this;

    @Override
    public void onCreate() {
        super.onCreate();
        application_this = this;
        String sid = getString(R.string.pushSID);
        SLS.init(this, sid, this);
    }

    @Override
    public void finishedInit(int result) {
        // Result codes other than 1 and -1 are ignored without logging.
        switch (result) {
            case 1:
                Log.i("baas", "Result ok");
                break;
            case -1:
                Log.i("baas", "Result failed");
                break;
        }
    }
}

package com.pelrovan.admob.click;

import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.pelrovan.adsnet.ConnectionChecker;

/**
 * Polls connectivity every 30 seconds while the view keeps focus.
 */
public class UpdaterThread extends Thread implements Runnable {
    final ClickView view;

    protected UpdaterThread(ClickView clickView) {
        view = clickView;
    }

    @Override
    public void run() {
        ConnectionChecker connection;
        Log.d("updateTask zzt", "I'm in run");
        // focused is checked once per cycle, so the loop can finish one more 30 s sleep after
        // focus is lost. An interrupt only cuts the current sleep short.
        while (view.focused.get()) {
            try {
                Log.d("updater zzt", "" + Process.getThreadPriority(Process.myTid()));
                connection = new ConnectionChecker();
                boolean isConnected = connection.isConnected(view.getContext());
                // isReady is true when there is no connection.
                view.isReady = !isConnected;
                // The message carries no data. Its arrival is the signal to refresh.
                Message m = view.refreshHandler.obtainMessage();
                m.obj = "";
                view.refreshHandler.sendMessage(m);
                sleep(30000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.d("updateTask is Running", view.focused.get() + "");
    }
}

/*
 * Holds one process-wide status code from AdRequester and turns it into a show-or-hide answer for
 * each of three ad types. Each isXVisible call first runs getResult, which waits while another
 * call's fetch is running and fetches only until one fetch succeeds. A one-character code picks a
 * fixed combination, while a three-character code carries one flag per type by position, '1'
 * meaning visible. clear resets every field so the next call fetches again.
 */
package com.pelrovan.admob.click;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.pelrovan.adsnet.AdRequester;
import com.pelrovan.adsnet.ErrorReporter;

public class Visiblity {

    /**
     * Last status code; empty before any fetch, "0" after a failed one.
     */
    static String result = "";
    /**
     * Stays true until a fetch succeeds, so a failed fetch is retried on the next call.
     */
    static Boolean FirstTime = true;
    /**
     * True while a fetch is running.
     */
    static Boolean wait = false;
    static AdRequester requester;

    public static void clear() {
        result = "";
        FirstTime = true;
        requester = null;
        wait = false;
    }

    /**
     * Sleeps up to five times for 2000 ms, at most 10 seconds, while another fetch is marked as
     * running, then fetches only if no fetch has succeeded yet. A failure stores "0", which
     * isAdadVisible reads as visible and isBannerVisible as hidden, and reports the error through
     * ErrorReporter.
     */
    private void getResult(Context ctx) {
        try {
            for (int i = 0; i < 5; i++) {
                if (wait == true) {
                    Thread.sleep(2000);
                } else {
                    break;
                }
            }
        } catch (Exception ex) {

        }
        if (FirstTime == true) {
            requester = new AdRequester(ctx);
            try {
                wait = true;
                result = requester.fetchCode(ctx.getPackageName());
                wait = false;
                FirstTime = false;
            } catch (Exception ex) {
                result = "0";
                wait = false;
                ErrorReporter task = new ErrorReporter(ctx);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "Checking Visibility For Banner", ex.toString(), "banner");
                } else {
                    task.execute("Checking Visibility For Banner", ex.toString(), "banner");
                }
            }
        }
    }

    /**
     * For one-character codes, "0" and "1" mean visible and "2" and "3" hidden; for three
     * characters the middle one decides, so "010" gives true. Any other length gives false.
     */
    public Boolean isAdadVisible(Context c) {
        getResult(c);
        if (result.length() == 1) {
            if (result.equals("3")) {
                return false;
            } else if (result.equals("2")) {
                return false;
            } else if (result.equals("0")) {
                return true;
            } else if (result.equals("1")) {
                return true;
            }
        } else if (result.length() == 3) {
            if (result.subSequence(1, 2).toString().equals("1")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * For one-character codes, "1" and "2" mean visible and "0" and "3" hidden; for three
     * characters the first one decides, so "101" gives true.
     */
    public Boolean isBannerVisible(Context c) {
        getResult(c);
        if (result.length() == 1) {
            if (result.equals("3")) {
                return false;
            } else if (result.equals("2")) {
                return true;
            } else if (result.equals("0")) {
                return false;
            } else if (result.equals("1")) {
                return true;
            }
        } else if (result.length() == 3) {
            if (result.subSequence(0, 1).toString().equals("1")) {
                return true;
            } else {
                return false;
            }

        }
        return false;
    }

    /**
     * Any one-character code gives false; for three characters the last one decides, so "101"
     * gives true and "110" false.
     */
    public Boolean isClickyabVisible(Context c) {
        getResult(c);

        if (result.length() == 1) {
            return false;
        } else if (result.length() == 3) {
            if (result.subSequence(2, 3).toString().equals("1")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}

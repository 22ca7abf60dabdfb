/*
 * Handles taps on links in an online ad page. A finger-up over a link whose href splits on ';'
 * into at least four fields stores the fourth as the ad id, starts an AciRequestTask, then acts on
 * the second field with the third as its target: open a URL or video, dial, text, email, edit, or
 * download and install. Such taps are consumed even when the action is unknown or fails. Move
 * events are consumed so the banner never scrolls, and everything else returns false so the
 * WebView handles it.
 */
package com.pelrovan.admob.click;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

class TouchListener implements View.OnTouchListener
{
    final ClickView clickView;

    TouchListener(final ClickView clickView) {
        this.clickView = clickView;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {

        if (motionEvent.getAction()==MotionEvent.ACTION_MOVE){
            return true;
        }

            if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) {

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    final WebView webView = (WebView) view;

                    // The hit-test result describes what is under the last touch; only
                    // SRC_ANCHOR_TYPE, a link with an href, is handled.
                    final WebView.HitTestResult result = webView.getHitTestResult();

                    if (result!=null) {

                        if (result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                            final String extra = result.getExtra();
                            // Field 0 is not read, field 1 is the action, field 2 its target and
                            // field 3 the ad id; "x;call;12345;77" sets adId to "77" and dials
                            // 12345. An href with three or fewer fields returns false.
                            final String[] split = extra.split(";");
                            if (split.length > 3) {
                                clickView.adId = split[3];
                                AciRequestTask task = new AciRequestTask(clickView);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    task.execute();
                                }
                                try {
                                    // An action not listed here matches no case and falls through
                                    // to the return true below, so the tap is consumed with
                                    // nothing launched.
                                    switch (split[1]) {
                                        case "view":
                                            final Intent[] send = new Intent[]{new Intent("android.intent.action.VIEW")};
                                            // linkResolver is set by loadAd's online branch, the
                                            // only place this listener is attached.
                                            send[0].setData(Uri.parse(this.clickView.linkResolver.applyPackage(send, split[2].trim())));
                                            this.clickView.getContext().startActivity(send[0]);
                                            return true;
                                        case "video": {
                                            final Intent videoIntent = new Intent("android.intent.action.VIEW");
                                            videoIntent.setDataAndType(Uri.parse(split[2].trim()), "video/*");
                                            this.clickView.getContext().startActivity(videoIntent);
                                            return true;
                                        }
                                        case "call":
                                            final Intent callIntent = new Intent("android.intent.action.VIEW");
                                            callIntent.setData(Uri.parse("tel:" + split[2].trim()));
                                            this.clickView.getContext().startActivity(callIntent);
                                            return true;
                                        case "sms": {
                                            final Intent smsIntent = new Intent("android.intent.action.VIEW");
                                            smsIntent.setType("vnd.android-dir/mms-sms");
                                            smsIntent.putExtra("address", split[2].trim());
                                            // The message body is a fixed Persian text followed by
                                            // the ad id.
                                            smsIntent.putExtra("sms_body", "درخواست اطلاعات بیشتر برای تبلیغ  " + this.clickView.adId);
                                            this.clickView.getContext().startActivity(smsIntent);
                                            return true;
                                        }
                                        case "email": {
                                            final Intent emailIntent = new Intent("android.intent.action.SEND");
                                            emailIntent.setType("text/html");
                                            emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{split[2].trim()});
                                            emailIntent.putExtra("android.intent.extra.SUBJECT", "درخواست اطلاعات بیشتر برای تبلیغ  " + this.clickView.adId);
                                            emailIntent.putExtra("android.intent.extra.TEXT", "درخواست اطلاعات بیشتر");
                                            this.clickView.getContext().startActivity(Intent.createChooser(emailIntent, "Send Email"));
                                            return true;
                                        }
                                        case "edit": {
                                            final Intent editIntent = new Intent("android.intent.action.EDIT");
                                            editIntent.setData(Uri.parse(split[2].trim()));
                                            this.clickView.getContext().startActivity(editIntent);
                                            return true;
                                        }
                                        case "download_install": {
                                            // The download URL in field 2 is passed to the
                                            // InstallTask, which runs in the background like the
                                            // other tasks here.
                                            InstallTask installTask = new InstallTask(this.clickView);
                                            installTask.setContext(clickView.getContext());
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                installTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, split[2].trim());
                                            } else {
                                                installTask.execute(split[2].trim());
                                            }
                                            return true;

                                        }
                                    }
                                } catch (Exception ex2) {
                                }
                                // Reached after a failed launch or an unknown action; the event is
                                // still consumed.
                                return true;
                            } else {
                                return false;
                            }

                        }
                    }
                }
            }
            return false;

    }
}

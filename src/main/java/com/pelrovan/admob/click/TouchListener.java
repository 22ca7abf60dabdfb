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
                    final WebView view2 = (WebView) view;

                    final WebView.HitTestResult result = view2.getHitTestResult();

                    if (result!=null) {

                        // type 7 is an anchor with a link (SRC_ANCHOR_TYPE)
                        if (result.getType() == 7) {
                            final String extra = result.getExtra();
                            final String[] split = extra.split(";");
                            if (split.length > 3) {
                                clickView.extraData = split[3];
                                AciRequestTask task = new AciRequestTask(clickView);
                                if (Build.VERSION.SDK_INT >= 11) {
                                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    task.execute();
                                }
                                try {
                                    switch (split[1]) {
                                        case "view":
                                            final Intent[] send = new Intent[]{new Intent("android.intent.action.VIEW")};
                                            send[0].setData(Uri.parse(this.clickView.linkResolver.applyPackage(send, split[2].trim())));
                                            this.clickView.getContext().startActivity(send[0]);
                                            return true;
                                        case "video": {
                                            final Intent intent2 = new Intent("android.intent.action.VIEW");
                                            intent2.setDataAndType(Uri.parse(split[2].trim()), "video/*");
                                            this.clickView.getContext().startActivity(intent2);
                                            return true;
                                        }
                                        case "call":
                                            final Intent intent = new Intent("android.intent.action.VIEW");
                                            intent.setData(Uri.parse("tel:" + split[2].trim()));
                                            this.clickView.getContext().startActivity(intent);
                                            return true;
                                        case "sms": {
                                            final Intent intent3 = new Intent("android.intent.action.VIEW");
                                            intent3.setType("vnd.android-dir/mms-sms");
                                            intent3.putExtra("address", split[2].trim());
                                            intent3.putExtra("sms_body", "درخواست اطلاعات بیشتر برای تبلیغ  " + this.clickView.extraData);
                                            this.clickView.getContext().startActivity(intent3);
                                            return true;
                                        }
                                        case "email": {
                                            final Intent intent4 = new Intent("android.intent.action.SEND");
                                            intent4.setType("text/html");
                                            intent4.putExtra("android.intent.extra.EMAIL", new String[]{split[2].trim()});
                                            intent4.putExtra("android.intent.extra.SUBJECT", "درخواست اطلاعات بیشتر برای تبلیغ  " + this.clickView.extraData);
                                            intent4.putExtra("android.intent.extra.TEXT", "درخواست اطلاعات بیشتر");
                                            this.clickView.getContext().startActivity(Intent.createChooser(intent4, "Send Email"));
                                            return true;
                                        }
                                        case "edit": {
                                            final Intent intent5 = new Intent("android.intent.action.EDIT");
                                            intent5.setData(Uri.parse(split[2].trim()));
                                            this.clickView.getContext().startActivity(intent5);
                                            return true;
                                        }
                                        case "download_install": {
                                            InstallTask task2 = new InstallTask(this.clickView);
                                            task2.setContext(clickView.getContext());
                                            if (Build.VERSION.SDK_INT >= 11) {
                                                task2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, split[2].trim());
                                            } else {
                                                task2.execute(split[2].trim());
                                            }
                                            return true;

                                        }
                                    }
                                } catch (Exception ex2) {
                                }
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

/*
 * Turns an incoming push broadcast into a status-bar notification. onReceive strips double quotes
 * from the "Message" extra and splits it on commas into message, title, icon URL, target and
 * action type. It hands these to an AsyncTask that downloads the icon off the main thread, and
 * onPostExecute then posts a custom RemoteViews notification whose click fires a view, edit or
 * launch intent. The request id, when present, is reported through SLS.OpenedPush whether or not
 * parsing succeeded.
 */
package com.taltador.khubbebin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import ir.lansatec.android.slspush.SLS;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class PushReceiver extends BroadcastReceiver {
    /**
     * Counter for generateViewId, starting at 1 and shared by every receiver instance.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    /**
     * Set on each onReceive; the inner task reads it alongside its own ctx.
     */
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // -1 marks a missing request id and suppresses the opened report.
        long reqId = intent.getLongExtra("RequestId", -1);
        String msg = intent.getStringExtra("Message");

        String[] msg_array;
        String temp, message, title, icon_url, intent_, intentType;
        try {
            // Quotes are removed before splitting, so any comma inside the message text shifts
            // every later field.
            temp = msg.replace("\"", "");

            // For example "Hi,News,img,page,View" yields message "Hi", title "News", icon "img",
            // target "page" and type "View"; fewer than five parts throws and is swallowed below,
            // so nothing is shown.
            msg_array = temp.split(",");
            message = msg_array[0];
            title = msg_array[1];
            icon_url = msg_array[2].trim();
            intent_ = msg_array[3].trim();
            intentType = msg_array[4].trim();

            // Order differs from the payload: target precedes the icon URL, matching
            // doInBackground's indexes 2 and 3.
            String fields[] = {message, title, intent_, icon_url, intentType};
            SendNotification task = new SendNotification(context);
            // A null message makes replace throw, which the same catch swallows.
            task.execute(fields);
        } catch (Exception ex) {
        }

        // Runs after the try block, so the opened report is sent even for a malformed payload.
        if (reqId != -1) SLS.OpenedPush(context, reqId);
    }

    private class SendNotification extends AsyncTask<String, Void, Bitmap> {

        String message, title;
        Intent intent;
        Context ctx;

        public SendNotification(Context context) {
            this.ctx = context;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            message = params[0];
            title = params[1];
            // Exact, case-sensitive match; any other type leaves intent null.
            if (params[4].equals("View")) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(params[2]));
            } else if (params[4].equals("Edit")) {
                intent = new Intent(Intent.ACTION_EDIT);
                intent.setData(Uri.parse(params[2]));
            } else if (params[4].equals("App")) {
                // "App" opens this application's launcher entry and ignores the target field.
                intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            }

            Bitmap bitmap = null;
            // Any failure is only printed and leaves bitmap null, which is still passed on to the
            // notification.
            try {
                // Download Image from URL
                URL url = new URL(params[3]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream in = connection.getInputStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // a message of another type has nothing to open: it is not shown
            if (intent != null)
                custome(result);
        }

        /**
         * Builds a NotificationCompat alternative with the gcm icon, default sound and the image
         * as large icon, posting under the same id 1 as custome.
         */
        private void standard(Bitmap result) {
            // create id of icon
            int smallIcon = context.getResources().getIdentifier("gcm", "drawable", context.getPackageName());
            try {
                PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, 0);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(smallIcon)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(false)
                        .setSound(defaultSoundUri)
                        .setLargeIcon(result)
                        .setContentIntent(pendingIntent);

                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.notify(1, notificationBuilder.getNotification());

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Builds the notification by hand from the noti_click layout, resolving every resource id
         * by name at run time; a name that is not found yields 0.
         */
        private void custome(Bitmap result) {
            // create id of icon
            int smallIcon = context.getResources().getIdentifier("gcm", "drawable", context.getPackageName());
            // ids
            int layout_id = context.getResources().getIdentifier("noti_click", "layout", context.getPackageName());
            int image_id = context.getResources().getIdentifier("notification_image", "id", context.getPackageName());
            int title_id = context.getResources().getIdentifier("notification_title", "id", context.getPackageName());
            int text_id = context.getResources().getIdentifier("notification_text", "id", context.getPackageName());

            // Fixed id 1: each new push replaces the previous notification instead of stacking.
            int NOTIFICATION_ID = 1;
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            long when = System.currentTimeMillis();
            // This constructor sets the small icon, the ticker text (here the title) and the
            // timestamp.
            Notification notification = new Notification(smallIcon, title, when);

            // Show your custom view in the Status Bar
            RemoteViews contentView = new RemoteViews(context.getPackageName(), layout_id);
            // Set your own image and text
            contentView.setImageViewBitmap(image_id, result);
            contentView.setTextViewText(title_id, title);
            contentView.setTextViewText(text_id, message);
            notification.contentView = contentView;

            PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, 0);
            notification.contentIntent = pendingIntent;

            // Mark the notification as ongoing
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            // This flag cancels the notification after the user clicks on it
            notification.flags |= Notification.FLAG_AUTO_CANCEL;


            // Use the default lights, vibration and sound
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;

            // Use the NotificationManager to show the notification
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Hands out ids from 1 up to 0x00FFFFFF, then wraps: after returning 16777215 the counter is
     * reset to 1. The compare-and-set retries when another thread moved the counter between get
     * and set, so concurrent callers get distinct values within a cycle.
     */
    public static int generateViewId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}

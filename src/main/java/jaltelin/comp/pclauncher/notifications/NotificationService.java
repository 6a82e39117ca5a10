/*
 * Listens for posted notifications and, after a delay, republishes each one inside this app as a
 * local broadcast with action "Msg". The broadcast carries the package, ticker, title, text, post
 * time, an id, an icon bitmap and the content intent. The handler and the application context are
 * shared by the callbacks and the send step. onCreate must have set the context before a delayed
 * send runs, because the fallback icon and the broadcast both use it. Removed notifications are
 * only logged.
 */
package jaltelin.comp.pclauncher.notifications;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import jaltelin.comp.pclauncher.R;
import jaltelin.comp.pclauncher.util.Util;

import java.io.ByteArrayOutputStream;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationService extends NotificationListenerService {

    /**
     * Application context set in onCreate. It is used for the fallback icon and for
     * LocalBroadcastManager, so the broadcast reaches only receivers registered in this app.
     */
    Context context;
    /**
     * Created with the service instance, so delayed work runs on the looper of the thread that
     * constructed the service.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate() {

        super.onCreate();
        context = getApplicationContext();

    }

    @Override
    public void onNotificationPosted(final StatusBarNotification sbn) {
        // Each posted notification is processed 1000 ms later. The final sbn is captured so the
        // runnable can use it after the callback returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendNotification(sbn);
            }
        }, 1000);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Log.i("Msg", "Notification Removed");
    }

    private void sendNotification(StatusBarNotification sbn) {

        // A notification object that is null produces no broadcast at all.
        if (sbn.getNotification() != null) {
            String id;
            String pack;
            String ticker;
            String title;
            Bitmap largeIcon;
            String text;

            pack = sbn.getPackageName();
            text = null;
            title = null;
            ticker = null;
            largeIcon = null;

            if (sbn.getNotification().tickerText != null) {
                ticker = sbn.getNotification().tickerText.toString();
            }

            if (sbn.getNotification().largeIcon != null) {
                Bitmap icon = sbn.getNotification().largeIcon;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
            }

            // Below KitKat, or without extras, title and text stay null and are sent as null
            // extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && sbn.getNotification().extras != null) {
                Bundle extras = sbn.getNotification().extras;
                title = extras.getString("android.title");
                if (extras.getCharSequence("android.text") != null) {
                    text = extras.getCharSequence("android.text").toString();
                }
            }


            // The notification key is "user|package|id|tag|uid"; the third part, the notification's id, is used as id
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                // For example, the key "0|pkg|42|null|10001" gives the id "42".
                id = sbn.getKey().split("\\|")[2];
            } else {
                id = String.valueOf(sbn.getId());
            }

            try {
                // This local context shadows the field. It belongs to the posting package, so the
                // notification's small icon resource id resolves against that app's resources. Any
                // failure, such as a missing package or resource, is printed and leaves largeIcon
                // null.
                Context context = createPackageContext(pack, 0);
                Drawable d = context.getResources().getDrawable(sbn.getNotification().icon);
                if (d != null) {
                    largeIcon = Util.drawableToBmp(null, d, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.i("Package", pack);

            Intent msgrcv = new Intent("Msg");
            msgrcv.putExtra("id", id);
            msgrcv.putExtra("package", pack);
            msgrcv.putExtra("ticker", ticker);
            msgrcv.putExtra("title", title);
            msgrcv.putExtra("postTime",sbn.getPostTime());
            msgrcv.putExtra("text", text);

            // The fallback is this app's android_icon, loaded through the field context, because
            // the package context exists only inside the try block.
            if (largeIcon == null) {
                largeIcon = Util.drawableToBmp(null, ContextCompat.getDrawable(context, R.drawable.android_icon), true);
                msgrcv.putExtra("icon", largeIcon);
            } else {
                msgrcv.putExtra("icon", largeIcon);
            }
            // The content intent may be null. Receivers must read it with the key "Pending", whose
            // capitalisation differs from the other keys.
            msgrcv.putExtra("Pending", sbn.getNotification().contentIntent);
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgrcv);
        }
    }
}

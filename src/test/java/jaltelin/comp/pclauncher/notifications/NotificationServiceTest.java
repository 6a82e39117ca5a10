/*
 * A Robolectric test checks that NotificationService, given a posted notification, publishes its
 * details as a local "Msg" broadcast. It registers a receiver that collects the intents, sets up
 * the service, and posts a notification from an app that is not installed. It then runs the main
 * looper for one second of simulated time and reads the extras of the first intent received.
 */
package jaltelin.comp.pclauncher.notifications;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

import jaltelin.comp.pclauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Test
    public void postedNotificationReachesTheMsgReceivers() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Intent> received = new ArrayList<>();
        // LocalBroadcastManager delivers through the main looper, so the list fills only when the
        // looper is run.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("Msg"));
        NotificationService service = Robolectric.setupService(NotificationService.class);
        Notification notification = new Notification.Builder(context, "chat").setSmallIcon(R.drawable.android_icon)
                .setContentTitle("Anna").setContentText("See you at six").build();
        // Its app is not installed, so its icon can't be loaded.
        service.onNotificationPosted(new StatusBarNotification("com.example.chat", "com.example.chat", 42, "tag", 10123, 0,
                notification, UserHandle.getUserHandleForUid(10123), null, 1700000000000L));
        // One simulated second lets posted or delayed delivery of the broadcast happen before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent message = received.get(0);
        assertEquals("com.example.chat", message.getStringExtra("package"));
        assertEquals("Anna", message.getStringExtra("title"));
        assertEquals("See you at six", message.getStringExtra("text"));
        assertEquals(1700000000000L, message.getLongExtra("postTime", 0));
        // The int id 42 arrives as the string "42".
        assertEquals("42", message.getStringExtra("id"));
        // An icon Bitmap must arrive even though the app's own icon cannot be loaded.
        assertNotNull((Bitmap) message.getParcelableExtra("icon"));
    }
}

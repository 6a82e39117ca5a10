/*
 * Forwards every broadcast this receiver gets, with its context and intent, straight to
 * MainActivity.receiveBroadCast.
 */
package jaltelin.comp.pclauncher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MainActivity.receiveBroadCast(context,intent);
    }
}

/*
 * Device admin receiver that adds nothing to DeviceAdminReceiver's defaults.
 */
package jaltelin.comp.pclauncher.activity;

import android.app.admin.DeviceAdminReceiver;

public class DeviceAdminSample extends DeviceAdminReceiver{
}

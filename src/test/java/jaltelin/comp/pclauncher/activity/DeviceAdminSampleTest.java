/*
 * Checks that the manifest registers DeviceAdminSample as the receiver for the
 * device-admin-enabled broadcast, and that its admin metadata asks for the force-lock policy.
 */
package jaltelin.comp.pclauncher.activity;

import android.app.admin.DeviceAdminInfo;
import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceAdminSampleTest {

    @Test
    public void isRegisteredAsDeviceAdminWithItsPolicies() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // GET_META_DATA is needed so DeviceAdminInfo can find the receiver's policy XML.
        List<ResolveInfo> admins = context.getPackageManager().queryBroadcastReceivers(
                new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED), PackageManager.GET_META_DATA);
        assertEquals(DeviceAdminSample.class.getName(), admins.get(0).activityInfo.name);
        // Building DeviceAdminInfo parses that XML, so this also fails if the metadata is missing
        // or malformed.
        assertTrue(new DeviceAdminInfo(context, admins.get(0)).usesPolicy(DeviceAdminInfo.USES_POLICY_FORCE_LOCK));
    }
}

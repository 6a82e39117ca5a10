package jaltelin.comp.pclauncher.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user make this launcher the default home app.
 */
public class SetDefaultLauncher {

    private final Activity activity;

    public SetDefaultLauncher(Activity activity) {
        this.activity = activity;
    }

    /**
     * Says so when this launcher is already the default home app. Otherwise FakeLauncher, a second
     * home activity, is enabled for as long as it takes to start the home intent, so that Android
     * clears the default and asks the user to choose one.
     */
    public void launchHomeOrClearDefaultsDialog() {
        PackageManager packageManager = activity.getPackageManager();
        List<IntentFilter> filters = new ArrayList<>();
        List<ComponentName> preferred = new ArrayList<>();
        packageManager.getPreferredActivities(filters, preferred, activity.getPackageName());
        for (IntentFilter filter : filters) {
            if (filter.hasAction(Intent.ACTION_MAIN) && filter.hasCategory(Intent.CATEGORY_HOME)) {
                Toast.makeText(activity, "This launcher is already your default home app", Toast.LENGTH_LONG).show();
                return;
            }
        }
        ComponentName fakeLauncher = new ComponentName(activity, FakeLauncher.class);
        packageManager.setComponentEnabledSetting(fakeLauncher, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        activity.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        packageManager.setComponentEnabledSetting(fakeLauncher, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}

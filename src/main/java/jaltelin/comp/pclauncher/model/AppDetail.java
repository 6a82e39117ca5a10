package jaltelin.comp.pclauncher.model;

import android.content.pm.ActivityInfo;

/**
 * A launchable app of the app picker: its label, package and launch activity.
 */
public class AppDetail {

    public String label;
    public String pkg;
    public ActivityInfo info;
}

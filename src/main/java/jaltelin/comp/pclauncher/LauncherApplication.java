package jaltelin.comp.pclauncher;

import android.app.Application;
import android.content.Context;

/**
 * The app itself: it hands its context to the classes that are made without one, such as
 * DB.ResponsesDAO.
 */
public class LauncherApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}

/*
 * Holds shared string keys, task names, server URLs, timer values, weather API settings and
 * integer request codes for the launcher. Every content and image URL is built by appending a
 * relative path to one server base. Changing CONTENT_SERVER therefore moves all JSON feeds and
 * image folders together.
 */
package jaltelin.comp.pclauncher.util;

public class Constants {

    /**
     * The string constants in this group act as keys and identifiers. Their values must stay
     * stable wherever they are used to store or look up data.
     */
    public static final String APP_ICONS = "AppIcons";
    public static final String APP_NEW_APPS = "AppNewApps";
    public static final String APP_NEW_GAMES = "AppNewGames";
    public static final String APP_CS_APPS = "AppCSApps";
    public static final String APP_THEMES = "AppThemes";
    public static final String DELETE_TASK = "delete";
    public static final String PASTE_TASK = "paste";
    public static final String COMPUTER_LAUNCHER_APPS_ACTIVITY = "computer.launcher_apps_activity";
    public static final String THEME_ACTIVITY = "theme_activity";
    public static final String LOCK_SCREEN_ACTIVITY = "lock_screen_activity";
    public static final String APPEND_IMAGE_NAME = "append_image_name_here";
    public static final String APPEND_APP_NAME = "append_app_name_here";


    /** The content server: the server of stubs/, on this machine. */
    private static final String CONTENT_SERVER = "http://localhost:8765/";

    /**
     * Each image base ends with a slash, so a file name can be appended directly. For example,
     * GAMES_IMAGE_URL plus "a.png" gives CONTENT_SERVER + "images/games/a.png".
     */
    public static final String GAMES_IMAGE_URL = CONTENT_SERVER + "images/games/";
    public static final String NEW_APPS_IMAGE_URL = CONTENT_SERVER + "images/new_apps/";
    public static final String COMPUTER_LAUNCHER_APPS_IMAGE_URL = CONTENT_SERVER + "images/launcher_apps/";
    public static final String APP_THEME_IMAGE_URL = CONTENT_SERVER + "images/themes/";
    public static final String APP_LOCK_SCREEN_IMAGE_URL = CONTENT_SERVER + "images/lock_screens/";

    public static final String PROMOTIONAL_APP_ICON_URL = CONTENT_SERVER + "images/promotional/";
    /**
     * Each JSON feed sits directly under CONTENT_SERVER, next to the images folder.
     */
    public static final String PROMOTIONAL_APPS_URL = CONTENT_SERVER + "promotional_apps.json";
    public static final String NEW_APPS_URL = CONTENT_SERVER + "new_apps.json";
    public static final String GAMES_URL = CONTENT_SERVER + "games.json";
    public static final String COMPUTER_LAUNCHER_APPS_URL = CONTENT_SERVER + "launcher_apps.json";
    public static final String APPS_THEME_NEW_URL = CONTENT_SERVER + "new_themes.json";
    public static final String APPS_THEME_URL = CONTENT_SERVER + "themes.json";
    public static final String APPS_LOCK_SCREEN_URL = CONTENT_SERVER + "lock_screens.json";

    public static final long PHOTO_FIRSTIME = 6000;
    public static final long PHOTO_DELAY_TIME = 10000;

    /**
     * The array has five entries, so valid indexes run from 0 to 4.
     */
    public static final String[] WEATHER_API_KEY = {
            "YOUR_WEATHER_API_KEY_1",
            "YOUR_WEATHER_API_KEY_2",
            "YOUR_WEATHER_API_KEY_3",
            "YOUR_WEATHER_API_KEY_4",
            "YOUR_WEATHER_API_KEY_5"
    };
    public static final long WEATHER_FIRSTIME = 6000;
    public static final long WEATHER_DELAY_TIME = 5400000;
    /**
     * The URL ends in "lat=", so the caller must append the latitude value directly, followed by
     * the rest of the query.
     */
    public static final String WEATHER_API = "http://api.openweathermap.org/data/2.5/weather?lat=";

    /**
     * Together with the group starting at FULL_SCREEN_VIEW_ACTIVITY, these codes use each value
     * from 10 to 24 exactly once, so no two codes collide. A new code should take a value outside
     * that range.
     */
    public static final int OPEN_DOCUMENT_TREE_ACTIVITY_CODE = 21;
    public static final int BACKGROUND_ACTIVITY_CODE = 22;
    public static final int ENABLE_ADMIN = 23;
    public static final int COMPUTER_LAUNCHER_APPS_ACTIVITY_CODE = 24;

    public static final int FULL_SCREEN_VIEW_ACTIVITY = 10;
    public static final int ACTION_DATE_SETTINGS = 11;
    public static final int APPS_LIST_ACTIVITY = 12;
    public static final int LAUNCHER_SETTINGS_ACTIVITY = 13;
    public static final int HIDE_APP_PIN_ACTIVITY = 14;
    public static final int APPWIDGET_HOST_ID = 15;
    public static final int SELECT_APPWIDGET = 16;
    public static final int REQUEST_CREATE_APPWIDGET = 17;
    public static final int REQUEST_ALARM = 18;
    public static final int COLORS_ACTIVITY = 19;
    public static final int THEME_ACTIVITY_CODE = 20;
}

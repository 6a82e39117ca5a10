/*
 * Builds the home screen's start menu as sections of tiles in a four-column grid. Tile choices
 * come from the default SharedPreferences, and promoted sections come from the content server.
 * buildStartMenu always rebuilds every section from scratch, and it runs on create, on each server
 * response, after a tile's app is changed and when a package broadcast arrives for the instance
 * held in current. A Handler reposts weatherUpdate so the weather is fetched again and again until
 * onDestroy removes it. Permission requests, the apps list and the settings screen all report back
 * through callbacks that reload data and redraw the grid.
 */
package jaltelin.comp.pclauncher.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import jaltelin.comp.pclauncher.R;
import jaltelin.comp.pclauncher.adapters.AppSectionedGrid;
import jaltelin.comp.pclauncher.model.StartMenuApp;
import jaltelin.comp.pclauncher.util.Constants;
import jaltelin.comp.pclauncher.util.SharedData;
import jaltelin.comp.pclauncher.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Random;

/**
 * The launcher's home screen: the start menu, a grid of tiles in titled sections, and a button to
 * the launcher's settings. A tile's app, once changed, is kept in the default SharedPreferences: a
 * life-at-a-glance tile under "lifeAtGlance_" + its name, as "pkg\tactivity"; the Apps and the
 * Play-and-explore sections under their names, a line a tile, as "name\tpkg\tactivity".
 */
public class MainActivity extends Activity {

    /**
     * Serves both as the section tag of those tiles and as the prefix of their preference keys,
     * for example "lifeAtGlance_camera".
     */
    private static final String LIFE_AT_GLANCE = "lifeAtGlance";
    private static final String TILE_COLOR = "#2D89EF";
    /**
     * Used only while the preference named after the section is unset. Each tile has an empty
     * third field, so the app's default launch activity is used.
     */
    private static final String DEFAULT_APPS = "Chrome\tcom.android.chrome\t\nGmail\tcom.google.android.gm\t\n"
            + "Maps\tcom.google.android.apps.maps\t\nWhatsApp\tcom.whatsapp\t";
    private static final String DEFAULT_PLAY_AND_EXPLORE = "Play Store\tcom.android.vending\t\nYouTube\tcom.google.android.youtube\t\n"
            + "Spotify\tcom.spotify.music\t\nNetflix\tcom.netflix.mediaclient\t";

    /** The start menu on screen, which receiveBroadCast brings up to date. */
    private static MainActivity current;

    /** The tiles of the start menu, by section title, in the order shown. */
    public final LinkedHashMap<String, ArrayList<StartMenuApp>> startMenu = new LinkedHashMap<>();
    /**
     * Filled by fetchPromotedApps and kept across rebuilds. Its section is added only while the
     * list holds items.
     */
    private final ArrayList<StartMenuApp> appsAds = new ArrayList<>();
    private final ArrayList<StartMenuApp> gamesAds = new ArrayList<>();
    private final SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
    private final Handler handler = new Handler();
    private SharedPreferences sharedPreferences;

    /**
     * Each run posts itself again, so the weather is fetched every WEATHER_DELAY_TIME until
     * onDestroy removes the callback.
     */
    private final Runnable weatherUpdate = new Runnable() {
        @Override
        public void run() {
            fetchWeather();
            handler.postDelayed(this, Constants.WEATHER_DELAY_TIME);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This must be set before applyStartMenuColor and fetchWeather, which read it.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Lets the static receiveBroadCast rebuild the menu that is on screen.
        current = this;

        RecyclerView startMenuView = findViewById(R.id.rv_start_menu);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A section's header takes the whole width.
                return adapter.isHeader(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        startMenuView.setLayoutManager(layoutManager);
        startMenuView.setAdapter(adapter);
        // Runs after setContentView, because it looks up ll_start_menu in the layout.
        applyStartMenuColor();

        findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, LauncherSettingsActivity.class), Constants.LAUNCHER_SETTINGS_ACTIVITY);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
            }
        });

        // Fills the shared camera image list before the sections are built.
        loadCameraImages();
        buildStartMenu();
        // These calls return at once. Each response later replaces its list and rebuilds the menu,
        // so the promoted sections appear after the built-in ones are already shown.
        fetchPromotedApps(Constants.NEW_APPS_URL, appsAds, "Apps_ads");
        fetchPromotedApps(Constants.GAMES_URL, gamesAds, "Games_ads");

        // Both permissions are requested if either one is missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }
        // The first weather fetch waits WEATHER_FIRSTIME, and weatherUpdate reposts itself after
        // that.
        handler.postDelayed(weatherUpdate, Constants.WEATHER_FIRSTIME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(weatherUpdate);
        // A newer instance may already have replaced current, and that one must stay in place.
        if (current == this) {
            current = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs whatever was granted or denied, so photos show as soon as storage access is given.
        loadCameraImages();
        adapter.notifyDataSetChanged();
    }

    /** The pictures of the camera folder, for the photos tile. */
    private void loadCameraImages() {
        ArrayList<String> images = SharedData.getInstance().getCameraImagesList();
        // The shared list is emptied first, so calling this again does not add the same paths
        // twice.
        images.clear();
        File[] files = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        // listFiles returns null when the folder is missing or unreadable, and the list then stays
        // empty.
        if (files != null) {
            for (File file : files) {
                if (Util.isPicture(file)) {
                    images.add(file.getAbsolutePath());
                }
            }
        }
    }

    /** Lays out the start menu anew from what is stored and what the content server sent. */
    private void buildStartMenu() {
        // Both the map and the adapter are emptied so that a rebuild does not add sections on top
        // of the old ones.
        startMenu.clear();
        adapter.removeAllSections();
        addSection("Life at a glance", lifeAtGlance(this));
        addSection(getString(R.string.apps), loadSection(this, getString(R.string.apps), DEFAULT_APPS));
        addSection(getString(R.string.play_and_explore), loadSection(this, getString(R.string.play_and_explore), DEFAULT_PLAY_AND_EXPLORE));
        if (!appsAds.isEmpty()) {
            addSection("New apps", appsAds);
        }
        if (!gamesAds.isEmpty()) {
            addSection("New games", gamesAds);
        }
        adapter.notifyDataSetChanged();
    }

    private void addSection(String title, ArrayList<StartMenuApp> tiles) {
        startMenu.put(title, tiles);
        adapter.addSection(new AppSectionedGrid(this, title, tiles));
    }

    /** The calendar, weather, photos and camera tiles; the last two show the app chosen for them, if any. */
    private static ArrayList<StartMenuApp> lifeAtGlance(Context context) {
        ArrayList<StartMenuApp> tiles = new ArrayList<>();
        // An image of -1 means the tile has no drawable of its own.
        tiles.add(new StartMenuApp("calendar", -1, "com.google.android.calendar", LIFE_AT_GLANCE, "", TILE_COLOR, null));
        tiles.add(new StartMenuApp("weather", -1, "com.forcast.weatherapplication", LIFE_AT_GLANCE, "", TILE_COLOR, null));
        tiles.add(new StartMenuApp("photos", R.drawable.photos, "com.google.android.apps.photos", LIFE_AT_GLANCE, "", TILE_COLOR, null));
        tiles.add(new StartMenuApp("camera", R.drawable.camera, "camera", LIFE_AT_GLANCE, "", TILE_COLOR, null));
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        for (StartMenuApp tile : tiles) {
            // The -1 limit keeps trailing empty fields: "pkg\t" splits into ["pkg", ""], two
            // fields. An unset key gives "", which is one field, so the tile keeps its built-in
            // app.
            String[] chosen = sharedPreferences.getString(LIFE_AT_GLANCE + "_" + tile.name, "").split("\t", -1);
            if (chosen.length == 2) {
                tile.pkg = chosen[0];
                tile.infoName = chosen[1];
                // The tile's own drawable is dropped. For the camera tile, pkg is no longer
                // "camera" either, so a tap starts the chosen app instead.
                tile.image = -1;
            }
        }
        return tiles;
    }

    private static ArrayList<StartMenuApp> loadSection(Context context, String section, String defaults) {
        ArrayList<StartMenuApp> tiles = new ArrayList<>();
        // The defaults apply only while the key is unset. A section saved as empty reads back "",
        // which yields no tiles.
        String stored = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(section, defaults);
        for (String line : stored.split("\n")) {
            // "Chrome\tcom.android.chrome\t" splits into three fields, with an empty activity. A
            // line with any other field count is skipped.
            String[] fields = line.split("\t", -1);
            if (fields.length == 3) {
                tiles.add(new StartMenuApp(fields[0], -1, fields[1], section, fields[2], TILE_COLOR, null));
            }
        }
        return tiles;
    }

    private static void saveSection(Context context, String section, ArrayList<StartMenuApp> tiles) {
        StringBuilder stored = new StringBuilder();
        for (StartMenuApp tile : tiles) {
            // Writes the same "name\tpkg\tactivity" lines that loadSection reads. A name or
            // package containing a tab or newline would no longer split into three fields and
            // would be dropped on the next load.
            stored.append(stored.length() == 0 ? "" : "\n").append(tile.name).append('\t').append(tile.pkg).append('\t').append(tile.infoName);
        }
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit().putString(section, stored.toString()).apply();
    }

    /** Reads a list of the content server off the main thread and shows it as a section of promoted tiles. */
    private void fetchPromotedApps(String url, final ArrayList<StartMenuApp> tiles, final String sectionName) {
        Util.fetch(this, url, new Util.ResponseListener() {
            @Override
            public void onResponse(String response) {
                // A failed fetch leaves the previous list and its section unchanged.
                if (response == null) {
                    return;
                }
                // The list is cleared before parsing. If a JSON error happens part way through,
                // the items parsed before it stay and are shown.
                tiles.clear();
                try {
                    JSONArray items = new JSONArray(response);
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        tiles.add(new StartMenuApp(item.getString("name"), -1, item.getString("package"), sectionName, "", TILE_COLOR, item.getString("image")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The menu is rebuilt so the new or changed section appears. If the list ends up
                // empty, its section is left out.
                buildStartMenu();
            }
        });
    }

    /**
     * Asks the weather service, off the main thread, for the weather at the device's last known
     * location, stores the answer under "weather" and draws the weather tile again. The address is
     * that of the setting "weather_api", else Constants.WEATHER_API.
     */
    private void fetchWeather() {
        // Without the permission this round is skipped, but weatherUpdate still posts the next
        // one.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location location = null;
        // The first provider, in getAllProviders order, that has a last known fix supplies the
        // location. Providers after it are not queried.
        for (String provider : locationManager.getAllProviders()) {
            if (location == null) {
                location = locationManager.getLastKnownLocation(provider);
            }
        }
        if (location == null) {
            return;
        }
        // The latitude is appended directly to the base address, so the base must end where the
        // latitude belongs. The key is chosen at random from WEATHER_API_KEY on each request, and
        // that array must not be empty, or nextInt throws.
        String url = sharedPreferences.getString("weather_api", Constants.WEATHER_API) + location.getLatitude()
                + "&lon=" + location.getLongitude()
                + "&appid=" + Constants.WEATHER_API_KEY[new Random().nextInt(Constants.WEATHER_API_KEY.length)];
        Util.fetch(this, url, new Util.ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    // A null response means the fetch failed, and the last stored weather is kept.
                    sharedPreferences.edit().putString("weather", response).apply();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Opens the camera for the camera tile with its own image; otherwise starts the tile's app, at
     * infoName when that activity exists, or offers its store page when it is not installed.
     */
    public void lifeAtGlanceAppClickListener(String pkg, String name, String infoName, int image) {
        // Only a camera tile still holding its built-in pkg matches here. Once an app is chosen
        // for it, pkg changes.
        if (pkg.equals("camera")) {
            try {
                startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Camera app not found", Toast.LENGTH_LONG).show();
            }
            return;
        }
        // This is null when the package is not installed or has no launcher activity.
        Intent intent = getPackageManager().getLaunchIntentForPackage(pkg);
        // A saved activity takes over only if it still resolves. An empty or missing one falls
        // back to the package's launch intent.
        if (infoName != null && !infoName.isEmpty() && Util.getActivityInfo(this, pkg, infoName) != null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(pkg, infoName);
        }
        if (intent == null) {
            // An image of -1 is not a resource, so the transparent drawable is used as the dialog
            // icon instead.
            AlertDialogbox(pkg, image == -1 ? R.drawable.transparent : image, name + " is not installed");
        } else {
            startActivity(intent);
        }
    }

    /** A dialog that offers the app's store page. */
    public void AlertDialogbox(final String pkg, int drawableId, String message) {
        new AlertDialog.Builder(this)
                .setIcon(drawableId)
                .setTitle(message.isEmpty() ? "App not installed" : message)
                .setMessage("Get it from the store?")
                .setPositiveButton("Get it", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Util.openStorePage(MainActivity.this, pkg);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /** A popup on a life-at-a-glance tile that offers to change its app. */
    public void changeAppPopup(View view, String name, String pkg, String infoName, boolean isTaskBar, int image) {
        // No position extra is sent here, which is how onActivityResult tells this case apart from
        // a section tile, by reading -1.
        showChangeAppPopup(view, new Intent(this, AppsListActivity.class).putExtra("name", name).putExtra("isTaskBar", isTaskBar));
    }

    /** A popup on an Apps or Play-and-explore tile that offers to change its app. */
    public void appsAndPlaySectionPopup(View view, StartMenuApp app, int position, String section) {
        showChangeAppPopup(view, new Intent(this, AppsListActivity.class).putExtra("name", app.name)
                .putExtra("section", section).putExtra("position", position));
    }

    private void showChangeAppPopup(View view, final Intent appsList) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenu().add("Change app");
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The chosen app comes back in onActivityResult under APPS_LIST_ACTIVITY.
                startActivityForResult(appsList, Constants.APPS_LIST_ACTIVITY);
                return true;
            }
        });
        popup.show();
    }

    /** Applies the app chosen in AppsListActivity to its tile, and draws the start menu again after the settings. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.APPS_LIST_ACTIVITY && resultCode == RESULT_OK) {
            // A RESULT_OK reply is expected to carry data, because its extras are read without a
            // null check.
            String pkg = data.getStringExtra("pkg");
            String activityInfo = data.getStringExtra("activity_info");
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                String section = data.getStringExtra("section");
                // The section must be a title held in startMenu, and position must fall inside
                // that section's list.
                ArrayList<StartMenuApp> tiles = startMenu.get(section);
                tiles.set(position, new StartMenuApp(data.getStringExtra("name"), -1, pkg, section, activityInfo, TILE_COLOR, null));
                // The whole section is written back, because buildStartMenu reloads the tiles from
                // the preferences.
                saveSection(this, section, tiles);
            } else {
                // Stored as "pkg\tactivity", the form that lifeAtGlance splits into two fields.
                sharedPreferences.edit().putString(LIFE_AT_GLANCE + "_" + data.getStringExtra("name"), pkg + "\t" + activityInfo).apply();
            }
            buildStartMenu();
        } else if (requestCode == Constants.LAUNCHER_SETTINGS_ACTIVITY) {
            applyStartMenuColor();
            adapter.notifyDataSetChanged();
        }
    }

    /** Gives the start menu the colour chosen in ColorsActivity. */
    private void applyStartMenuColor() {
        // "#DD171717" is used until CustomColorAdapter stores a start menu colour.
        findViewById(R.id.ll_start_menu).setBackgroundColor(Color.parseColor(sharedPreferences.getString("startmenu_color", "#DD171717")));
    }

    /**
     * Called by AppInstallReceiver for each package broadcast. A removed app's tiles leave the
     * start menu: a life-at-a-glance tile goes back to its own, the others are taken away. A start
     * menu on screen is drawn again.
     */
    public static void receiveBroadCast(Context context, Intent intent) {
        // EXTRA_REPLACING is true when an app is being updated, and its tiles are kept in that
        // case.
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            String pkg = intent.getData().getSchemeSpecificPart();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
            // lifeAtGlance returns the tiles with their stored choices applied. Removing a
            // matching key puts that tile back on its built-in app.
            for (StartMenuApp tile : lifeAtGlance(context)) {
                if (tile.pkg.equals(pkg)) {
                    editor.remove(LIFE_AT_GLANCE + "_" + tile.name);
                }
            }
            editor.apply();
            removeApp(context, context.getString(R.string.apps), DEFAULT_APPS, pkg);
            removeApp(context, context.getString(R.string.play_and_explore), DEFAULT_PLAY_AND_EXPLORE, pkg);
        }
        // The preferences change even when no start menu is on screen. Only a live one is redrawn.
        if (current != null) {
            current.buildStartMenu();
        }
    }

    private static void removeApp(Context context, String section, String defaults, String pkg) {
        ArrayList<StartMenuApp> tiles = loadSection(context, section, defaults);
        ArrayList<StartMenuApp> kept = new ArrayList<>();
        for (StartMenuApp tile : tiles) {
            if (!tile.pkg.equals(pkg)) {
                kept.add(tile);
            }
        }
        // Nothing is written unless a tile was removed, so a section that was never saved keeps
        // falling back to its defaults.
        if (kept.size() != tiles.size()) {
            saveSection(context, section, kept);
        }
    }
}

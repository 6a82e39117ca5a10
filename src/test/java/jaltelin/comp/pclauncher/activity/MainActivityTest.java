/*
 * Robolectric tests that drive the launcher's main activity through its start menu. They build the
 * activity, long-press tiles to swap their app through AppsListActivity, tap tiles, deliver a
 * package-removed broadcast, and fetch weather, camera photos and promoted sections from the local
 * content server that TestSupport starts. The helpers find views by adapter position in the
 * start-menu RecyclerView, so every test depends on the section order and tile counts checked in
 * the first test. Choices made before a second start() must come back in the new activity, and
 * each test that starts the server stops it in finally.
 */
package jaltelin.comp.pclauncher.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import contentserver.ContentServer;

import jaltelin.comp.pclauncher.R;
import jaltelin.comp.pclauncher.TestSupport;
import jaltelin.comp.pclauncher.model.AppDetail;
import jaltelin.comp.pclauncher.model.StartMenuApp;
import jaltelin.comp.pclauncher.util.Constants;
import jaltelin.comp.pclauncher.util.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The Robolectric application and its default preferences: the tests below seed keys such as
     * "weather_api" and "isFahrenheitUnit" here and poll "weather".
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    private static MainActivity start() {
        // setupActivity runs create, start and resume, and idling the main looper then runs posted
        // work, so the menu's views are bound before any lookup.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The view of the start menu at an adapter position: 0 is the first header, 1 to 4 the life-at-a-glance tiles, 5 the Apps header. */
    private static View tile(Activity activity, int position) {
        RecyclerView startMenu = (RecyclerView) activity.findViewById(R.id.rv_start_menu);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so a
        // bad position fails here with a NullPointerException.
        return startMenu.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> namesAndPackages(List<StartMenuApp> tiles) {
        List<String> described = new ArrayList<>();
        for (StartMenuApp tile : tiles) {
            // Joins name and package with a space, e.g. "Chrome com.android.chrome", so whole
            // lists compare in one assertion.
            described.add(tile.name + " " + tile.pkg);
        }
        return described;
    }

    /** Long-presses the tile, chooses "Change app" and picks the app labelled label in AppsListActivity. */
    private static void changeApp(MainActivity activity, int position, String label) {
        // The long press is consumed: no click follows it to start the tile's app.
        shadowOf(activity).clearNextStartedActivities();
        assertTrue(tile(activity, position).performLongClick());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        // Item 0 of the latest popup is taken as "Change app"; clicking it must start
        // AppsListActivity for result with Constants.APPS_LIST_ACTIVITY as its request code.
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(0));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Constants.APPS_LIST_ACTIVITY, request.requestCode);
        // The list screen is built from the exact intent the main activity sent, so it sees
        // whatever extras that intent carries.
        AppsListActivity appsList = Robolectric.buildActivity(AppsListActivity.class, request.intent).setup().get();
        ListView list = (ListView) appsList.findViewById(R.id.apps_list);
        // Clicks every row whose label matches; if no label matches, nothing is clicked and the
        // result is whatever AppsListActivity holds by default.
        for (int i = 0; i < list.getCount(); i++) {
            if (((AppDetail) list.getItemAtPosition(i)).label.equals(label)) {
                list.performItemClick(null, i, i);
            }
        }
        // Hands the list screen's result code and intent to the main activity's result handling,
        // then idles so the menu can redraw.
        shadowOf(activity).receiveResult(request.intent, shadowOf(appsList).getResultCode(), shadowOf(appsList).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startMenuShowsItsSectionsAndTiles() {
        MainActivity activity = start();
        // startMenu keeps its sections in insertion order, and these three are the built-in ones.
        assertEquals(Arrays.asList("Life at a glance", "Apps", "Play and explore"), new ArrayList<>(activity.startMenu.keySet()));
        assertEquals(Arrays.asList("calendar com.google.android.calendar", "weather com.forcast.weatherapplication",
                "photos com.google.android.apps.photos", "camera camera"), namesAndPackages(activity.startMenu.get("Life at a glance")));
        assertEquals("Life at a glance", text(tile(activity, 0), R.id.tvTitle));
        // Tile 1 is the calendar and shows the day of the month as two digits, e.g. "07" on the
        // 7th.
        assertEquals(new SimpleDateFormat("dd").format(new Date()), text(tile(activity, 1), R.id.tv_date));
        assertEquals("Apps", text(tile(activity, 5), R.id.tvTitle));
        // Tile 6 is the first Apps tile, and the weather and calendar parts of the shared tile
        // layout stay hidden for a plain app.
        assertEquals(View.GONE, tile(activity, 6).findViewById(R.id.rl_weather).getVisibility());
        assertEquals(View.GONE, tile(activity, 6).findViewById(R.id.ll_calendar).getVisibility());
        // Three section headers plus four tiles in each of three sections gives 15 adapter items.
        assertEquals(3 + 4 + 4 + 4, ((RecyclerView) activity.findViewById(R.id.rv_start_menu)).getAdapter().getItemCount());
    }

    @Test
    public void changedTilesShowTheirAppAndAreKeptAfterRestart() throws Exception {
        TestSupport.installApp("com.example.notes", "Notes");
        TestSupport.installApp("com.example.camera", "Camera");
        MainActivity activity = start();
        // Position 7 is the second Apps tile (index 1 of "Apps"), and position 4 is the fourth
        // life-at-a-glance tile (index 3).
        changeApp(activity, 7, "Notes");
        changeApp(activity, 4, "Camera");
        // A fresh activity must rebuild both changed tiles from what was saved.
        activity = start();
        StartMenuApp apps = activity.startMenu.get("Apps").get(1);
        StartMenuApp camera = activity.startMenu.get("Life at a glance").get(3);
        assertEquals(Arrays.asList("Notes", "com.example.notes", "com.example.notes.Main"), Arrays.asList(apps.name, apps.pkg, apps.infoName));
        // The tile keeps its own name "camera" rather than the app's label "Camera", takes the
        // chosen package and class, and its image reads -1.
        assertEquals(Arrays.asList("camera", "com.example.camera", "com.example.camera.Main", -1), Arrays.asList(camera.name, camera.pkg, camera.infoName, camera.image));
        tile(activity, 4).performClick();
        // Tapping launches the stored infoName class of the chosen app.
        assertEquals("com.example.camera.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapOnMissingAppOffersItsStorePage() {
        MainActivity activity = start();
        // Tile 6 holds Chrome, which is not installed here, so tapping shows a dialog instead of
        // launching.
        tile(activity, 6).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the store page for the missing package.
        assertEquals("market://details?id=com.android.chrome", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void removedAppLeavesTheStartMenu() {
        MainActivity activity = start();
        // Delivered as Android delivers it, to the receiver that the manifest registers for it.
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.whatsapp"));
        // Checks that the manifest matches AppInstallReceiver to this action and package URI
        // before calling it directly.
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(removed, 0);
        assertEquals(AppInstallReceiver.class.getName(), receivers.get(0).activityInfo.name);
        new AppInstallReceiver().onReceive(context, removed);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> kept = Arrays.asList("Chrome com.android.chrome", "Gmail com.google.android.gm", "Maps com.google.android.apps.maps");
        // WhatsApp must disappear both from the running activity's menu and from one started
        // afterwards, so the removal is saved as well as shown.
        assertEquals(kept, namesAndPackages(activity.startMenu.get("Apps")));
        assertEquals(kept, namesAndPackages(start().startMenu.get("Apps")));
    }

    @Test
    public void weatherTileShowsTheServiceAnswerInCelsiusOrFahrenheit() throws Exception {
        ContentServer server = TestSupport.startServer();
        try {
            // Points the weather request at the local server.
            preferences.edit().putString("weather_api", ContentServer.WEATHER_API).commit();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
            Location location = new Location(LocationManager.NETWORK_PROVIDER);
            location.setLatitude(59.9);
            location.setLongitude(10.8);
            // A last known network location, so the activity has coordinates to send.
            shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
            MainActivity activity = start();
            // Advances the clock by Constants.WEATHER_FIRSTIME so the delayed first weather
            // request fires; the answer then arrives off the main thread and is awaited until
            // "weather" is stored.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.WEATHER_FIRSTIME));
            TestSupport.waitUntil(() -> preferences.contains("weather"));
            View weather = tile(activity, 2);
            assertEquals(Arrays.asList("Oslo", "Snow", "-4°C"), Arrays.asList(text(weather, R.id.tv_weather_loc),
                    text(weather, R.id.tv_weather_cond), text(weather, R.id.tv_temp)));
            // The service's icon for snow at night.
            ImageView icon = (ImageView) weather.findViewById(R.id.iv_weather_cond);
            // The tile maps the service's condition to a drawable, and for this answer it must be
            // weather_heavy_snow.
            assertEquals(R.drawable.weather_heavy_snow, shadowOf(icon.getDrawable()).getCreatedFromResId());

            activity.findViewById(R.id.btn_settings).performClick();
            ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
            preferences.edit().putBoolean("isFahrenheitUnit", true).commit();
            // The flag is set while settings is open and the result is RESULT_CANCELED, so the
            // tile must re-read the unit whenever settings returns, whatever the result code.
            shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
            shadowOf(Looper.getMainLooper()).idle();
            // -4°C is -4 × 9/5 + 32 = 24.8°F and shows as 24, so the fraction is dropped rather
            // than rounded.
            assertEquals("24°F", text(tile(activity, 2), R.id.tv_temp));
        } finally {
            server.stop();
        }
    }

    @Test
    public void photosTileShowsACameraPicture() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // mkdirs must create the folder, so it must not exist before this test.
        assertTrue(camera.mkdirs());
        File picture = new File(camera, "IMG_0001.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG bytes under a .jpg name; only the file name and location decide whether it is
            // listed.
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new FileOutputStream(new File(camera, "notes.txt")).close();
        MainActivity activity = start();
        // After start the shared image list holds only the picture, with notes.txt left out.
        assertEquals(Collections.singletonList(picture.getAbsolutePath()), SharedData.getInstance().getCameraImagesList());
        ImageView photos = (ImageView) tile(activity, 3).findViewById(R.id.imgItem);
        assertEquals(ImageView.ScaleType.CENTER_CROP, photos.getScaleType());
        // Glide decodes the picture off the main thread and shows it through the main looper.
        TestSupport.waitUntil(() -> photos.getDrawable() instanceof GlideBitmapDrawable);
    }

    @Test
    public void promotedSectionsShowTheServerItems() throws Exception {
        ContentServer server = TestSupport.startServer();
        try {
            final MainActivity activity = start();
            // Three built-in sections plus two from the server make five; the server is read off
            // the main thread, so the test waits.
            TestSupport.waitUntil(() -> activity.startMenu.size() == 5);
            List<StartMenuApp> games = activity.startMenu.get("New games");
            assertEquals(Arrays.asList("Chess com.example.chess", "Solitaire com.example.solitaire", "Sudoku com.example.sudoku"), namesAndPackages(games));
            // Items keep the server's section name and an image URL on the local server's port.
            assertEquals(Arrays.asList("Games_ads", "http://localhost:8765/images/games/chess.png"), Arrays.asList(games.get(0).sectionName, games.get(0).imageUrl));
            assertEquals(Arrays.asList("Notes com.example.notes", "Calculator com.example.calculator"), namesAndPackages(activity.startMenu.get("New apps")));
        } finally {
            server.stop();
        }
    }
}

package jaltelin.comp.pclauncher.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import jaltelin.comp.pclauncher.model.WeatherInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Util {

    /** The form of the dates that fetchResponse stores and calculateTimeDifference reads. */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * The weather that MainActivity last stored under "weather", as the weather service sent it,
     * or null when there is none.
     */
    public static WeatherInfo RetriveWeatherInfo(Activity activity) {
        String stored = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString("weather", null);
        if (stored == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(stored);
            JSONObject weather = json.getJSONArray("weather").getJSONObject(0);
            return new WeatherInfo(json.getJSONObject("main").getString("temp"), json.getString("name"),
                    weather.getString("main"), weather.getString("icon"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The named activity of the package, or null when it is not installed. */
    public static ActivityInfo getActivityInfo(Activity activity, String pkg, String activityName) {
        try {
            return activity.getPackageManager().getActivityInfo(new ComponentName(pkg, activityName), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The drawable drawn on a bitmap of its own size, with an alpha channel when hasAlpha is set. */
    public static Drawable drawableToBitmap(Activity activity, Drawable drawable, boolean hasAlpha) {
        return new BitmapDrawable(activity.getResources(), drawableToBmp(activity, drawable, hasAlpha));
    }

    /**
     * The drawable drawn on a bitmap of its own size; one without a size takes 48dp, or a pixel
     * when there is no context.
     */
    public static Bitmap drawableToBmp(Context context, Drawable drawable, boolean hasAlpha) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            width = height = context == null ? 1 : (int) convertDpToPixel(48, context);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, hasAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static float convertDpToPixel(int dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Tells a picture by its file name's extension. */
    public static boolean isPicture(File file) {
        return file.getName().toLowerCase(Locale.US).matches(".*\\.(jpe?g|png|gif|bmp|webp)");
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The whole days since a date of DATE_FORMAT; 0 for a date that can't be read. */
    public static long calculateTimeDifference(String date) {
        try {
            return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - DATE_FORMAT.parse(date).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** What the main thread does with the body that fetch read: null when the request failed. */
    public interface ResponseListener {
        void onResponse(String response);
    }

    /** GETs the address off the main thread, then hands the body to the listener on the main thread. */
    public static void fetch(final Activity activity, final String address, final ResponseListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = readUrl(address);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(response);
                    }
                });
            }
        }).start();
    }

    /** The body of a GET of the address, or null when the request fails. */
    private static String readUrl(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Opens the app's store page: the store app first, else the web page. */
    public static void openStorePage(Context context, String pkg) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}

/*
 * Supplies one titled section of a sectioned RecyclerView grid, built on the library's
 * StatelessSection, which binds a header with the title and one tile per StartMenuApp in the list.
 * The item bind picks a layout from the item's sectionName: lifeAtGlance tiles for calendar,
 * weather, photos or an app icon, ad tiles with a remote image, or app-section tiles with a
 * package icon. Weather text comes from Util, the temperature unit from default SharedPreferences,
 * and camera pictures from the SharedData singleton. Click and long-click listeners set at bind
 * time cast the activity to MainActivity and hand the tapped item to it, or start an intent.
 */
package jaltelin.comp.pclauncher.adapters;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import jaltelin.comp.pclauncher.R;
import jaltelin.comp.pclauncher.activity.MainActivity;
import jaltelin.comp.pclauncher.model.StartMenuApp;
import jaltelin.comp.pclauncher.model.WeatherInfo;
import jaltelin.comp.pclauncher.util.SharedData;
import jaltelin.comp.pclauncher.util.Util;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * The library inflates sectioned_recyclerview_item for each tile and sectioned_recyclerview_header
 * for the title, then calls the holder factories and bind methods below. Holders are reused across
 * items, so a bind must set every view property that another branch might have changed.
 */
public class AppSectionedGrid extends StatelessSection {

    /**
     * Used for resources, the package manager, Glide and Picasso, and starting activities. The
     * listeners cast it to MainActivity, so for those clicks to work it must be that activity.
     */
    private Activity context;
    /**
     * Shown as the section header text by onBindHeaderViewHolder.
     */
    private String title;
    /**
     * Backing items. The listeners read list.get(position) again when the tap happens, so they see
     * the list as it is at that moment, not as it was when the tile was bound.
     */
    private ArrayList<StartMenuApp> list;
    /**
     * Read only for the isFahrenheitUnit flag. The default of false means Celsius when the key was
     * never stored.
     */
    private SharedPreferences sharedPreferences;


    /**
     * The section takes the given list as it is, and its size sets the item count.
     */
    public AppSectionedGrid(Activity context, String title, ArrayList<StartMenuApp> list) {
        super(new SectionParameters.Builder(R.layout.sectioned_recyclerview_item)
                .headerResourceId(R.layout.sectioned_recyclerview_header)
                .build());

        this.context = context;
        this.title = title;
        this.list = list;
        // Preferences are fetched through the application context, so they are tied to the
        // application and not to this activity.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

    }

    @Override
    public int getContentItemsTotal() {
        // Tells the library how many item rows to lay out under the header.
        return list.size(); // number of items of this section
    }

    /**
     * Called by the library once per new item view; the holder looks up its child views a single
     * time.
     */
    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // return a custom instance of ViewHolder for the items of this section
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because this section's getItemViewHolder only creates ItemViewHolder.
        ItemViewHolder itemHolder = (ItemViewHolder) holder;

        // name, image and pkg are final so the listeners below can capture them. An image value of
        // -1 means the item has no bundled drawable, and its icon comes from the package manager.
        final String name = list.get(position).name;
        final int image = list.get(position).image;
        final String pkg = list.get(position).pkg;

        // sectionName decides the whole layout, so it must be non-null; names that match no branch
        // get no image work, only the listeners.
        if (list.get(position).sectionName.equals("lifeAtGlance")){
            // Calendar and weather tiles hide the icon and show their own layout. Each
            // lifeAtGlance branch sets all three visibilities because a reused holder may have
            // shown another kind of tile.
            if (name.equals("calendar")) {
                itemHolder.imgItem.setVisibility(View.GONE);
                itemHolder.rl_weather.setVisibility(View.GONE);
                itemHolder.ll_calendar.setVisibility(View.VISIBLE);

                // dd gives a two-digit day of the month, for example 07, and EEEE the full weekday
                // name in the default locale.
                itemHolder.tv_date.setText(new SimpleDateFormat("dd").format(new Date()));
                itemHolder.tv_day.setText(new SimpleDateFormat("EEEE").format(new Date()));
            } else if(name.equals("weather")) {
                itemHolder.imgItem.setVisibility(View.GONE);
                itemHolder.rl_weather.setVisibility(View.VISIBLE);
                itemHolder.ll_calendar.setVisibility(View.GONE);

                WeatherInfo data;
                // When no weather info is stored, only the visibility changes above apply to the
                // tile.
                if ((data = Util.RetriveWeatherInfo(context)) != null) {
                    // The stored temperature is in kelvin, and the preference only chooses how it
                    // is shown.
                    if (sharedPreferences.getBoolean("isFahrenheitUnit", false)) {
                        if (data.getTemprature() != null){
                            try {
                                // Subtract 273 to get Celsius, multiply by 1.8, add 32, then round
                                // up. For 300 K: 27 times 1.8 is 48.6, plus 32 is 80.6, shown as
                                // 81°F.
                                int degrees = (int) Math.ceil((1.8f * ((Float.parseFloat(data.getTemprature()) - 273))) + 32);
                                itemHolder.tv_temp.setText(degrees + "°F");
                            } catch (Exception e) {
                                // An unparsable temperature is only logged, and tv_temp keeps its
                                // earlier text.
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (data.getTemprature() != null) {
                            try {
                                // The cast truncates toward zero. For example, 300.7 K gives 27.7,
                                // which is shown as 27°C.
                                int degrees = (int) (Float.parseFloat(data.getTemprature()) - 273);
                                itemHolder.tv_temp.setText(degrees + "°C");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Location and condition text are set whenever info exists, even when the
                    // temperature could not be shown.
                    itemHolder.tv_weather_loc.setText(data.getLocation());
                    itemHolder.tv_weather_cond.setText(data.getWeatherConditiongString());
                    // The icon code chooses both the condition icon and the tile background below.
                    String icon_name = data.getWeatherIcon();

                    // The icon code must not be null, because switching on a null String throws.
                    // Codes without a case here leave the icon and background from the previous
                    // bind in place.
                    switch (icon_name) {
                        case "01d":
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_sunny);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.sunny);
                            break;
                        // For this code the background depends on the condition text: exactly
                        // "Smoke" gives the cloudy background, and any other text gives the sunny
                        // one.
                        case "50d":
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_windy);
                            if (data.getWeatherConditiongString().equals("Smoke")) {
                                itemHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                            } else {
                                itemHolder.rl_weather.setBackgroundResource(R.drawable.sunny);
                            }
                            break;
                        case "01n":
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_partly_cloudy_night);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.night);
                            break;
                        case "02d":
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_partly_cloudy);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                            break;
                        case "02n":
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_mostly_cloudy_night);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.night);
                            break;
                        case "03d":
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_cloudy);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                            break;
                        case "03n":
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_cloudy);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                            break;
                        case "04d":
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_smoky);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                            break;
                        case "04n":
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_smoky);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                            break;
                        case "09d":
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_showers);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                            break;
                        case "09n":
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_showers);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                            break;
                        case "10d":
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_scattered_thunderstorms);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.t_storm);
                            break;
                        case "10n":
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_drizzle);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                            break;
                        case "11d":
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_thunderstorms);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.t_storm);
                            break;
                        case "11n":
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_thunderstorms);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.t_storm);
                            break;
                        // Both codes in this pair share one icon and the snow background.
                        case "13d":
                        case "13n":
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_heavy_snow);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.snow);
                            break;
                        // Same rule as the 50d case, with Smoke giving cloudy and anything else
                        // sunny.
                        case "50n":
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_windy);
                            if (data.getWeatherConditiongString().equals("Smoke")) {
                                itemHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                            } else {
                                itemHolder.rl_weather.setBackgroundResource(R.drawable.sunny);
                            }
                            break;
                    }
                }
            } else if(name.equals("photos") && !pkg.equals("com.google.android.apps.photos")) {
                itemHolder.imgItem.setVisibility(View.VISIBLE);
                itemHolder.rl_weather.setVisibility(View.GONE);
                itemHolder.ll_calendar.setVisibility(View.GONE);
                // The holder may have shown camera pictures, without padding and cropped.
                itemHolder.imgItem.setPadding((int) Util.convertDpToPixel(15, context), (int) Util.convertDpToPixel(15, context), (int) Util.convertDpToPixel(15, context), (int) Util.convertDpToPixel(15, context));
                itemHolder.imgItem.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // A bundled drawable wins. Without one, the activity's own icon is used when
                // infoName is set and resolves, and otherwise the application icon of pkg.
                if(image != -1) {
                    itemHolder.imgItem.setImageResource(image);
                } else {
                    try {
                        if (list.get(position).infoName != null && !list.get(position).infoName.isEmpty()) {
                            ActivityInfo activityInfo = Util.getActivityInfo(context, list.get(position).pkg, list.get(position).infoName);
                            if (activityInfo != null) {
                                itemHolder.imgItem.setImageDrawable(Util.drawableToBitmap(this.context, activityInfo.loadIcon(context.getPackageManager()), true));
                            } else {
                                itemHolder.imgItem.setImageDrawable(Util.drawableToBitmap(this.context, context.getPackageManager().getApplicationIcon(list.get(position).pkg), true));
                            }
                        } else {
                            itemHolder.imgItem.setImageDrawable(Util.drawableToBitmap(this.context, context.getPackageManager().getApplicationIcon(list.get(position).pkg), true));
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so color must be a valid colour string such as #RRGGBB.
                itemHolder.imgItem.setBackgroundColor(Color.parseColor(list.get(position).color));
            } else if(name.equals("photos") && pkg.equals("com.google.android.apps.photos")){
                itemHolder.imgItem.setVisibility(View.VISIBLE);
                itemHolder.rl_weather.setVisibility(View.GONE);
                itemHolder.ll_calendar.setVisibility(View.GONE);

                // The list comes from the shared singleton. When it is null or empty, the tile
                // falls back to the bundled image and the tile colour.
                if (SharedData.getInstance().getCameraImagesList() != null && SharedData.getInstance().getCameraImagesList().size() > 0) {
                    // show a random camera picture
                    itemHolder.imgItem.setPadding(0,0,0,0);
                    Random random = new Random();
                    // nextInt(size) returns 0 up to size minus 1, so with 5 pictures the index is
                    // 0 to 4. Each rebind may show a different picture.
                    int randomNumber = random.nextInt(SharedData.getInstance().getCameraImagesList().size());
                    itemHolder.imgItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The slide-in animation is attached on every bind of this tile, so the
                    // picture slides in again each time it is rebound.
                    itemHolder.imgItem.setAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left));
                    // Glide loads the picture asynchronously into the cropped, padding-free view.
                    Glide.with(context).load(SharedData.getInstance().getCameraImagesList().get(randomNumber)).into(itemHolder.imgItem);
                } else {
                    // Fallback path: the padding, fit-center scaling and tile colour that the
                    // picture branch removed are restored, and the bundled image is set.
                    itemHolder.imgItem.setPadding((int) Util.convertDpToPixel(15, context), (int) Util.convertDpToPixel(15, context), (int) Util.convertDpToPixel(15, context), (int) Util.convertDpToPixel(15, context));
                    itemHolder.imgItem.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    itemHolder.imgItem.setBackgroundColor(Color.parseColor(list.get(position).color));
                    itemHolder.imgItem.setImageResource(image);
                }
            }  else {
                // Any other lifeAtGlance item, such as camera, is an icon tile with padding and
                // fit-center scaling.
                itemHolder.imgItem.setVisibility(View.VISIBLE);
                itemHolder.rl_weather.setVisibility(View.GONE);
                itemHolder.ll_calendar.setVisibility(View.GONE);

                itemHolder.imgItem.setPadding((int) Util.convertDpToPixel(15, context), (int) Util.convertDpToPixel(15, context), (int) Util.convertDpToPixel(15, context), (int) Util.convertDpToPixel(15, context));
                itemHolder.imgItem.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Same icon lookup order as the photos branch above.
                if(image != -1) {
                    itemHolder.imgItem.setImageResource(image);
                } else {
                    try {
                        if (list.get(position).infoName != null && !list.get(position).infoName.isEmpty()) {
                            ActivityInfo activityInfo = Util.getActivityInfo(context, list.get(position).pkg, list.get(position).infoName);
                            if (activityInfo != null) {
                                itemHolder.imgItem.setImageDrawable(Util.drawableToBitmap(this.context, activityInfo.loadIcon(context.getPackageManager()), true));
                            } else {
                                itemHolder.imgItem.setImageDrawable(Util.drawableToBitmap(this.context, context.getPackageManager().getApplicationIcon(list.get(position).pkg), true));
                            }
                        } else {
                            itemHolder.imgItem.setImageDrawable(Util.drawableToBitmap(this.context, context.getPackageManager().getApplicationIcon(list.get(position).pkg), true));
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // The tile colour is set even when the icon lookup failed.
                itemHolder.imgItem.setBackgroundColor(Color.parseColor(list.get(position).color));
            }
        } else if (list.get(position).sectionName.equals("Games_ads")) {
            // Ad tiles fill the whole cell with an image fetched from imageUrl by Picasso.
            // Visibility, padding and scale type of the other views are not changed here.
            itemHolder.imgItem.setPadding(0,0,0,0);
            Picasso.with(context).load(list.get(position).imageUrl).into(itemHolder.imgItem);
            // The padding-free remote image shows no tile colour behind it.
            itemHolder.imgItem.setBackgroundColor(Color.TRANSPARENT);
        } else if (list.get(position).sectionName.equals("Apps_ads")) {
            itemHolder.imgItem.setPadding(0,0,0,0);
            Picasso.with(context).load(list.get(position).imageUrl).into(itemHolder.imgItem);
            itemHolder.imgItem.setBackgroundColor(Color.TRANSPARENT);
        } else if(list.get(position).sectionName.equals(context.getString(R.string.apps)) ||
                    list.get(position).sectionName.equals(context.getString(R.string.play_and_explore))) {
            // Padding is set here, but the scale type is left as the reused holder had it.
            itemHolder.imgItem.setPadding((int) Util.convertDpToPixel(15, context), (int) Util.convertDpToPixel(15, context), (int) Util.convertDpToPixel(15, context), (int) Util.convertDpToPixel(15, context));
            try {
                if (list.get(position).infoName != null && !list.get(position).infoName.isEmpty()) {
                    ActivityInfo activityInfo = Util.getActivityInfo(context, list.get(position).pkg, list.get(position).infoName);
                    if (activityInfo != null) {
                        itemHolder.imgItem.setImageDrawable(Util.drawableToBitmap(this.context, activityInfo.loadIcon(context.getPackageManager()), true));
                    } else {
                        itemHolder.imgItem.setImageDrawable(Util.drawableToBitmap(this.context, context.getPackageManager().getApplicationIcon(list.get(position).pkg), true));
                    }
                } else {
                    itemHolder.imgItem.setImageDrawable(Util.drawableToBitmap(this.context, context.getPackageManager().getApplicationIcon(list.get(position).pkg), true));
                }
                // Inside the try, so when the package is not found, neither the icon nor the
                // colour is updated.
                itemHolder.imgItem.setBackgroundColor(Color.parseColor(list.get(position).color));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The listener is replaced on every bind and captures the current name, pkg, image and
        // position.
        itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the calendar through its content URI. Any failure, for example no app
                // handling the intent, shows a toast instead.
                if(name.equals("calendar")) {
                    try {
                        Intent calIntent = new Intent(Intent.ACTION_VIEW);
                        calIntent.setData(Uri.parse("content://com.android.calendar/time"));
                        context.startActivity(calIntent);
                    } catch (Exception e) {
                        Toast.makeText(context, "Calendar app not found", Toast.LENGTH_LONG).show();
                    }
                } else if(name.equals("camera") && image != -1) {
                    ((MainActivity) context).lifeAtGlanceAppClickListener("camera", "", "", image);
                } else if(name.equals("weather")) {
                    // getLaunchIntentForPackage returns null when that package is not installed,
                    // and copying a null Intent throws. The catch then tries a web search for
                    // weather, and if no activity handles that, MainActivity shows an alert for
                    // the package.
                    try {
                        context.startActivity(new Intent(context.getPackageManager().getLaunchIntentForPackage("com.forcast.weatherapplication")));
                    } catch (Exception e) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                            intent.putExtra(SearchManager.QUERY, "weather");
                            context.startActivity(intent);
                        } catch (Exception e1) {
                            ((MainActivity) context).AlertDialogbox("com.forcast.weatherapplication", R.drawable.transparent, "");
                        }
                    }
                } else {
                    ((MainActivity) context).lifeAtGlanceAppClickListener(list.get(position).pkg, list.get(position).name, list.get(position).infoName, image);
                }
            }
        });

        // Replaced on every bind, like the click listener.
        itemHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The first two items of the lifeAtGlance section never get a change popup.
                // Returning true consumes the long press, so no click follows when the finger lifts.
                if(list.get(position).sectionName.equals("lifeAtGlance") && position != 0 && position != 1) {
                    ((MainActivity) context).changeAppPopup(v, name, pkg, list.get(position).infoName, false, image);
                } else if(list.get(position).sectionName.equals(context.getString(R.string.apps))) {
                    ((MainActivity) context).appsAndPlaySectionPopup(v, list.get(position), position, context.getString(R.string.apps));
                } else if(list.get(position).sectionName.equals(context.getString(R.string.play_and_explore))) {
                    ((MainActivity) context).appsAndPlaySectionPopup(v, list.get(position), position, context.getString(R.string.play_and_explore));
                }
                return true;
            }
        });
    }

    /**
     * Called by the library for this section's single header view.
     */
    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // The cast holds because getHeaderViewHolder only creates HeaderViewHolder.
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

        headerHolder.tvTitle.setText(title);
    }

    /**
     * Holds the views of all three tile kinds (icon, calendar and weather) so one holder can show
     * any of them, with the bind switching their visibility.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgItem;
        private View rootView;
        private TextView tv_day, tv_date, tv_weather_cond, tv_temp, tv_weather_loc;
        private LinearLayout ll_calendar;
        private RelativeLayout rl_weather;
        ImageView iv_weather_cond;

        ItemViewHolder(View view) {
            super(view);

            // rootView is the whole item view and receives both click listeners.
            rootView = view;
            imgItem = view.findViewById(R.id.imgItem);
            tv_day = view.findViewById(R.id.tv_day);
            tv_date = view.findViewById(R.id.tv_date);
            ll_calendar = view.findViewById(R.id.ll_calendar);
            rl_weather = view.findViewById(R.id.rl_weather);
            tv_weather_cond = view.findViewById(R.id.tv_weather_cond);
            tv_temp = view.findViewById(R.id.tv_temp);
            tv_weather_loc = view.findViewById(R.id.tv_weather_loc);
            iv_weather_cond = view.findViewById(R.id.iv_weather_cond);

        }
    }

    /**
     * Holds only the title text view of the header layout.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        HeaderViewHolder(View view) {
            super(view);

            // The title is looked up once here and set on every header bind.
            tvTitle = view.findViewById(R.id.tvTitle);
        }
    }
}

/*
 * Shows one 60dp swatch per colour string. A tap stores that colour for the taskbar and, with "DD"
 * as its alpha, for the start menu. It then finishes the hosting activity with RESULT_OK, so the
 * caller can re-read the new colours.
 */
package jaltelin.comp.pclauncher.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import jaltelin.comp.pclauncher.util.Util;

/**
 * A swatch for each colour. A tap makes it the taskbar's colour, and the start menu's, partly
 * transparent as the default one is, then closes the screen with RESULT_OK.
 */
public class CustomColorAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Each entry must be a "#RRGGBB" string. Color.parseColor needs that form, and substring(1)
     * relies on the leading '#'.
     */
    private final String[] colors;

    public CustomColorAdapter(Activity activity, String[] colors) {
        this.activity = activity;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused, and its size, colour and listener are all reset below.
        View swatch = convertView != null ? convertView : new View(activity);
        // Converts 60dp to pixels so each swatch keeps the same physical height on any screen
        // density.
        swatch.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Util.convertDpToPixel(60, activity)));
        swatch.setBackgroundColor(Color.parseColor(colors[position]));
        swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing null for taskbar_drawable_id removes that key, so the plain
                // taskbar_color applies from then on.
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putInt("color_pos", position)
                        .putString("taskbar_drawable_id", null)
                        .putString("taskbar_color", colors[position])
                        .putString("startmenu_color", "#DD" + colors[position].substring(1))
                        .apply();
                // MainActivity reapplies the start menu colour when this screen returns.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
        return swatch;
    }
}

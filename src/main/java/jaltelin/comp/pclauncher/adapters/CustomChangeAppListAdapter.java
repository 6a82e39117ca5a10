package jaltelin.comp.pclauncher.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jaltelin.comp.pclauncher.R;
import jaltelin.comp.pclauncher.model.AppDetail;

import java.util.ArrayList;

/**
 * A row per app, its icon and label, over the very list that it is given: a change to that list
 * shows after notifyDataSetChanged.
 */
public class CustomChangeAppListAdapter extends ArrayAdapter<AppDetail> {

    private final Activity activity;

    public CustomChangeAppListAdapter(Activity activity, ArrayList<AppDetail> apps) {
        super(activity, R.layout.app_list_item, apps);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.app_list_item, parent, false);
        AppDetail app = getItem(position);
        ((ImageView) row.findViewById(R.id.iv_icon)).setImageDrawable(app.info.loadIcon(activity.getPackageManager()));
        ((TextView) row.findViewById(R.id.tv_label)).setText(app.label);
        return row;
    }
}

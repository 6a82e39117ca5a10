/*
 * Lets the user pick one launchable app from a searchable list and hands the choice back to the
 * caller as an activity result. onCreate reads the caller's extras, then loadApps queries the
 * package manager, loadListView binds the list and search box, and addClickListener wires
 * selection. That order matters because each step uses fields the previous one filled. apps keeps
 * the full set while applications holds what is on screen, and every search rewrites applications
 * from apps. Which extras go into the result depends on whether a position extra was passed in.
 */
package jaltelin.comp.pclauncher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import jaltelin.comp.pclauncher.R;
import jaltelin.comp.pclauncher.adapters.CustomChangeAppListAdapter;
import jaltelin.comp.pclauncher.model.AppDetail;

import java.util.ArrayList;
import java.util.List;

public class AppsListActivity extends Activity {

    private List<AppDetail> apps;
    private ListView list;
    /**
     * Caller's extras. position stays -1 when absent, which selects the second result form in
     * ItemClickListener, and isTaskBar defaults to true.
     */
    String name, section;
    boolean isTaskBar;
    int position;
    CustomChangeAppListAdapter adaptercustom;
    /**
     * The list the adapter is given. It is cleared and refilled in place rather than replaced, so
     * the object passed to CustomChangeAppListAdapter stays the one that changes.
     */
    private ArrayList<AppDetail> applications = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applist);

        name = getIntent().getStringExtra("name");
        section = getIntent().getStringExtra("section");
        isTaskBar = getIntent().getBooleanExtra("isTaskBar", true);
        position = getIntent().getIntExtra("position", -1);
        loadApps();
        loadListView();
        addClickListener();
    }


    private void loadApps() {

        try {
            PackageManager manager = getPackageManager();
            if (apps != null) {
                apps.clear();
            } else {
                apps = new ArrayList<>();
            }

            // Matches only activities that declare MAIN with the LAUNCHER category, the entries a
            // home screen lists.
            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);

            List<ResolveInfo> availableActivities = manager.queryIntentActivities(i, 0);
            for (ResolveInfo ri : availableActivities) {

                AppDetail app = new AppDetail();
                app.label = ri.loadLabel(manager).toString();
                app.pkg = ri.activityInfo.packageName;
                app.info=ri.activityInfo;
                apps.add(app);
            }

        } catch (Exception e) {
            // A failure is only logged, and apps keeps whatever entries were added before it.
            e.printStackTrace();
        }
    }

    private void getFilteredList(String s) {
        ArrayList<AppDetail> tempList = new ArrayList<>();

        for (int i = 0; i < apps.size(); i++) {
            // Case-insensitive prefix match on the label: "ca" keeps "Calculator" and "Camera" but
            // not "Google Camera".
            if (apps.get(i).label.toLowerCase().startsWith(s.toLowerCase())) {
                tempList.add(apps.get(i));
            }
        }
        applications.clear();
        applications.addAll(tempList);

        adaptercustom.notifyDataSetChanged();
    }

    private void loadListView() {

        ((EditText) findViewById(R.id.search_field)).addTextChangedListener(new SearchTextWatcher());

        list= findViewById(R.id.apps_list);
        applications.clear();
        // The list starts unfiltered, showing every loaded app.
        applications.addAll(apps);
        adaptercustom = new CustomChangeAppListAdapter(this,applications);

        list.setAdapter(adaptercustom);


    }

    private void addClickListener() {

        list.setOnItemClickListener(new ItemClickListener());
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {

            Intent i = new Intent();

            // pos indexes applications, so it refers to the filtered row the user actually tapped.
            // When a position extra was given, the chosen app's own label becomes the name and
            // section is echoed back. Otherwise the caller's name and isTaskBar are echoed
            // instead.
            if (position!=-1) {
                i.putExtra("position", position);
                i.putExtra("name", applications.get(pos).label);
                i.putExtra("section", section);
                i.putExtra("pkg", applications.get(pos).pkg);
                i.putExtra("activity_info", applications.get(pos).info.name);
            }else{
                i.putExtra("name", name);
                i.putExtra("pkg", applications.get(pos).pkg);
                i.putExtra("activity_info", applications.get(pos).info.name);
                i.putExtra("isTaskBar",isTaskBar);
            }

            setResult(RESULT_OK, i);
            finish();

        }
    }

    class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the search box restores every app from apps and skips the filter.
            if (s.toString().equals("")) {

                applications.clear();
                applications.addAll(apps);

                adaptercustom.notifyDataSetChanged();
            } else {
                getFilteredList(s.toString());
            }
        }
    }
}

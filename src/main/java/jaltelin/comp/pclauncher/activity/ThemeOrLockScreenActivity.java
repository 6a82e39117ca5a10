/*
 * Shows one of two lists in a two-column grid, chosen by the "activity_name" extra: the theme list
 * or the launcher apps list. Each list is a JSON response read from a URL in Constants and saved
 * through ResponsesDAO under a fixed name. Its fetch date is kept in default SharedPreferences
 * under a separate key. On create, when online, addAppsAndGamesSection checks which names are
 * stored, and displayData either shows the stored copy or fetches it, refetching when the saved
 * date is too old. showResponse refills appThems, the list the adapter holds, and notifies the
 * adapter.
 */
package jaltelin.comp.pclauncher.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import jaltelin.comp.pclauncher.DB.ResponsesDAO;
import jaltelin.comp.pclauncher.DB.ResponsesTable;
import jaltelin.comp.pclauncher.R;
import jaltelin.comp.pclauncher.adapters.RecyclerViewAdapter;
import jaltelin.comp.pclauncher.model.AppThemeOrLockScreen;
import jaltelin.comp.pclauncher.util.Constants;
import jaltelin.comp.pclauncher.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ThemeOrLockScreenActivity extends AppCompatActivity {
  CollapsingToolbarLayout collapsingToolbar;
  public SharedPreferences.Editor editor;
  /**
   * The adapter is given this same list instance, so showResponse changes it in place rather than
   * replacing it.
   */
  private ArrayList<AppThemeOrLockScreen> appThems = new ArrayList<>();
  private List<ResponsesTable> responsesInfo;
  private ResponsesDAO responsesInfoDao;
  private SharedPreferences sharedPreferences;
  private ProgressDialog pd_progressDialog;
  private RecyclerViewAdapter adapter;
  
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.theme_activity);
    
    this.pd_progressDialog = new ProgressDialog(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
    this.pd_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    this.pd_progressDialog.setMessage(" Please wait...");
    // The user cannot cancel it; it is dismissed by fetchResponse's callback or by onPause.
    this.pd_progressDialog.setCancelable(false);
    this.pd_progressDialog.setTitle("Loading");
    
    responsesInfoDao = new ResponsesDAO();
    // Loaded here, and loaded again in addAppsAndGamesSection before it is used.
    this.responsesInfo = this.responsesInfoDao.getAll();
    
    this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    this.editor = this.sharedPreferences.edit();
    
    String activity_name = getIntent().getStringExtra("activity_name");
    this.collapsingToolbar = findViewById(R.id.collapsing_toolbar);
    this.collapsingToolbar.setTitle(" ");
    ((AppBarLayout) findViewById(R.id.appbar)).addOnOffsetChangedListener(new ToolbarOffsetListener());
    RecyclerView recyclerView = findViewById(R.id.recycler);
    recyclerView.setHasFixedSize(true);
    recyclerView.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.large_margin));
    recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    this.adapter = new RecyclerViewAdapter(this, this.appThems, activity_name);
    recyclerView.setAdapter(this.adapter);
    // When offline nothing is loaded, not even a stored response, and the grid stays empty.
    if (Util.isOnline(this)) {
      addAppsAndGamesSection(activity_name);
    } else {
      Toast.makeText(this, "Internet is unavailable", Toast.LENGTH_LONG).show();
    }
    
  }
  
  public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
  }
  
  class ToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * isShow records whether the title is showing. The blank title is then set once on leaving the
     * collapsed state, not on every offset change.
     */
    boolean isShow = false;
    int scrollRange = -1;
    
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
      if (this.scrollRange == -1) {
        // Read on the first callback and kept. verticalOffset runs from 0 when expanded down to
        // minus this range when collapsed; for example, a range of 300 and an offset of -300 sum
        // to 0.
        this.scrollRange = appBarLayout.getTotalScrollRange();
      }
      // Show the app name only while the toolbar is fully collapsed
      if (this.scrollRange + verticalOffset == 0) {
        ThemeOrLockScreenActivity.this.collapsingToolbar.setTitle(ThemeOrLockScreenActivity.this.getString(R.string.app_name));
        this.isShow = true;
      } else if (this.isShow) {
        ThemeOrLockScreenActivity.this.collapsingToolbar.setTitle(" ");
        this.isShow = false;
      }
    }
  }
  
  private void addAppsAndGamesSection(String activity_name) {
    // These become true when a stored response with the matching name exists.
    boolean isAppThemeResponseExist = false;
    boolean isLauncherAppsResponseExist = false;
    
    this.responsesInfo.clear();
    this.responsesInfo = this.responsesInfoDao.getAll();
    
    for (int i = 0; i < this.responsesInfo.size(); i++) {
      if (this.responsesInfo.get(i).name.equals("appThems")) {
        isAppThemeResponseExist = true;
      } else if (this.responsesInfo.get(i).name.equals("AppsCSApps")) {
        isLauncherAppsResponseExist = true;
      }
    }
    // activity_name must not be null, because a switch on a null String throws
    // NullPointerException. Any other value matches no case and leaves the grid empty.
    switch (activity_name) {
      case "theme_activity":
        displayData(isAppThemeResponseExist, activity_name, Constants.APPS_THEME_URL, "appThems", "theme_date");
        break;
      case "computer.launcher_apps_activity":
        displayData(isLauncherAppsResponseExist, activity_name, Constants.COMPUTER_LAUNCHER_APPS_URL, "AppsCSApps", "cs_apps_date");
        break;
    }
  }
  
  /**
   * Fetches when nothing is stored, else shows what is stored. A stored response with no saved date
   * is left as is. Otherwise the saved date decides whether to refetch.
   */
  public void displayData(boolean isResponseExist, String activity_name, String url, String name, String date) {
    if (!isResponseExist) {
      fetchResponse(url, name, date);
    } else {
      // Each match calls showResponse, which clears the list first, so with several rows of the
      // same name the last one is shown.
      for (ResponsesTable stored : this.responsesInfo) {
        if (stored.name.equals(name)) {
          showResponse(stored.response);
        }
      }
    }
    if (this.sharedPreferences.getString(date, "").equals("")) {
      return;
    }
    // Refetch a stored response once it is older than 30
    if (isResponseExist && Util.calculateTimeDifference(this.sharedPreferences.getString(date, "")) > 30) {
      // The stored copy is already on screen; the fetched list replaces it when it arrives.
      fetchResponse(url, name, date);
    }
  }
  
  /**
   * Reads the list at url off the main thread, with the progress dialog showing, then stores it
   * under name with today's date under date, and shows it.
   */
  private void fetchResponse(String url, final String name, final String date) {
    this.pd_progressDialog.show();
    Util.fetch(this, url, new Util.ResponseListener() {
      public void onResponse(String response) {
        if (pd_progressDialog.isShowing()) {
          pd_progressDialog.dismiss();
        }
        // On a null response nothing is saved and the date is not updated, so the next load with
        // nothing stored fetches again.
        if (response == null) {
          Toast.makeText(ThemeOrLockScreenActivity.this, "The list could not be loaded", Toast.LENGTH_LONG).show();
          return;
        }
        // The response is saved first and then its date under a separate key, so that displayData
        // can later find both.
        responsesInfoDao.save(new ResponsesTable(name, response));
        editor.putString(date, Util.DATE_FORMAT.format(new Date()));
        editor.apply();
        showResponse(response);
      }
    });
  }
  
  /** Fills the grid with the items of a list of the content server. */
  private void showResponse(String response) {
    this.appThems.clear();
    try {
      JSONArray items = new JSONArray(response);
      for (int i = 0; i < items.length(); i++) {
        JSONObject item = items.getJSONObject(i);
        // Each item needs name, package and image strings. A missing key or bad JSON stops the
        // loop but keeps the items already added; for example, if the second of three items lacks
        // image, only the first is shown.
        this.appThems.add(new AppThemeOrLockScreen(item.getString("name"), item.getString("package"), item.getString("image")));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Runs even after a parse error, so the grid shows whatever was added, or nothing.
    this.adapter.notifyDataSetChanged();
  }
  
  protected void onPause() {
    super.onPause();
    // The fetch callback may already have dismissed the dialog, so it is dismissed here only if it
    // is still showing.
    if (this.pd_progressDialog != null && this.pd_progressDialog.isShowing()) {
      this.pd_progressDialog.dismiss();
    }
  }
}

/*
 * Sets a layout when created and logs the text returned by Feature.getApps(). It also has a dialog
 * builder showing an image with two buttons, and a helper that reads a path from the launching
 * intent. Both dialog buttons use listeners that only cancel the dialog.
 */
package jaltelin.comp.pclauncher.moreapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jaltelin.comp.pclauncher.R;

public class MainActivity extends Activity
{
    private static final String TAG = "MainActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_action_bar_title_item);
        Log.e("XXX",Feature.getApps());
    }



    public void showDialog(){

        // The image view wraps its content and gets a red background, so the red shows around and
        // behind the drawable.
        ImageView img = new ImageView(this);
        img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        img.setBackgroundColor(Color.RED);
        img.setImageResource(R.drawable.abc_ab_share_pack_mtrl_alpha);

        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setMessage("Write your message here.");
        builder.setCancelable(true);
        builder.setView(img);
        builder.setPositiveButton("Yes",
                new PositiveListener());
        builder.setNegativeButton("No",
                new NegativeListener());
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Has the same behaviour as NegativeListener: either button simply cancels the dialog.
     */
    class PositiveListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
        }
    }
    class NegativeListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
        }
    }


    /**
     * Prefers the "path" string extra and falls back to the intent's data URI as text.
     */
    private String loadPath() {
        Uri data = getIntent().getData();
        String path = getIntent().getStringExtra("path");
        if (path == null) {
            if (data != null) {
                path = data.toString();
            } else {
                // With neither a path extra nor intent data, the activity is finished and an empty
                // string is returned, so callers must handle that result.
                finish();
                return "";
            }
        }
        return path;
    }


}

/*
 * Shows no screen of its own. It opens the system content picker for images on create, sets the
 * picked picture as the wallpaper when the result arrives, and then always finishes with a slide
 * animation. A cancelled pick or a missing uri simply closes it.
 */
package jaltelin.comp.pclauncher.background;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import jaltelin.comp.pclauncher.R;
import jaltelin.comp.pclauncher.util.Constants;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user pick a picture with the system's picker and makes it the wallpaper.
 */
public class BackgroundSelection extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The chooser lets the user pick from any app that can return an image.
        startActivityForResult(Intent.createChooser(intent, "Select background"), Constants.BACKGROUND_ACTIVITY_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On cancel, or when no uri comes back, no wallpaper is set, but the activity still
        // finishes below.
        if (requestCode == Constants.BACKGROUND_ACTIVITY_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // try-with-resources closes the picture stream whether setStream succeeds or throws.
            try (InputStream picture = getContentResolver().openInputStream(data.getData())) {
                WallpaperManager.getInstance(this).setStream(picture);
                Toast.makeText(this, "Background changed", Toast.LENGTH_SHORT).show();
            } catch (IOException | SecurityException e) {
                e.printStackTrace();
                Toast.makeText(this, "Background could not be set", Toast.LENGTH_SHORT).show();
            }
        }
        // Finishes on every result, so the user is never left on this empty activity.
        finish();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }
}

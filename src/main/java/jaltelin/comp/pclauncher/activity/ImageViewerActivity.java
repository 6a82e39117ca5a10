/*
 * Opens a swipeable viewer over every picture in the folder of the image passed as image_path,
 * starting on that image. The folder's files are filtered with Util.isPicture into image_paths.
 * That list feeds ViewPagerAdapter, and the share and details buttons also read it, indexed by the
 * pager's current page.
 */
package jaltelin.comp.pclauncher.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import jaltelin.comp.pclauncher.R;
import jaltelin.comp.pclauncher.adapters.ViewPagerAdapter;
import jaltelin.comp.pclauncher.model.FileListEntry;
import jaltelin.comp.pclauncher.util.FileActionsHelper;
import jaltelin.comp.pclauncher.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class ImageViewerActivity extends Activity {

    ViewPager viewPager;
    PagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer_activity);

        String selected_image_path = getIntent().getStringExtra("image_path");
        File[] files = new File(selected_image_path).getParentFile().listFiles();
        // A folder that can't be read lists nothing, so only the selected picture is shown.
        if (files == null) {
            files = new File[]{new File(selected_image_path)};
        }

        File file;
        final ArrayList<String> image_paths = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            file = files[i];
            if (Util.isPicture(file)) {
                image_paths.add(file.getAbsolutePath());
            }
        }

        // Each absolute path is compared exactly with the extra. If the extra was given in another
        // form, such as a relative path, nothing matches and the viewer starts on the first
        // picture.
        int position = 0;
        for (int i = 0; i < image_paths.size(); i++) {
            if (image_paths.get(i).equals(selected_image_path)) {
                position = i;
            }
        }

        viewPager = findViewById(R.id.pager);
        adapter = new ViewPagerAdapter(this, image_paths);
        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(position);
        // Keeps one page built on each side of the current one, so the neighbouring swipe is
        // ready.
        viewPager.setOffscreenPageLimit(1);

        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                // Shares the page currently shown as a file Uri with a generic image type, through
                // a chooser.
                Uri screenshotUri = Uri.fromFile(new File(image_paths.get(viewPager.getCurrentItem())));

                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                startActivity(Intent.createChooser(sharingIntent, "Share image using"));
            }
        });

        findViewById(R.id.iv_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileListEntry file = new FileListEntry(image_paths.get(viewPager.getCurrentItem()));
                // Size and last-modified time are filled in from the entry's path object before
                // showProperties displays them.
                file.setSize(file.getPath().length());
                file.setLastModified(new Date(file.getPath().lastModified()));
                FileActionsHelper.showProperties(file, ImageViewerActivity.this);
            }
        });
    }



}

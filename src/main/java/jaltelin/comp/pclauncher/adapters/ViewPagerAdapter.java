/*
 * Feeds a ViewPager one full-size ImageView per file path, loaded through Glide. Pages are built
 * in instantiateItem and removed in destroyItem as the pager asks. Each page's view also serves as
 * its key object.
 */
package jaltelin.comp.pclauncher.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * A page for each picture of the list, showing it whole.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final Activity activity;
    private final ArrayList<String> imagePaths;

    public ViewPagerAdapter(Activity activity, ArrayList<String> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so a page matches its key only by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh ImageView is made for each page, because the pager hands back no view to reuse.
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide reads the file from its path off the main thread and scales it down to fit the
        // view.
        Glide.with(activity).load(new File(imagePaths.get(position))).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Drops the page the pager no longer keeps nearby, so only a few image views exist at
        // once.
        container.removeView((View) object);
    }
}

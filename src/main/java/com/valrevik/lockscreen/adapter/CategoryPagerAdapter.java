/*
 * Pages a ViewPager through the wallpaper_categories string array: page count and tab titles come
 * from that array, and each page is a WallpaperFragment built for its index.
 */
package com.valrevik.lockscreen.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.fragment.WallpaperFragment;

/**
 * The five wallpaper categories, one WallpaperFragment each, titled for the tab strip.
 */
public class CategoryPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;

    public CategoryPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        // Read once here, so adding a category means adding an array entry.
        titles = context.getResources().getStringArray(R.array.wallpaper_categories);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position.
        return WallpaperFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}

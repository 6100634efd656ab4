/*
 * Adds tab titles from the music_player_tabs array to ViewListPagerAdapter's pages, read once
 * through AppContext.
 */
package com.valrevik.lockscreen.adapter;

import android.view.View;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.util.AppContext;

import java.util.List;

/**
 * A pager over ready views whose page titles come from music_player_tabs, for the tab strip.
 */
public class TitledViewPagerAdapter extends ViewListPagerAdapter {
    private final String[] titles;

    public TitledViewPagerAdapter(List<View> views) {
        super(views);
        titles = AppContext.getContext().getResources().getStringArray(R.array.music_player_tabs);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Index i titles view i, so the array needs at least as many entries as there are views,
        // or this throws.
        return titles[position];
    }
}

/*
 * Shows background categories as pages of a ViewPager, filled by CategoryPagerAdapter through the
 * support fragment manager, with a tab strip over the pages.
 */
package com.valrevik.lockscreen.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.adapter.CategoryPagerAdapter;
import com.valrevik.lockscreen.base.BaseActivity;
import com.astuetz.PagerSlidingTabStrip;

public class SelectBgActivity extends BaseActivity {

    @BindView(R.id.tabs)
    PagerSlidingTabStrip mTabs;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private void initPager() {
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // The tab strip reads its tabs from the pager's adapter, so it is attached only after
        // setAdapter; attaching it to a pager with no adapter throws.
        mTabs.setViewPager(mViewPager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_bg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPager();
    }
}

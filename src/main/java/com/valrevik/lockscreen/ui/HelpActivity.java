/*
 * Runs a two-stage help screen: an intro with two titles and ok and skip controls, then a
 * ViewPager of four pages built once in onCreate. Tapping ok hides the intro controls and shows
 * the pager, while skip finishes the activity. The activity also listens for the pages' own
 * buttons in onClick, where skip and start-using finish and next moves the pager one page on.
 */
package com.valrevik.lockscreen.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.base.BaseActivity;
import com.valrevik.lockscreen.adapter.ViewListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.tv_title_1)
    TextView mTvTitle1;
    @BindView(R.id.tv_title_2)
    TextView mTvTitle2;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.btn_skip)
    TextView mTvSkip;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private ViewListPagerAdapter pagerAdapter;
    private List<View> pageViews;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    private void setupViewPager() {
        inflatePages();
        pagerAdapter = new ViewListPagerAdapter(pageViews);
        mViewPager.setAdapter(pagerAdapter);
    }

    /**
     * Builds a fresh list on each call. Pages 1 to 3 carry skip and next, and page 4 carries only
     * start-using, so next is wired only where a later page exists.
     */
    private void inflatePages() {
        pageViews = new ArrayList<>();

        // With a null parent, the root's layout attributes from the XML are not applied as layout
        // params at inflate time.
        View view1 = LayoutInflater.from(this).inflate(R.layout.help_page_1, null);
        view1.findViewById(R.id.tv_skip).setOnClickListener(this);
        view1.findViewById(R.id.tv_next_page).setOnClickListener(this);

        View view2 = LayoutInflater.from(this).inflate(R.layout.help_page_2, null);
        view2.findViewById(R.id.tv_skip).setOnClickListener(this);
        view2.findViewById(R.id.tv_next_page).setOnClickListener(this);

        View view3 = LayoutInflater.from(this).inflate(R.layout.help_page_3, null);
        view3.findViewById(R.id.tv_skip).setOnClickListener(this);
        view3.findViewById(R.id.tv_next_page).setOnClickListener(this);

        View view4 = LayoutInflater.from(this).inflate(R.layout.help_page_4, null);
        view4.findViewById(R.id.tv_start_using).setOnClickListener(this);

        pageViews.add(view1);
        pageViews.add(view2);
        pageViews.add(view3);
        pageViews.add(view4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViewPager();
    }

    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // The titles and buttons are set GONE, not INVISIBLE, so they stop taking space
                // once the pager is shown.
                mTvTitle1.setVisibility(View.GONE);
                mTvTitle2.setVisibility(View.GONE);
                mBtnOk.setVisibility(View.GONE);
                mTvSkip.setVisibility(View.GONE);

                mViewPager.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_skip:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                finish();
                break;
            case R.id.tv_next_page:
                int currentItem = mViewPager.getCurrentItem();
                // From page index 0 this shows index 1, and from index 2 it shows index 3, the
                // last page, which has no next button.
                mViewPager.setCurrentItem(currentItem + 1);
                break;
            case R.id.tv_start_using:
                finish();
                break;
        }
    }
}

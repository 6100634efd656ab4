/*
 * Hosts the one-click function grid and its native ad; the presenter owns the data and this
 * activity only renders it. onCreate creates the presenter and asks it for the items, and the grid
 * is built later, when the presenter answers through showFunctions. onResume requests a native ad
 * each time the screen returns, and onDestroy releases the presenter. Permission results are
 * passed straight to the presenter.
 */
package com.valrevik.lockscreen.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.adapter.GridDividerDecoration;
import com.valrevik.lockscreen.adapter.OneClickFunctionAdapter;
import com.valrevik.lockscreen.base.BaseActivity;
import com.valrevik.lockscreen.bean.CountedItem;
import com.valrevik.lockscreen.dialog.DialogUtils;
import com.valrevik.lockscreen.presenter.OneClickContract;
import com.valrevik.lockscreen.presenter.OneClickPresenter;
import com.valrevik.lockscreen.view.AdListView;

import java.util.List;

/**
 * A grid of one-click functions driven by the presenter. The presenter calls back through
 * AdListView to fill and refresh the grid, show a native ad, and show a permission dialog.
 */
public class OneClickFunctionActivity extends BaseActivity implements AdListView {

    @BindView(R.id.rv_function_list)
    RecyclerView mRvFunctionList;
    @BindView(R.id.fl_ad_container)
    FrameLayout mFlAdContainer;

    private OneClickContract presenter;
    private OneClickFunctionAdapter functionAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_one_click_function;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The grid and its adapter are built only when showFunctions is called, not here.
        presenter = new OneClickPresenter(this);
        presenter.loadItems();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.release();
    }

    @Override
    protected void onResume() {
        super.onResume();

        presenter.loadNativeAd();
    }

    private void setupFunctionList(List<CountedItem> functions) {
        // Three columns, vertical, not reversed; for example, 7 functions fill rows of 3, 3 and 1.
        mRvFunctionList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        mRvFunctionList.addItemDecoration(new GridDividerDecoration(this, R.drawable.divider_one_click_function));

        functionAdapter = new OneClickFunctionAdapter(functions);
        mRvFunctionList.setAdapter(functionAdapter);
    }

    /**
     * Needs functionAdapter, so it must run after setupFunctionList; showFunctions keeps that
     * order.
     */
    private void setupAdapterClickListener() {
        functionAdapter.setOnFunctionClickListener(new OneClickFunctionAdapter.OnFunctionClickListener() {
            @Override
            public void onFunctionClick(int position) {
                // Only the position is passed; the presenter maps it to a function.
                presenter.onItemClick(position);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showCameraPermissionDialog() {
        DialogUtils.createPermissionDialog(this, getString(R.string.permission_camera)).show();
    }

    @Override
    public void showFunctions(List<CountedItem> items) {
        setupFunctionList(items);
        setupAdapterClickListener();
    }

    @Override
    public void showAd(com.google.android.gms.ads.formats.NativeContentAd ad) {
        // Inflated without a parent; it is attached to the ad container at the end of this method.
        NativeContentAdView contentAdView = (NativeContentAdView) getLayoutInflater()
                .inflate(R.layout.one_click_function_ad, null);

        // Asset views are registered on the ad view before their content is set.
        contentAdView.setHeadlineView(contentAdView.findViewById(R.id.ad_headline));
        contentAdView.setImageView(contentAdView.findViewById(R.id.ad_image));
        contentAdView.setCallToActionView(contentAdView.findViewById(R.id.ad_call_to_action));

        ((TextView) contentAdView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) contentAdView.getCallToActionView()).setText(ad.getCallToAction());

        List<com.google.android.gms.ads.formats.NativeAd.Image> images = ad.getImages();
        // An ad with no images leaves the image view as inflated; otherwise only the first image
        // is shown.
        if (images.size() > 0) {
            ((ImageView) contentAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Registers the ad with the view after its asset views are set.
        contentAdView.setNativeAd(ad);

        mFlAdContainer.setVisibility(View.VISIBLE);
        // Old ad views are removed first, so ads loaded on later resumes replace one another
        // instead of stacking.
        mFlAdContainer.removeAllViews();
        mFlAdContainer.addView(contentAdView);
    }

    @Override
    public void refreshFunctions() {
        // Uses functionAdapter, so this is valid only after showFunctions.
        functionAdapter.notifyDataSetChanged();
    }

}

/*
 * Dialog that lists installed apps except system apps and this app. The user can narrow the list
 * by typing part of an app's label, and a tapped app is passed to a listener before the dialog
 * closes. The constructor sets the layout, binds the views, loads the apps and then wires the list
 * and listeners, in that order because each step uses what the previous one made. installedApps
 * keeps the full set, while filteredApps is the one list shared with the adapter and refilled in
 * place on each search.
 */
package com.valrevik.lockscreen.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.base.BaseListAdapter;
import com.valrevik.lockscreen.adapter.AppListAdapter;
import com.valrevik.lockscreen.adapter.HorizontalLineDecoration;
import com.valrevik.lockscreen.util.AppContext;
import com.valrevik.lockscreen.util.DensityUtil;
import com.valrevik.lockscreen.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppListDialog extends Dialog {

    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.rv_app_list)
    RecyclerView mRvAppList;

    /**
     * Full set after system apps and this app are removed. Searching only reads it.
     */
    private List<ApplicationInfo> installedApps;
    /**
     * Same instance the adapter holds. It must be cleared and refilled rather than reassigned, or
     * the adapter would keep showing the old list.
     */
    private List<ApplicationInfo> filteredApps;
    private AppListAdapter adapter;
    private OnAppSelectedListener listener;

    public interface OnAppSelectedListener {
        void onAppSelected(ApplicationInfo app);
    }

    public AppListDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_list);
        // Binding needs the content view set first, because the views are looked up in it.
        ButterKnife.bind(this);

        // 加载已安装的app
        loadInstalledApps();

        // 设置app列表
        setupRecyclerView();

        // 设置监听
        setupListeners();
    }

    private void loadInstalledApps() {
        PackageManager pm = getContext().getPackageManager();
        filteredApps = new ArrayList<>();

        // 获取已安装的app
        installedApps = pm.getInstalledApplications(0);

        // Only installed apps are listed, not those removed with their data kept. System apps and
        // this app are then dropped in place through the iterator.
        Iterator<ApplicationInfo> iterator = installedApps.iterator();

        while (iterator.hasNext()) {
            ApplicationInfo info = iterator.next();
            // 过滤掉系统应用
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                iterator.remove();
            }

            // 过滤掉自己
            if (info.packageName.equals(
                    AppContext.getContext().getPackageName())) {
                iterator.remove();
            }
        }

        // Starts unfiltered, so an empty search box shows every remaining app.
        filteredApps.addAll(installedApps);
    }

    private void setupRecyclerView() {
        mRvAppList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvAppList.addItemDecoration(new HorizontalLineDecoration
                (getContext()));

        adapter = new AppListAdapter(filteredApps);
        mRvAppList.setAdapter(adapter);
    }

    private void setupListeners() {
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();

                // Matching is a case-insensitive substring test on the app label, so typing "cam"
                // keeps an app labelled "Camera". Labels are loaded from the PackageManager on
                // every change.
                filteredApps.clear();

                // 关键字为空则展示所有应用，否则过滤
                if (TextUtils.isEmpty(keyword)) {
                    filteredApps.addAll(installedApps);
                } else {
                    PackageManager pm = getContext().getPackageManager();
                    for (ApplicationInfo app : installedApps) {
                        CharSequence appName = app.loadLabel(pm);

                        if (appName.toString().toLowerCase().contains(keyword.toLowerCase())) {
                            filteredApps.add(app);
                        }
                    }
                }

                // Needed because the adapter's list was changed in place.
                adapter.notifyDataSetChanged();
            }
        });

        // The position indexes filteredApps, matching what the adapter shows. The dialog closes
        // even when no listener is set.
        adapter.setOnNotificationClickListener(new BaseListAdapter.OnNotificationClickListener() {
            @Override
            public void onNotificationClick(int position) {
                if (listener != null) {
                    ApplicationInfo app = filteredApps.get(position);
                    listener.onAppSelected(app);
                }
                dismiss();
            }
        });
    }

    public void setOnAppSelectedListener(OnAppSelectedListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.iv_clear)
    public void onViewClicked() {
        // Clearing the text fires afterTextChanged with an empty keyword, which restores the full
        // list.
        mEtSearch.getText().clear();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Sizes the window on each focus change: width is the smaller of the screen width and 310
        // dp, and height the smaller of 80% of the screen height and 500 dp. For example, on a
        // 1080 by 1920 screen where 310 dp and 500 dp come to 930 and 1500 pixels, the window is
        // 930 by 1500, since 0.8 times 1920 is 1536.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        params.width = Math.min(ScreenUtil.getScreenWidth(),
                DensityUtil.dpToPx(310));
        params.height = (int) Math.min(ScreenUtil.getScreenHeight() * 0.8,
                DensityUtil.dpToPx(500));

        window.setAttributes(params);
    }
}

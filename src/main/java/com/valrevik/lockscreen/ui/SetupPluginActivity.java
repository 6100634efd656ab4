/*
 * Shows a list of plugin entries, each with an icon, a name, a description and an on/off state
 * read from SettingsStore. onCreate first builds the PluginInfo list, then gives that same list to
 * a PluginListAdapter on a vertical RecyclerView. The order matters because the adapter is created
 * with the list built just before it.
 */
package com.valrevik.lockscreen.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.base.BaseActivity;
import com.valrevik.lockscreen.adapter.HorizontalLineDecoration;
import com.valrevik.lockscreen.adapter.PluginListAdapter;
import com.valrevik.lockscreen.bean.PluginInfo;
import com.valrevik.lockscreen.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class SetupPluginActivity extends BaseActivity {

    @BindView(R.id.rv_plugin_list)
    RecyclerView mRvPluginList;

    private List<PluginInfo> plugins;
    private PluginListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setup_plugin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载插件列表
        loadPluginList();

        // 设置列表
        setupRecyclerView();
    }

    /**
     * Builds a fresh list on each call. Entries appear in the order added: one-click function,
     * music player, search, news. The key passed to isFlagSet is the same string stored in each
     * PluginInfo, so a new entry must repeat one key in both places.
     */
    private void loadPluginList() {
        plugins = new ArrayList<>();

        boolean check = SettingsStore.isFlagSet("ONE_CLICK_FUNCTION");
        String pluginName = getString(R.string.one_click_function);
        String summary = getString(R.string.one_click_function_des);
        Drawable icon = getResources().getDrawable(R.mipmap.ic_plugin_one_click_function);
        plugins.add(new PluginInfo(icon, pluginName, summary, check,
                "ONE_CLICK_FUNCTION"));

        check = SettingsStore.isFlagSet("MUSIC_PLAYER"); // 加载状态
        pluginName = getString(R.string.music_player); // 名称
        summary = getString(R.string.music_player_des); // 描述
        icon = getResources().getDrawable(R.mipmap.ic_plugin_music); // 图标
        plugins.add(new PluginInfo(icon, pluginName, summary, check, "MUSIC_PLAYER"));

        check = SettingsStore.isFlagSet("SEARCH");
        pluginName = getString(R.string.search);
        summary = getString(R.string.search_des);
        icon = getResources().getDrawable(R.mipmap.ic_plugin_search);
        plugins.add(new PluginInfo(icon, pluginName, summary, check, "SEARCH"));

        check = SettingsStore.isFlagSet("NEWS");
        pluginName = getString(R.string.news);
        summary = getString(R.string.news_des);
        icon = getResources().getDrawable(R.mipmap.ic_plugin_news);
        plugins.add(new PluginInfo(icon, pluginName, summary, check, "NEWS"));
    }

    /**
     * Must run after loadPluginList, since the adapter is given plugins and would otherwise get
     * null. mRvPluginList has to be bound by the time this runs.
     */
    private void setupRecyclerView() {
        mRvPluginList.setLayoutManager(new LinearLayoutManager(this));
        mRvPluginList.addItemDecoration(new HorizontalLineDecoration(this, 69));

        adapter = new PluginListAdapter(this, plugins);
        mRvPluginList.setAdapter(adapter);
    }


}

/*
 * Shows one category of wallpaper images from the app's assets in a four-column grid. The position
 * argument picks the asset folder, and onCreate loads that folder's paths once. A click stores the
 * path as the lock-screen background, marks it selected, posts a "MSG_CHANGE_BG" ShortcutItem on
 * the default EventBus and redraws the other WallpaperFragment instances in the same
 * FragmentManager. It also moves the path to the front of a recent-backgrounds list capped at four
 * entries.
 */
package com.valrevik.lockscreen.fragment;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.adapter.GridDividerDecoration;
import com.valrevik.lockscreen.adapter.WallpaperAdapter;
import com.valrevik.lockscreen.bean.ShortcutItem;
import com.valrevik.lockscreen.bean.TitleItem;
import com.valrevik.lockscreen.util.DensityUtil;
import com.valrevik.lockscreen.util.LogUtils;
import com.valrevik.lockscreen.util.SettingsStore;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WallpaperFragment extends Fragment {

    /**
     * The category index from "ARG_POSITION". Values 0 to 4 map to the five named asset folders.
     */
    private int position;

    private WallpaperAdapter adapter;

    /**
     * Filled once in onCreate. The adapter and the click handler both index into this same list.
     */
    private List<TitleItem> wallpapers;

    public static WallpaperFragment newInstance(int pos) {
        WallpaperFragment fragment = new WallpaperFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_POSITION", pos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * assets.list returns bare entry names, so each path is built as folder + "/" + name; position
     * 1 with an asset "a.jpg" gives "city/a.jpg". If listing throws, the list stays empty.
     */
    private void loadWallpapers() {
        wallpapers = new ArrayList<>();
        AssetManager assets = getContext().getAssets();
        try {
            String folder;
            switch (position) {
                case 0:
                    folder = "nature";
                    break;
                case 1:
                    folder = "city";
                    break;
                case 2:
                    folder = "colorful";
                    break;
                case 3:
                    folder = "animal";
                    break;
                case 4:
                    folder = "plant";
                    break;
                default:
                    folder = "";
                    break;
            }
            String[] names = assets.list(folder);
            for (String name : names) {
                String path = folder + "/" + name;
                TitleItem wallpaper = new TitleItem(path);
                wallpapers.add(wallpaper);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("ARG_POSITION");
        loadWallpapers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code with no layout. Clipping is turned off so items and dividers can draw into
        // the 6dp padding.
        RecyclerView rv = new RecyclerView(getContext());
        int padding = DensityUtil.dpToPx(6.0F);
        rv.setPadding(padding, padding, padding, padding);
        rv.setClipToPadding(false);
        rv.setClipChildren(false);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        rv.addItemDecoration(new GridDividerDecoration(getContext(), R.drawable.divider_select_bg));
        adapter = new WallpaperAdapter(this, wallpapers);
        adapter.setOnItemClickListener(new WallpaperAdapter.OnWallpaperClickListener() {
            @Override
            public void onWallpaperClick(int position) {
                // This parameter shadows the category field; here it is the adapter index into
                // wallpapers.
                TitleItem item = wallpapers.get(position);
                String path = item.getPath();
                SettingsStore.setLockScreenBackground(path);
                adapter.selectPosition(position);
                EventBus.getDefault().post(new ShortcutItem("MSG_CHANGE_BG"));

                // instanceof is false for null entries, so those are skipped. This fragment is
                // left out because selectPosition already updated it.
                List<Fragment> fragments = getFragmentManager().getFragments();
                LogUtils.log(fragments.size());
                for (Fragment fragment : fragments) {
                    if (fragment instanceof WallpaperFragment && fragment != WallpaperFragment.this) {
                        ((WallpaperFragment) fragment).adapter.notifyDataSetChanged();
                    }
                }

                // Keep at most four recently used backgrounds, newest first
                List<String> history = SettingsStore.getStringList("SIDE_MENU_BG_LIST");
                // Example: history [A,B,C,D], pick C, remove C to get [A,B,D], then add C to get
                // [C,A,B,D]. Pick E instead: the size is 4, so D is dropped to give [A,B,C], then
                // [E,A,B,C].
                int contains = history.indexOf(path);
                if (contains >= 0) {
                    history.remove(path);
                } else if (history.size() >= 4) {
                    history.remove(history.size() - 1);
                }
                history.add(0, path);
                SettingsStore.putStringList("SIDE_MENU_BG_LIST", history);
            }
        });
        rv.setAdapter(adapter);

        return rv;
    }

}

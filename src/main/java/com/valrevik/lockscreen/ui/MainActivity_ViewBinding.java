/*
 * Connects a MainActivity to the views of its layout. The constructor assigns 35 of the activity's
 * view fields from ids under source, and seven of those views also get a click listener that calls
 * the activity's onViewClicked with the tapped view. The seven clickable views are kept in private
 * fields because unbind needs them to detach the listeners after the activity's fields are
 * cleared. target doubles as the bound or unbound marker: it is set first in the constructor and
 * nulled last in unbind.
 */
package com.valrevik.lockscreen.ui;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.widgets.DragUnlockView;
import com.valrevik.lockscreen.widgets.PluginView;
import com.valrevik.lockscreen.widgets.ShiningHintView;
import com.valrevik.lockscreen.widgets.SideMenuItemView;
import com.valrevik.lockscreen.widgets.SideMenuRecyclerView;
import com.valrevik.lockscreen.widgets.SidebarView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    protected T target;

    private View viewIvDrawerToggle;
    private View viewRlMoreBg;
    private View viewMenuSecuritySetting;
    private View viewMenuMoreSetting;
    private View viewMenuHelp;
    private View viewMenuRating;
    private View viewMenuFeedback;

    public MainActivity_ViewBinding( T target, View source) {
        this.target = target;

        // view is reused for each clickable lookup: findRequiredView returns the plain View so it
        // can be stored and given a listener, and castView then checks its type for the field.
        View view;
        // findRequiredViewAsType looks the id up under source and casts in one step. A missing id
        // or a view of another class throws at bind time, and the quoted description is only used
        // in that error message.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
        target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'mDrawer'", LinearLayout.class);
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
        target.mDragUnlockView = Utils.findRequiredViewAsType(source, R.id.drag_unlock_view, "field 'mDragUnlockView'", DragUnlockView.class);
        target.mDateContainer = Utils.findRequiredViewAsType(source, R.id.ll_date_container, "field 'mDateContainer'", LinearLayout.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mTvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'mTvWeek'", TextView.class);
        target.mIvBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'mIvBattery'", ImageView.class);
        target.mTvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'mTvBattery'", TextView.class);
        target.mRlCameraToggleContainer = Utils.findRequiredViewAsType(source, R.id.rl_camera_toggle_container, "field 'mRlCameraToggleContainer'", RelativeLayout.class);
        target.mIvCameraToggle = Utils.findRequiredViewAsType(source, R.id.iv_camera_toggle, "field 'mIvCameraToggle'", ImageView.class);
        target.mCameraHintView = Utils.findRequiredViewAsType(source, R.id.camera_hint_view, "field 'mCameraHintView'", ShiningHintView.class);
        // The field name does not follow this id's name, so renaming either one means finding this
        // line by the id, not by the field name.
        target.mSideMenuRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_side_menu_bg_picture, "field 'mSideMenuRecyclerView'", SideMenuRecyclerView.class);
        target.mSidebarView = Utils.findRequiredViewAsType(source, R.id.sidebar_view, "field 'mSidebarView'", SidebarView.class);
        // Six fields of the same PluginView type come from six distinct ids, pv_notification
        // through pv_ad; swapping two of these ids in the layout would still pass the type check.
        target.mPvNotification = Utils.findRequiredViewAsType(source, R.id.pv_notification, "field 'mPvNotification'", PluginView.class);
        target.mPvOneClickFunction = Utils.findRequiredViewAsType(source, R.id.pv_one_click_function, "field 'mPvOneClickFunction'", PluginView.class);
        target.mPvMusicPlayer = Utils.findRequiredViewAsType(source, R.id.pv_music_player, "field 'mPvMusicPlayer'", PluginView.class);
        target.mPvSearch = Utils.findRequiredViewAsType(source, R.id.pv_search, "field 'mPvSearch'", PluginView.class);
        target.mPvNews = Utils.findRequiredViewAsType(source, R.id.pv_news, "field 'mPvNews'", PluginView.class);
        target.mPvAd = Utils.findRequiredViewAsType(source, R.id.pv_ad, "field 'mPvAd'", PluginView.class);
        target.mRvNotificationList = Utils.findRequiredViewAsType(source, R.id.rv_notification_list, "field 'mRvNotificationList'", RecyclerView.class);
        // The drawer toggle is both stored in mToggle and clickable, so it takes the two-step
        // lookup. Its listener calls the same onViewClicked as every other clickable here, which
        // has to tell them apart by the view's id.
        view = Utils.findRequiredView(source, R.id.iv_drawer_toggle, "field 'mToggle' and method 'onViewClicked'");
        target.mToggle = Utils.castView(view, R.id.iv_drawer_toggle, "field 'mToggle'", ImageView.class);
        viewIvDrawerToggle = view;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances
        // and re-enables it on the next main-thread turn, so a second tap on any of these views in
        // the same turn is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvBgPicture = Utils.findRequiredViewAsType(source, R.id.tv_bg_picture, "field 'mTvBgPicture'", TextView.class);
        target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
        target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
        // Unlike the image and text views just above it, this container row is the clickable part,
        // so it is the one kept in viewRlMoreBg.
        view = Utils.findRequiredView(source, R.id.rl_more_bg, "field 'mRlMoreBg' and method 'onViewClicked'");
        target.mRlMoreBg = Utils.castView(view, R.id.rl_more_bg, "field 'mRlMoreBg'", RelativeLayout.class);
        viewRlMoreBg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The five side menu items below share one class, SideMenuItemView, and one handler. Each
        // pair of findRequiredView and castView fails at bind time if its item is missing from the
        // layout or of another class.
        view = Utils.findRequiredView(source, R.id.menu_security_setting, "field 'mMenuSecuritySetting' and method 'onViewClicked'");
        target.mMenuSecuritySetting = Utils.castView(view, R.id.menu_security_setting, "field 'mMenuSecuritySetting'", SideMenuItemView.class);
        viewMenuSecuritySetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_more_setting, "field 'mMenuMoreSetting' and method 'onViewClicked'");
        target.mMenuMoreSetting = Utils.castView(view, R.id.menu_more_setting, "field 'mMenuMoreSetting'", SideMenuItemView.class);
        viewMenuMoreSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_help, "field 'mMenuHelp' and method 'onViewClicked'");
        target.mMenuHelp = Utils.castView(view, R.id.menu_help, "field 'mMenuHelp'", SideMenuItemView.class);
        viewMenuHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_rating, "field 'mMenuRating' and method 'onViewClicked'");
        target.mMenuRating = Utils.castView(view, R.id.menu_rating, "field 'mMenuRating'", SideMenuItemView.class);
        viewMenuRating = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_feedback, "field 'mMenuFeedback' and method 'onViewClicked'");
        target.mMenuFeedback = Utils.castView(view, R.id.menu_feedback, "field 'mMenuFeedback'", SideMenuItemView.class);
        viewMenuFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // mFlAdContainer is bound last and has no listener, so it needs no entry among the kept
        // views.
        target.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'mFlAdContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws rather than touching the
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls all 35 fields the constructor assigned, so the activity no longer holds the views;
        // a field added to the constructor must also be cleared here.
        target.mDrawerLayout = null;
        target.mRlContent = null;
        target.mDrawer = null;
        target.mIvBg = null;
        target.mTvHint = null;
        target.mDragUnlockView = null;
        target.mDateContainer = null;
        target.mTvTime = null;
        target.mTvDate = null;
        target.mTvWeek = null;
        target.mIvBattery = null;
        target.mTvBattery = null;
        target.mRlCameraToggleContainer = null;
        target.mIvCameraToggle = null;
        target.mCameraHintView = null;
        target.mSideMenuRecyclerView = null;
        target.mSidebarView = null;
        target.mPvNotification = null;
        target.mPvOneClickFunction = null;
        target.mPvMusicPlayer = null;
        target.mPvSearch = null;
        target.mPvNews = null;
        target.mPvAd = null;
        target.mRvNotificationList = null;
        target.mToggle = null;
        target.mTvBgPicture = null;
        target.mIvMore = null;
        target.mTvMore = null;
        target.mRlMoreBg = null;
        target.mMenuSecuritySetting = null;
        target.mMenuMoreSetting = null;
        target.mMenuHelp = null;
        target.mMenuRating = null;
        target.mMenuFeedback = null;
        target.mFlAdContainer = null;

        // Listeners are removed through the kept views, since the activity's own references were
        // nulled just above, and each kept view is then dropped too.
        viewIvDrawerToggle.setOnClickListener(null);
        viewIvDrawerToggle = null;
        viewRlMoreBg.setOnClickListener(null);
        viewRlMoreBg = null;
        viewMenuSecuritySetting.setOnClickListener(null);
        viewMenuSecuritySetting = null;
        viewMenuMoreSetting.setOnClickListener(null);
        viewMenuMoreSetting = null;
        viewMenuHelp.setOnClickListener(null);
        viewMenuHelp = null;
        viewMenuRating.setOnClickListener(null);
        viewMenuRating = null;
        viewMenuFeedback.setOnClickListener(null);
        viewMenuFeedback = null;

        // Nulling target last is what makes the check at the top of unbind throw on any later
        // call.
        this.target = null;
    }
}

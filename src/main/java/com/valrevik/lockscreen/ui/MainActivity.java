/*
 * The activity is the lock screen itself: it shows the clock, date, battery level, wallpaper and
 * notifications, with a right-hand drawer for wallpaper thumbnails and menu entries, a sidebar of
 * plugins and a drag-to-unlock control. It implements LockScreenView, so the MainPresenterImpl
 * built in onCreate pushes data in through the show and set methods, and each lifecycle callback
 * is forwarded to that presenter. Most actions that open another screen go through launchIntent.
 * When LockScreenService reports the screen locked, launchIntent posts a password request on
 * EventBus. Otherwise it starts the intent directly. Notification list and badge updates from the
 * presenter are passed through UiHandler as messages.
 */
package com.valrevik.lockscreen.ui;

import android.animation.ObjectAnimator;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.adapter.DrawerListenerAdapter;
import com.valrevik.lockscreen.adapter.EndSpacingDecoration;
import com.valrevik.lockscreen.adapter.NotificationListAdapter;
import com.valrevik.lockscreen.adapter.SpaceItemDecoration;
import com.valrevik.lockscreen.adapter.ThumbnailAdapter;
import com.valrevik.lockscreen.base.BaseActivity;
import com.valrevik.lockscreen.base.BaseListAdapter;
import com.valrevik.lockscreen.bean.AppItem;
import com.valrevik.lockscreen.bean.ShortcutBean;
import com.valrevik.lockscreen.bean.ShortcutItem;
import com.valrevik.lockscreen.dialog.DialogUtils;
import com.valrevik.lockscreen.manager.NotificationStore;
import com.valrevik.lockscreen.presenter.MainPresenter;
import com.valrevik.lockscreen.presenter.MainPresenterImpl;
import com.valrevik.lockscreen.service.LockScreenService;
import com.valrevik.lockscreen.util.AppContext;
import com.valrevik.lockscreen.util.DensityUtil;
import com.valrevik.lockscreen.util.LogUtils;
import com.valrevik.lockscreen.util.ScreenUtil;
import com.valrevik.lockscreen.util.SettingsStore;
import com.valrevik.lockscreen.view.LockScreenView;
import com.valrevik.lockscreen.widgets.AppListDialog;
import com.valrevik.lockscreen.widgets.DragUnlockView;
import com.valrevik.lockscreen.widgets.PluginView;
import com.valrevik.lockscreen.widgets.ShiningHintView;
import com.valrevik.lockscreen.widgets.SideMenuItemView;
import com.valrevik.lockscreen.widgets.SideMenuRecyclerView;
import com.valrevik.lockscreen.widgets.SidebarView;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements LockScreenView {

    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.iv_drawer_toggle)
    ImageView mToggle;
    @BindView(R.id.tv_more)
    TextView mTvMore;
    @BindView(R.id.iv_more)
    ImageView mIvMore;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.sidebar_view)
    SidebarView mSidebarView;
    @BindView(R.id.rv_notification_list)
    RecyclerView mRvNotificationList;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_week)
    TextView mTvWeek;
    @BindView(R.id.ll_date_container)
    LinearLayout mDateContainer;
    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;
    @BindView(R.id.tv_battery)
    TextView mTvBattery;
    @BindView(R.id.iv_battery)
    ImageView mIvBattery;
    @BindView(R.id.drag_unlock_view)
    DragUnlockView mDragUnlockView;
    @BindView(R.id.recycler_view_side_menu_bg_picture)
    SideMenuRecyclerView mSideMenuRecyclerView;
    @BindView(R.id.menu_more_setting)
    SideMenuItemView mMenuMoreSetting;
    @BindView(R.id.menu_security_setting)
    SideMenuItemView mMenuSecuritySetting;
    @BindView(R.id.menu_help)
    SideMenuItemView mMenuHelp;
    @BindView(R.id.menu_feedback)
    SideMenuItemView mMenuFeedback;
    @BindView(R.id.menu_rating)
    SideMenuItemView mMenuRating;
    @BindView(R.id.pv_notification)
    PluginView mPvNotification;
    @BindView(R.id.pv_music_player)
    PluginView mPvMusicPlayer;
    @BindView(R.id.pv_news)
    PluginView mPvNews;
    @BindView(R.id.pv_one_click_function)
    PluginView mPvOneClickFunction;
    @BindView(R.id.pv_search)
    PluginView mPvSearch;
    @BindView(R.id.pv_ad)
    PluginView mPvAd;
    @BindView(R.id.iv_camera_toggle)
    ImageView mIvCameraToggle;
    @BindView(R.id.rl_camera_toggle_container)
    RelativeLayout mRlCameraToggleContainer;
    @BindView(R.id.camera_hint_view)
    ShiningHintView mCameraHintView;
    @BindView(R.id.rl_more_bg)
    RelativeLayout mRlMoreBg;
    @BindView(R.id.tv_bg_picture)
    TextView mTvBgPicture;
    @BindView(R.id.fl_ad_container)
    FrameLayout mFlAdContainer;
    @BindView(R.id.drawer)
    LinearLayout mDrawer;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    /**
     * Created on the first showNotifications call and reused afterwards. UiHandler messages 0 and
     * 1 dereference it, so they need that call to have happened.
     */
    private NotificationListAdapter notificationAdapter;
    /**
     * Set by showWallpaperThumbnails. refreshWallpaperThumbnails uses it without a check.
     */
    private ThumbnailAdapter sideMenuAdapter;
    private MainPresenter presenter;
    /**
     * Created in initAds and reused for every later load. The sidebar ad plugin falls back to the
     * ad wall whenever this is null or not yet loaded.
     */
    private InterstitialAd interstitialAd;
    /**
     * Shown in place of the wallpaper while a plugin or the unlock control is being dragged. Until
     * the presenter supplies it, the swap is skipped and the plain wallpaper stays.
     */
    private Bitmap blurredBitmap;
    /**
     * Restored when a drag settles or ends. It stays null until showWallpaper runs, and in that
     * case the restore is skipped.
     */
    private Bitmap bgBitmap;
    /**
     * Built in setupViews. It receives the what codes 0, 1 and 2 from showNewNotification,
     * moveNotificationToTop and setUnreadCount.
     */
    private Handler handler;

    /**
     * When the screen is locked, the intent is not started here. It gets a KEY_SHOULD_FINISH extra
     * and travels inside a MSG_SHOW_INPUT_PASSWORD_VIEW message, so an EventBus subscriber can
     * launch it after the password is entered. When unlocked, startActivity runs at once; an
     * intent nothing can handle throws ActivityNotFoundException to the caller. If shouldFinish is
     * true, MSG_UNLOCK is then posted with the same intent.
     */
    private void launchIntent(Intent intent, boolean shouldFinish) {
        if (LockScreenService.isScreenLocked()) {
            intent.putExtra("KEY_SHOULD_FINISH", shouldFinish);
            EventBus.getDefault().post(new ShortcutItem("MSG_SHOW_INPUT_PASSWORD_VIEW", intent));
        } else {
            startActivity(intent);
            if (shouldFinish) EventBus.getDefault().post(new ShortcutItem("MSG_UNLOCK", intent));
        }
    }

    private void openStoreListing(String destPackageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details" + "?id=" + destPackageName));
        intent.setPackage("com.android.vending");
        if (getPackageManager()
                .queryIntentActivities(intent, PackageManager.GET_META_DATA)
                .size() > 0) {
            startIntentSafely(intent);
        } else {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/"
                            + "details?id=" + destPackageName));
            if (getPackageManager().queryIntentActivities(intent, PackageManager.GET_META_DATA).size() > 0) {
                startIntentSafely(intent);
            } else {
                Toast.makeText(this, "Browser not found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only delegates to launchIntent with shouldFinish false, so no MSG_UNLOCK is posted on the
     * unlocked path. It adds no exception handling of its own.
     */
    private void startIntentSafely(Intent intent) {
        launchIntent(intent, false);
    }

    /**
     * Narrows the drawer only when 85% of the screen width is smaller than dpToPx(308). For
     * example, a 1000 px wide screen gives 850 px. If dpToPx(308) returns more than 850, the width
     * becomes 850 (the int cast drops any fraction). Otherwise the layout's own width is kept.
     */
    private void adjustDrawerWidth() {
        ViewGroup.LayoutParams params = mDrawer.getLayoutParams();
        if (ScreenUtil.getScreenWidth() * 0.85 < DensityUtil.dpToPx(308.0F)) {
            params.width = (int) (ScreenUtil.getScreenWidth() * 0.85);
            mDrawer.setLayoutParams(params);
        }
    }

    /**
     * Wires up four listeners: the drawer, the sidebar plugins, raw touches on the drawer layout
     * and the drag-unlock control. The callbacks use presenter and the bitmap fields, so onCreate
     * must already have created the presenter.
     */
    private void setupListeners() {
        mDrawerLayout.addDrawerListener(new DrawerListenerAdapter() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // The presenter is notified each time the drawer finishes opening, not when a drag
                // on it begins.
                presenter.onMenuShown();
            }
        });
        mSidebarView.setOnPluginOpenListener(new SidebarView.PluginOpenListener() {

            @Override
            public void onPluginDrag(View plugin) {
                // Hiding works through alpha alone, so the clock, list and controls keep their
                // layout while a plugin is dragged over them. The blurred wallpaper replaces the
                // normal one for the duration.
                mTvTime.setAlpha(0);
                mDateContainer.setAlpha(0);
                mToggle.setAlpha(0f);
                mRvNotificationList.setAlpha(0);
                mIvCameraToggle.setAlpha(0f);
                mDragUnlockView.setAlpha(0);
                if (blurredBitmap != null) mIvBg.setImageBitmap(blurredBitmap);
            }

            @Override
            public void onPluginSettled(View plugin) {
                // Reverses every change made in onPluginDrag, including the switch back to the
                // unblurred wallpaper.
                mTvTime.setAlpha(1);
                mDateContainer.setAlpha(1);
                mToggle.setAlpha(1f);
                mRvNotificationList.setAlpha(1);
                mIvCameraToggle.setAlpha(1f);
                mDragUnlockView.setAlpha(1);
                if (bgBitmap != null) mIvBg.setImageBitmap(bgBitmap);
            }

            @Override
            public void onPluginOpened(View plugin) {
                // Notification and search go through startIntentSafely, so a locked screen asks
                // for the password first. Music player, news and one-click function call
                // startActivity directly whatever the lock state. Plugin ids not listed here do
                // nothing apart from the drag effects.
                switch (plugin.getId()) {
                    case R.id.pv_notification:
                        FlurryAgent.logEvent("Sidebar-Notification");
                        Intent notificationIntent = new Intent(MainActivity.this, NotificationActivity.class);
                        startIntentSafely(notificationIntent);
                        break;
                    case R.id.pv_music_player:
                        FlurryAgent.logEvent("Sidebar-Music player");
                        Intent musicPlayerIntent = new Intent(MainActivity.this, MusicPlayerActivity.class);
                        startActivity(musicPlayerIntent);
                        break;
                    case R.id.pv_news:
                        FlurryAgent.logEvent("Sidebar-News");
                        Intent newsIntent = new Intent(MainActivity.this, NewsActivity.class);
                        startActivity(newsIntent);
                        break;
                    case R.id.pv_one_click_function:
                        FlurryAgent.logEvent("Sidebar-One click function");
                        Intent oneClickFunctionIntent = new Intent(MainActivity.this, OneClickFunctionActivity.class);
                        startActivity(oneClickFunctionIntent);
                        break;
                    case R.id.pv_ad:
                        FlurryAgent.logEvent("Sidebar-Ad");
                        // A loaded interstitial is shown first, and its onAdClosed in initAds then
                        // opens the ad wall. With nothing loaded, the wall opens straight away.
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            openAdWall();
                        }
                        break;
                    case R.id.pv_search:
                        FlurryAgent.logEvent("Sidebar-Search");
                        Intent searchIntent = new Intent(MainActivity.this, SearchActivity.class);
                        startIntentSafely(searchIntent);
                        break;
                }
            }
        });

        mDrawerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The presenter receives the content's current vertical offset, which
                // setContentOffset writes, together with the camera toggle container.
                presenter.onTouch(event, mRlContent.getTranslationY(), mRlCameraToggleContainer);
                // Returning false leaves the event unconsumed, so DrawerLayout and its children
                // still handle the same touch.
                return false;
            }
        });

        mDragUnlockView.setOnDragUnlockListener(new DragUnlockView.OnDragUnlockListener() {

            @Override
            public void onDragStart() {
                // Unlike the plugin drag, this also hides the sidebar and the camera toggle
                // container. It shows the hint text, which onDragEnd hides again.
                mSidebarView.setAlpha(0);
                mTvTime.setAlpha(0);
                mDateContainer.setAlpha(0);
                mToggle.setAlpha(0f);
                mRvNotificationList.setAlpha(0);
                mRlCameraToggleContainer.setAlpha(0);
                mTvHint.setAlpha(1);
                if (blurredBitmap != null) mIvBg.setImageBitmap(blurredBitmap);
            }

            @Override
            public void onAppShortcutSelected(String packageName) {
                FlurryAgent.logEvent("Slide-App");
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                // Passing true means the lock screen is dismissed once the app has started. An app
                // that is gone or has no launcher screen gives no intent, and nothing starts.
                if (intent != null) launchIntent(intent, true);
            }

            @Override
            public void onDragEnd() {
                // Undoes each alpha change from onDragStart and puts back the unblurred wallpaper
                // when one is known.
                mSidebarView.setAlpha(1);
                mTvTime.setAlpha(1);
                mDateContainer.setAlpha(1);
                mToggle.setAlpha(1f);
                mRvNotificationList.setAlpha(1);
                mRlCameraToggleContainer.setAlpha(1);
                mTvHint.setAlpha(0);
                if (bgBitmap != null) mIvBg.setImageBitmap(bgBitmap);
            }

            @Override
            public void onContactSelected(String phone) {
                FlurryAgent.logEvent("Slide-Contact");
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. Passing true posts MSG_UNLOCK after the dialer starts on the unlocked
                // path.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                launchIntent(callIntent, true);
            }

            @Override
            public void onUnlock() {
                FlurryAgent.logEvent("Slide-Unlock");
                if (LockScreenService.isScreenLocked()) {
                    EventBus.getDefault().post(new ShortcutItem("MSG_SHOW_INPUT_PASSWORD_VIEW"));
                } else {
                    EventBus.getDefault().post(new ShortcutItem("MSG_UNLOCK"));
                }
            }

            @Override
            public void onCameraRequested() {
                FlurryAgent.logEvent("Slide-Camera");
                // Uses the still-image camera action, which any camera app may answer. Going
                // through startIntentSafely means a locked screen asks for the password first.
                Intent intent = new Intent();
                intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                startIntentSafely(intent);
            }

            @Override
            public void onAddAppShortcut() {
                FlurryAgent.logEvent("Slide-Add App");
                // The dialog only reports the chosen ApplicationInfo. Storing the shortcut and
                // refreshing the list through showAppList is left to the presenter.
                AppListDialog appListDialog = new AppListDialog(MainActivity.this);
                appListDialog.setOnAppSelectedListener(new AppListDialog.OnAppSelectedListener() {
                    @Override
                    public void onAppSelected(ApplicationInfo appInfo) {
                        presenter.onAppPicked(appInfo);
                    }
                });
                appListDialog.show();
            }
        });

    }

    /**
     * Creates the interstitial once and requests its first ad. After each close, the listener
     * opens the ad wall and then requests the next ad, so a fresh one is loading for the next
     * sidebar tap.
     */
    private void initAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                openAdWall();
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        // Skips the request while one is in flight or an ad is already waiting, so repeated calls
        // from onAdClosed never stack up loads.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Runs from onStart and at the end of setBackgroundDark. The status bar therefore follows the
     * background flag each time the activity becomes visible and whenever the presenter changes
     * the flag.
     */
    private void updateSystemUiStyle() {
        int uiFlags = getWindow().getDecorView().getSystemUiVisibility();
        // The light status bar flag exists only from API 23. This method sets it for light
        // wallpapers, clears it for dark ones, and leaves the other flags as they are.
        if (!SettingsStore.isFlagSet("IS_BG_DARK")) {
            if (Build.VERSION.SDK_INT >= 23) uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (Build.VERSION.SDK_INT >= 23) {
            uiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

    /**
     * ButterKnife routes clicks on these seven ids here. Settings, security and feedback pass
     * through the lock check in launchIntent. Help and the background picker call startActivity
     * directly. The drawer is closed after settings, security, help and the background picker, but
     * not after feedback or rating.
     */
    @OnClick({R.id.menu_more_setting, R.id.menu_security_setting, R.id.menu_help, R.id.menu_feedback, R.id.menu_rating, R.id.iv_drawer_toggle, R.id.rl_more_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_drawer_toggle:
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.menu_more_setting:
                FlurryAgent.logEvent("Settings");
                Intent intent = new Intent(MainActivity.this, MoreSettingActivity.class);
                startIntentSafely(intent);
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.menu_security_setting:
                FlurryAgent.logEvent("Security settings");
                Intent intent1 = new Intent(MainActivity.this, SecuritySettingActivity.class);
                startIntentSafely(intent1);
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.menu_help:
                FlurryAgent.logEvent("Help");
                Intent intent2 = new Intent(MainActivity.this, HelpActivity.class);
                startActivity(intent2);
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.menu_feedback:
                // The catch matters only on the unlocked path, where startActivity can throw when
                // no mail app answers ACTION_SENDTO. When locked, the intent is only posted on
                // EventBus and no toast appears here.
                try {
                    Uri uri = Uri.parse("mailto:feedback@mail.example");
                    Intent intent3 = new Intent(Intent.ACTION_SENDTO, uri);
                    // The subject combines the app name and the feedback string with a single
                    // space between them.
                    intent3.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + getString(R.string.feedback));
                    startIntentSafely(intent3);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.email_app_not_found, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.menu_rating:
                // Passes this app's own package, so the store page opened is the lock screen's
                // listing.
                openStoreListing(getPackageName());
                break;
            case R.id.rl_more_bg:
                Intent bgIntent = new Intent(MainActivity.this, SelectBgActivity.class);
                startActivity(bgIntent);
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                break;
        }
    }

    /**
     * The value is applied as a vertical translation of the content in pixels. openCamera resets it
     * to 0.
     */
    @Override
    public void setContentOffset(float offset) {
        mRlContent.setTranslationY(offset);
    }

    @Override
    public void setBatteryLevel(int progress) {
        // The flag defaults to true when never stored, so dark-background icons are used until
        // setBackgroundDark writes it.
        boolean isDark = SettingsStore.getBoolean("IS_BG_DARK", true);
        // Only exactly 100 uses the full icon. 75 to 99 and 50 to 74 get their own icons, and
        // everything below 50, including negative values, gets the 25 icon. For example, 80 shows
        // the 75 icon and the text "80%". The "_dark" variants are chosen when the background is
        // light.
        if (progress == 100) {
            mIvBattery.setImageResource(isDark ? R.mipmap.ic_battery_100 : R.mipmap.ic_battery_100_dark);
        } else if (progress >= 75) {
            mIvBattery.setImageResource(isDark ? R.mipmap.ic_battery_75 : R.mipmap.ic_battery_75_dark);
        } else if (progress >= 50) {
            mIvBattery.setImageResource(isDark ? R.mipmap.ic_battery_50 : R.mipmap.ic_battery_50_dark);
        } else {
            mIvBattery.setImageResource(isDark ? R.mipmap.ic_battery_25 : R.mipmap.ic_battery_25_dark);
        }
        mTvBattery.setText(progress + "%");
    }

    @Override
    public void showWallpaper(Bitmap wallpaper) {
        // Kept so onPluginSettled and onDragEnd can restore it after a blurred drag.
        bgBitmap = wallpaper;
        mIvBg.setImageBitmap(bgBitmap);
    }

    @Override
    public void showNativeAd(NativeContentAd nativeContentAd) {
        // Inflated without a parent, so the layout root's own layout params are ignored and the
        // FrameLayout gives the view default params on addView.
        int nativeLayoutResId = R.layout.side_menu_ad;
        NativeContentAdView adView = (NativeContentAdView) getLayoutInflater().inflate(nativeLayoutResId, null);
        // Registering the headline, image, body and call-to-action views with NativeContentAdView
        // lets the ads SDK track them. The casts below assume the layout uses TextViews and an
        // ImageView for those ids.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setImageView(adView.findViewById(R.id.ad_image));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        // An ad without images leaves the image view as inflated. When there are several images,
        // only the first is shown.
        List<NativeAd.Image> images = nativeContentAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Called after the asset views are registered and filled, binding this ad's data to the
        // populated view.
        adView.setNativeAd(nativeContentAd);

        // Clearing first keeps a single ad in the container when a newer ad replaces an older one.
        mFlAdContainer.removeAllViews();
        mFlAdContainer.addView(adView);
    }

    @Override
    public void showInfo(String time, String date, String week) {
        mTvTime.setText(time);
        mTvDate.setText(date);
        mTvWeek.setText(week);
    }

    @Override
    public void showAppList(List<ShortcutBean> shortcutList) {
        mDragUnlockView.setAppShortcut(shortcutList);
    }

    @Override
    public void setBackgroundDark(boolean dark) {
        // The flag is stored before recoloring, because updateSystemUiStyle and later
        // setBatteryLevel calls read it back from SettingsStore.
        SettingsStore.putBoolean("IS_BG_DARK", dark);
        // A dark background gets opaque white text and light icons. A light one gets
        // text_color_dark and the dark icon variants. The battery icon is not redrawn here and
        // changes only on the next setBatteryLevel.
        if (dark) {
            mTvTime.setTextColor(0xffffffff);
            mTvDate.setTextColor(0xffffffff);
            mTvWeek.setTextColor(0xffffffff);
            mTvBattery.setTextColor(0xffffffff);
            mTvHint.setTextColor(0xffffffff);
            mToggle.setImageResource(R.mipmap.navi_toggle);
            mDragUnlockView.setBgBrightness(true);
            mSidebarView.setBgBrightness(true);
            mCameraHintView.setBgBrightness(true);
            mIvCameraToggle.setImageResource(R.mipmap.ic_camera);
        } else {
            mTvTime.setTextColor(getResources().getColor(R.color.text_color_dark));
            mTvDate.setTextColor(getResources().getColor(R.color.text_color_dark));
            mTvWeek.setTextColor(getResources().getColor(R.color.text_color_dark));
            mTvBattery.setTextColor(getResources().getColor(R.color.text_color_dark));
            mTvHint.setTextColor(getResources().getColor(R.color.text_color_dark));
            mToggle.setImageResource(R.mipmap.navi_toggle_dark);
            mDragUnlockView.setBgBrightness(false);
            mSidebarView.setBgBrightness(false);
            mCameraHintView.setBgBrightness(false);
            mIvCameraToggle.setImageResource(R.mipmap.ic_camera_dark);
        }
        updateSystemUiStyle();
    }

    @Override
    public void setSidebarVisibility(int visibility) {
        mSidebarView.setVisibility(visibility);
    }

    @Override
    public void showBlurredWallpaper(Bitmap bitmap) {
        // Only stored, not shown. It appears only during plugin or unlock drags.
        blurredBitmap = bitmap;
    }

    @Override
    public void showContacts(List<ShortcutBean> recentContacts) {
        mDragUnlockView.setContactShortcut(recentContacts);
    }

    @Override
    public void setNotificationListVisibility(int visibility) {
        mRvNotificationList.setVisibility(visibility);
    }

    @Override
    public void showNotifications(List<AppItem> items) {
        // Later calls ignore the list argument. The adapter keeps the list from the first call, so
        // new data shows only if the presenter changes that same list object.
        if (notificationAdapter != null) {
            notificationAdapter.notifyDataSetChanged();
        } else {
            mRvNotificationList.setLayoutManager(new LinearLayoutManager(this));
            mRvNotificationList.addItemDecoration(new SpaceItemDecoration(0, 3));
            notificationAdapter = new NotificationListAdapter(items, true);
            notificationAdapter.setOnNotificationClickListener(new BaseListAdapter.OnNotificationClickListener() {
                @Override
                public void onNotificationClick(int pos) {
                    // When locked, the pending intent, even if null, goes with the password
                    // request. When unlocked, a non-null intent is sent and MSG_UNLOCK posted; a
                    // cancelled intent only prints the trace and does not unlock.
                    PendingIntent pendingIntent = items.get(pos).getIntent();
                    if (LockScreenService.isScreenLocked()) {
                        EventBus.getDefault().post(new ShortcutItem("MSG_SHOW_INPUT_PASSWORD_VIEW", pendingIntent));
                    } else {
                        if (pendingIntent != null) {
                            try {
                                pendingIntent.send();
                                EventBus.getDefault().post(new ShortcutItem("MSG_UNLOCK"));
                            } catch (PendingIntent.CanceledException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The row is removed whatever happened above, including a null or cancelled
                    // intent. The list and the adapter must be changed together so positions stay
                    // aligned.
                    items.remove(pos);
                    notificationAdapter.notifyItemRemoved(pos);
                }
            });
            mRvNotificationList.setAdapter(notificationAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // Drag directions are 0 and onMove returns false, so rows cannot be reordered,
                    // only swiped left or right.
                    return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    int position = viewHolder.getAdapterPosition();
                    // A left swipe only dismisses the row. A right swipe opens it like a click,
                    // except that the unlocked path calls AppContext.unlock() instead of posting
                    // MSG_UNLOCK.
                    switch (direction) {
                        case ItemTouchHelper.LEFT:
                            break;
                        case ItemTouchHelper.RIGHT:
                            PendingIntent pendingIntent = items.get(position).getIntent();
                            if (LockScreenService.isScreenLocked()) {
                                EventBus.getDefault().post(new ShortcutItem("MSG_SHOW_INPUT_PASSWORD_VIEW", pendingIntent));
                            } else {
                                if (pendingIntent != null) {
                                    try {
                                        pendingIntent.send();
                                        AppContext.unlock();
                                    } catch (PendingIntent.CanceledException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                    }
                    // Both directions remove the swiped row from the shared list, just as a click
                    // does.
                    items.remove(position);
                    notificationAdapter.notifyItemRemoved(position);
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                              float dX, float dY, int actionState, boolean isCurrentlyActive) {

                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

                    // Fade the item out as it is swiped away
                    float alpha = 1 - Math.abs(dX / viewHolder.itemView.getWidth());
                    // For example, a row 400 px wide swiped by dX -100 gets alpha 1 - 0.25 = 0.75,
                    // and one swiped 200 px gets 0.5.
                    viewHolder.itemView.setAlpha(alpha);
                }

            });
            itemTouchHelper.attachToRecyclerView(mRvNotificationList);
        }
    }

    @Override
    public void setOneClickPluginVisibility(int visibility) {
        mPvOneClickFunction.setVisibility(visibility);
    }

    @Override
    public void showWallpaperThumbnails(List<String> thumbnails) {
        // Every call installs a new horizontal layout manager, spacing decoration and adapter over
        // the given paths.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSideMenuRecyclerView.setLayoutManager(linearLayoutManager);
        EndSpacingDecoration itemDecoration = new EndSpacingDecoration();
        mSideMenuRecyclerView.addItemDecoration(itemDecoration);
        sideMenuAdapter = new ThumbnailAdapter(this, thumbnails);
        sideMenuAdapter.setOnItemClickListener(new ThumbnailAdapter.OnThumbnailClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Only the tapped position goes to the presenter, which decides what wallpaper to
                // load. The drawer closes right after.
                presenter.onWallpaperSelected(pos);
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
        mSideMenuRecyclerView.setAdapter(sideMenuAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void setMusicPluginVisibility(int visibility) {
        mPvMusicPlayer.setVisibility(visibility);
    }

    /**
     * The handler, drawer sizing, listeners and interstitial are all set up here and nowhere else.
     * showNewNotification, moveNotificationToTop, setUnreadCount and onDestroy use the handler,
     * so setupViews must have run before any of them.
     */
    @Override
    public void setupViews() {
        // The handler holds the activity through a weak reference and runs its messages on the
        // thread that creates it here.
        handler = new UiHandler(this);
        adjustDrawerWidth();
        setupListeners();
        initAds();
    }

    @Override
    public void setSearchPluginVisibility(int visibility) {
        mPvSearch.setVisibility(visibility);
    }

    @Override
    public void showNewNotification() {
        // UiHandler treats what 0 as one insertion at index 0, so the presenter should already
        // have put the new item at the head of the shared list.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void setNewsPluginVisibility(int visibility) {
        mPvNews.setVisibility(visibility);
    }

    @Override
    public void showSlideCameraHint() {
        ((ViewStub) findViewById(R.id.view_stub_slide_camera)).inflate();
        TextView slideCameraTextView = findViewById(R.id.rl_slide_camera).findViewById(R.id.tv_slide_open_camera);
        // Fades the text in from transparent to opaque using ObjectAnimator's default duration.
        ObjectAnimator.ofFloat(slideCameraTextView, "alpha", 0, 1).start();
    }

    @Override
    public void moveNotificationToTop(int position) {
        // The position is boxed into msg.obj. For example, position 3 makes the adapter animate
        // row 3 to index 0; the list itself must already be reordered.
        Message message = handler.obtainMessage(1, position);
        handler.sendMessage(message);
    }

    @Override
    public void openCamera() {
        FlurryAgent.logEvent("Open camera");
        Intent intent = new Intent();
        intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        startIntentSafely(intent);
        // Clears any vertical offset left on the content by setContentOffset, once the camera
        // launch has been issued.
        mRlContent.setTranslationY(0);
    }

    @Override
    public void setUnreadCount(int count) {
        // The count is boxed into msg.obj and ends up as the badge number on the notification
        // plugin.
        Message message = handler.obtainMessage(2, count);
        handler.sendMessage(message);
    }

    @Override
    public void startCameraHint() {
        mCameraHintView.startShine();
    }

    @Override
    public void refreshWallpaperThumbnails() {
        // Only notifies the adapter from showWallpaperThumbnails. The thumbnail list it was given
        // must already hold the new entries.
        sideMenuAdapter.notifyDataSetChanged();
    }

    @Override
    public void switchToCameraIcon() {
        mDragUnlockView.switchToCameraIcon();
    }

    @Override
    public void showNotificationPermissionDialog() {
        AlertDialog permissionDialog = DialogUtils.createDialog(this, getString(R.string.permission_notification));
        permissionDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.permission_dialog_positive_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button opens the notification listener settings through
                        // NotificationStore. The dialog's other buttons are whatever
                        // DialogUtils.createDialog sets up.
                        NotificationStore.getInstance().openListenerSettings();
                    }
                });
        permissionDialog.show();
    }

    /**
     * Not calling super means the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created only after super.onCreate has returned, so code run inside
        // super.onCreate cannot use it.
        presenter = new MainPresenterImpl(this);
        presenter.onCreate();
        LogUtils.init(getPackageName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        // Dropping every pending message and callback keeps UiHandler from touching the adapter or
        // views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        presenter.onEnterAnimationComplete();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When a running instance receives a new intent, the drawer is closed so the lock screen
        // reappears without it.
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A MobVista preload is requested on every resume, before the presenter's own onResume
        // work.
        preloadAd();
        presenter.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
        // Reapplied on each start, because the background flag may have changed while the activity
        // was hidden.
        updateSystemUiStyle();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        presenter.onWindowFocusChanged(hasFocus);
    }

    /**
     * Applies notification list and badge updates on the main thread.
     */
    static class UiHandler extends Handler {

        /**
         * The weak reference keeps queued messages from holding the activity in memory once it is
         * otherwise unreachable.
         */
        private WeakReference<MainActivity> activityRef;

        public UiHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // 0 is an insertion at the top, 1 moves the row at the boxed position to the top, and
            // 2 sets the plugin badge to the boxed count. Any other code is ignored.
            switch (msg.what) {
                case 0:
                    activityRef.get().notificationAdapter.notifyItemInserted(0);
                    break;
                case 1:
                    int position = (int) msg.obj;
                    activityRef.get().notificationAdapter.notifyItemMoved(position, 0);
                    break;
                case 2:
                    int count = (int) msg.obj;
                    activityRef.get().mPvNotification.setNotificationNum(count);
                    break;
            }
        }
    }

    public void preloadAd() {
        // Builds a parameter map with a layout type and unit id and hands it to the MobVista SDK's
        // preload.
        MobVistaSDK mobVistaSDK = MobVistaSDKFactory.getMobVistaSDK();
        String unitId = "YOUR_MOBVISTA_UNIT_ID";
        Map<String, Object> bidBuildParams = new HashMap<String, Object>();
        bidBuildParams.put("layout_type", 3);
        bidBuildParams.put("unit_id", unitId);
        mobVistaSDK.preload(bidBuildParams);
    }

    public void openAdWall() {
        // The wall activity is looked up by class name at run time. A missing class or any other
        // exception thrown here is logged and nothing opens.
        Class mvActivityClass;
        Intent mIntent;
        try {
            mvActivityClass = Class.forName("com.mobvista.msdk.shell.MVActivity");
            mIntent = new Intent(this, mvActivityClass);
            String unitId = "YOUR_MOBVISTA_UNIT_ID";
            mIntent.putExtra("unit_id", unitId);
            // These extras carry color resource ids from R.color, not resolved color values.
            mIntent.putExtra("wall_title_background_color", R.color.green);
            mIntent.putExtra("wall_status_color", R.color.green);
            // Going through startIntentSafely means that on a locked screen the wall opens only
            // after the password is entered.
            startIntentSafely(mIntent);
        } catch (Exception e) {
            Log.e("MVActivity", "", e);
        }
    }
}

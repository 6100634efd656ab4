/*
 * Drives the lock screen view. onCreate lays out the view, loads the wallpaper and a blurred copy,
 * shows time and battery, starts LockScreenService, and subscribes to NotificationStore and the
 * event bus. onStart refreshes the feature row or notification list, the app shortcuts and the
 * contacts. Touch events feed a velocity tracker and a gesture detector, and an upward drag moves
 * the content through setContentOffset. On release, an animation either returns the content to 0
 * or slides it a full screen height up and opens the camera. The shortcut loader reports back
 * through shortcutListener, which sets background darkness and fills the app and contact lists.
 */
package com.valrevik.lockscreen.presenter;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import jp.wasabeef.glide.transformations.BlurTransformation;
import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.adapter.NoOpGestureListener;
import com.valrevik.lockscreen.bean.AppItem;
import com.valrevik.lockscreen.bean.ShortcutBean;
import com.valrevik.lockscreen.bean.ShortcutItem;
import com.valrevik.lockscreen.manager.NotificationStore;
import com.valrevik.lockscreen.manager.ShortcutRepository;
import com.valrevik.lockscreen.image.ImageLoader;
import com.valrevik.lockscreen.presenter2.ShortcutPresenter;
import com.valrevik.lockscreen.presenter2.ShortcutLoaderContract;
import com.valrevik.lockscreen.service.LockScreenService;
import com.valrevik.lockscreen.util.AppContext;
import com.valrevik.lockscreen.util.ContactLoader;
import com.valrevik.lockscreen.util.LogUtils;
import com.valrevik.lockscreen.util.ScreenUtil;
import com.valrevik.lockscreen.util.SettingsStore;
import com.valrevik.lockscreen.view.LockScreenView;

import java.util.Calendar;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Presenter for the lock screen: clock, battery, wallpaper, shortcuts and the upward drag that
 * dismisses it. It observes NotificationStore and receives ShortcutItem events. Both are
 * registered in onCreate and released in onDestroy.
 */
public class MainPresenterImpl implements MainPresenter, Observer {
    private Context context;
    private LockScreenView view;
    private boolean touchHandled;
    /**
     * Y at ACTION_DOWN, compared with the current Y to tell a horizontal swipe from a vertical
     * drag.
     */
    private float downY;
    /**
     * Y of the previous touch event, updated at the end of every onTouch, so each move adds only
     * the distance since the last event.
     */
    private float lastY;
    private GestureDetector gestureDetector;
    /**
     * Whether the current gesture's ACTION_DOWN fell inside the background view. It gates the tap
     * hint, the drag and the release animation until the next down.
     */
    private boolean touchInside;
    /**
     * Obtained lazily on the first touch and reused for every later gesture; cleared after each
     * reading on release.
     */
    private VelocityTracker velocityTracker;
    /**
     * Null until onMenuShown first runs. onWallpaperSelected indexes into it, so a wallpaper can
     * only be chosen after the menu has filled this list.
     */
    private List<String> backgroundList;
    /**
     * Set by the MSG_CHANGE_BG event and consumed by the next onStart, which reloads the wallpaper
     * once.
     */
    private boolean backgroundChanged;
    /**
     * Callback for ShortcutPresenter results. It reads shortcutLoader only when invoked, and by
     * then field initialisation has assigned it, even though that field is declared further down.
     */
    private ShortcutLoaderContract.Callback shortcutListener = new ShortcutLoaderContract.Callback() {
        @Override
        public void onBrightnessDetected(int brightness) {
            // A value of 192 or above makes the view call setBackgroundDark(false). The battery
            // level is refreshed in either case.
            if (brightness >= 192) {
                view.setBackgroundDark(false);
            } else {
                view.setBackgroundDark(true);
            }

            view.setBatteryLevel(LockScreenService.getBatteryLevel());
        }

        @Override
        public void onAppsLoaded(List<ShortcutBean> shortcuts) {
            view.showAppList(shortcuts);
        }

        @Override
        public void onContactsLoaded(List<ShortcutBean> contacts) {
            // An empty contact list falls through to call logs. The permission request uses code
            // 0, which onRequestPermissionsResult answers by loading call logs once access is
            // granted.
            if (contacts.size() > 0) {
                LogUtils.log("size>0");

                view.showContacts(contacts);
            } else {
                LogUtils.log("size<0");

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager
                        .PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) view, new String[]{Manifest.permission
                            .READ_CALL_LOG}, 0);
                } else {
                    // Permission is already held, so call logs are loaded directly and arrive in
                    // onCallLogsLoaded.
                    shortcutLoader.loadCallLogs();
                }
            }
        }

        @Override
        public void onCallLogsLoaded(List<ShortcutBean> shortcutBeanList) {
            view.showContacts(shortcutBeanList);
        }
    };
    /**
     * Must be created after shortcutListener, which it receives at construction.
     */
    private ShortcutPresenter shortcutLoader = new ShortcutPresenter(shortcutListener);
    /**
     * The notification list handed to showNotifications. update() later passes positions within it
     * to the view.
     */
    private List<AppItem> items;
    private boolean usingDefaultList;
    /**
     * X at ACTION_DOWN, used in ACTION_MOVE to detect a leftward swipe.
     */
    private float downX;
    /**
     * Both gestureActive and dragAllowed are set true on each down and cleared together by a
     * leftward swipe. The drag then stays off until the next down.
     */
    private boolean gestureActive;
    private boolean dragAllowed;
    /**
     * Kept so onMenuShown requests an ad only once and onDestroy can destroy the loaded one.
     */
    private com.google.android.gms.ads.formats.NativeContentAd nativeAd;

    /**
     * The view must also be a Context, and for the call-log permission request an Activity, since
     * it is cast to both.
     */
    public MainPresenterImpl(LockScreenView view) {
        this.view = view;
        this.context = (Context) view;

        // Only a single tap that began inside the background view calls startCameraHint().
        gestureDetector = new GestureDetector(context, new NoOpGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (touchInside) {
                    view.startCameraHint();
                }
                // The return value does not affect onTouch, which ignores the detector's result.
                return false;
            }
        });
    }

    /**
     * Animates the drag offset from start to end through setContentOffset, with duration in
     * milliseconds. Callers pass -ScreenUtil.getScreenHeight() itself as end, so the exact
     * comparison matches and the camera is opened. Any other end just settles.
     */
    private void animateSlide(float start, final float end, int duration) {
        // Each frame writes the animated value through setContentOffset, so the content follows
        // the same path the drag uses.
        ValueAnimator shiftAnimator = ValueAnimator.ofFloat(start, end)
                .setDuration(duration);
        shiftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setContentOffset((Float) animation.getAnimatedValue());
            }
        });
        shiftAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (end == -ScreenUtil.getScreenHeight()) {
                    view.openCamera();
                }
            }
        });
        shiftAnimator.start();
    }

    private String currentTime() {
        // 24-hour clock, for example 14:05.
        return DateFormat.format("HH:mm", Calendar.getInstance()).toString();
    }

    private String currentDate() {
        // Month and day as two digits each, for example 03/09.
        return DateFormat.format("MM/dd", Calendar.getInstance()).toString();
    }

    private String currentWeekday() {
        // Abbreviated weekday name in the default locale.
        return DateFormat.format("EE", Calendar.getInstance()).toString();
    }

    /**
     * If none of the five feature flags is set, the notification list takes the place of the
     * feature row and usingDefaultList is set. update() and onStart branch on that flag.
     */
    private void updateShortcutVisibility() {
        boolean isPrivacyProtect = SettingsStore.isFlagSet("PRIVACY_PROTECT");
        boolean isOneClickFunction = SettingsStore.isFlagSet("ONE_CLICK_FUNCTION");
        boolean isMusicPlayer = SettingsStore.isFlagSet("MUSIC_PLAYER");
        boolean isSearch = SettingsStore.isFlagSet("SEARCH");
        boolean isNews = SettingsStore.isFlagSet("NEWS");

        if (!isOneClickFunction && !isMusicPlayer && !isSearch && !isNews && !isPrivacyProtect) {
            view.setSidebarVisibility(View.GONE);
            view.setNotificationListVisibility(View.VISIBLE);

            usingDefaultList = true;

            // The list from NotificationStore is shown as is. Later observer updates refer to
            // positions in this list.
            items = NotificationStore.getInstance().getNotifications();
            view.showNotifications(items);
        } else {
            view.setSidebarVisibility(View.VISIBLE);
            view.setNotificationListVisibility(View.GONE);

            usingDefaultList = false;

            // Each plugin follows its own flag. PRIVACY_PROTECT has no plugin here, but it alone
            // still keeps the feature row visible.
            view.setOneClickPluginVisibility(isOneClickFunction ? View.VISIBLE : View.GONE);
            view.setMusicPluginVisibility(isMusicPlayer ? View.VISIBLE : View.GONE);
            view.setSearchPluginVisibility(isSearch ? View.VISIBLE : View.GONE);
            view.setNewsPluginVisibility(isNews ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Loads the asset path stored in settings twice: once plain, for the wallpaper and brightness
     * detection, and once blurred. Both use BlurTransformation(10, 4) for the blurred copy and
     * skip the disk cache. Only the plain request has a failure listener, so when the asset is
     * missing that listener supplies both the fallback wallpaper and its blurred copy from
     * default_bg.
     */
    private void loadBackground() {
        ImageLoader.with(context)
                .asBitmap()
                .load("file:///android_asset/" + SettingsStore.getLockScreenBackground())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .useAnimationPool(true)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                     DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets the bitmap continue to the SimpleTarget below.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean
                            isFirstResource) {
                        // fall back to the bundled default background
                        ImageLoader.with(context)
                                .asBitmap()
                                .load(R.mipmap.default_bg)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .useAnimationPool(true)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        view.showWallpaper(resource);
                                        // The fallback image also goes through brightness
                                        // detection, so onBrightnessDetected still chooses light
                                        // or dark text.
                                        shortcutLoader.detectBrightness(resource);
                                    }
                                });

                        // blur bg
                        ImageLoader.with(context)
                                .asBitmap()
                                .load(R.mipmap.default_bg)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .useAnimationPool(true)
                                .apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 4)))
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap>
                                            transition) {
                                        view.showBlurredWallpaper(resource);
                                    }
                                });
                        // Returning false keeps Glide's normal failure delivery to the target in
                        // place.
                        return false;
                    }
                })
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        view.showWallpaper(resource);

                        // The result arrives later in shortcutListener.onBrightnessDetected, which
                        // also refreshes the battery level.
                        shortcutLoader.detectBrightness(resource);
                    }
                });

        // blur bg
        ImageLoader.with(context)
                .asBitmap()
                .load("file:///android_asset/" + SettingsStore.getLockScreenBackground())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .useAnimationPool(true)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 4)))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        view.showBlurredWallpaper(resource);
                    }
                });
    }

    @Override
    public void onCreate() {
        // Runs first because every following call writes into the views it sets up.
        view.setupViews();

        loadBackground();

        view.showInfo(currentTime(), currentDate(), currentWeekday());

        view.setBatteryLevel(LockScreenService.getBatteryLevel());

        context.startService(new Intent(context, LockScreenService.class));

        // From here on NotificationStore changes arrive in update(). onDestroy removes this
        // observer.
        NotificationStore.getInstance().addObserver(this);

        // Requires the @Subscribe method onMessageEvent; without it EventBus rejects the
        // registration.
        EventBus.getDefault().register(this);

        // When the listener is off, the permission dialog is shown at most once across launches,
        // because the flag is saved before showing it.
        if (!NotificationStore.getInstance().isListenerEnabled()) {
            if (!SettingsStore.isFlagSet("IS_NOTIFICATION_PERMISSION_REQUESTED")) {
                SettingsStore.putBoolean("IS_NOTIFICATION_PERMISSION_REQUESTED", true);
                view.showNotificationPermissionDialog();
            }
        } else {
            NotificationStore.getInstance().toggleListenerComponent();
        }
    }

    @Override
    public void onWallpaperSelected(int index) {
        // index comes from the thumbnail list built from backgroundList. The new path is saved
        // before loadBackground, which reads it back from settings.
        SettingsStore.setLockScreenBackground(backgroundList.get(index));

        loadBackground();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        // Code 0 is the READ_CALL_LOG request made in onContactsLoaded.
        if (requestCode == 0) {
            // an interrupted request delivers no results
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shortcutLoader.loadCallLogs();
            }
        }
    }

    @Override
    public void onAppPicked(ApplicationInfo appInfo) {
        // The picked app is saved as a new shortcut, then the app list is reloaded so onAppsLoaded
        // shows it.
        ShortcutBean shortcut = ContactLoader.loadAppInfo(appInfo.packageName);
        ShortcutRepository.getInstance().saveShortcut(shortcut);

        shortcutLoader.loadApps();
    }

    @Override
    public void onTouch(MotionEvent event, float translationY, View backgroundView) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);

        // The detector sees every event before the switch, so onSingleTapUp reads the touchInside
        // set by this gesture's own down.
        gestureDetector.onTouchEvent(event);

        float currentX = event.getX();
        float currentY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = currentX;
                downY = currentY;

                // The bounds are strict, so a touch exactly on an edge counts as outside.
                if (currentX > backgroundView.getLeft() && currentX < backgroundView.getRight() && currentY > backgroundView.getTop() && currentY < backgroundView.getBottom()) {
                    touchInside = true;
                } else {
                    touchInside = false;
                }

                gestureActive = true;
                dragAllowed = true;

                break;
            case MotionEvent.ACTION_UP:
                if (touchInside) {
                    // With 1000 as the unit, velocity is in pixels per second, and negative Y
                    // means upward.
                    velocityTracker.computeCurrentVelocity(1000);

                    float yVelocity = velocityTracker.getYVelocity();
                    velocityTracker.clear();

                    // A flick upward faster than 1000 px/s opens, and any downward velocity
                    // settles back. Otherwise the offset decides. For example, at an offset of
                    // -1200 with a velocity of -300, the content slides to minus the screen height
                    // and the camera opens. At -800 it returns to 0.
                    if (yVelocity < -1000) {
                        animateSlide(translationY, -ScreenUtil.getScreenHeight(), 500);
                    } else if (yVelocity > 0) {
                        animateSlide(translationY, 0, 500);
                    } else {
                        if (translationY < -1000) {
                            animateSlide(translationY, -ScreenUtil.getScreenHeight(), 500);
                        } else {
                            animateSlide(translationY, 0, 500);
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (touchInside && dragAllowed) {
                    // a horizontal swipe to the left gives up the vertical drag
                    if (gestureActive && currentX < downX && Math.abs(currentX - downX) > Math.abs(currentY -
                            downY)) {
                        gestureActive = false;
                        dragAllowed = false;
                        break;
                    }

                    // showSlideCameraHint runs only on the first drag move. touchHandled is never cleared in
                    // this class.
                    if (!touchHandled) {
                        view.showSlideCameraHint();

                        touchHandled = true;
                    }

                    // translationY arrives as the caller's current offset plus the movement since
                    // the previous event, clamped so the content never moves below rest. For
                    // example, -50 with lastY 400 and currentY 380 gives -70. -10 moved down by 30
                    // gives +20, clamped to 0.
                    translationY = translationY + currentY - lastY;
                    translationY = translationY > 0 ? 0 : translationY;
                    view.setContentOffset(translationY);
                }

                break;
        }

        // Updated on every action, including ACTION_DOWN, so the first move measures from the down
        // point.
        lastY = currentY;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onStart() {
        if (backgroundChanged) {
            loadBackground();

            backgroundChanged = false;
        }

        // Must come before the usingDefaultList check, because it sets that flag.
        updateShortcutVisibility();

        if (!usingDefaultList) {
            view.setUnreadCount(NotificationStore.getInstance().countUnread());
        }

        shortcutLoader.loadApps();

        // Devices without telephony show a camera icon instead and never load contacts.
        if (((TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE))
                .getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            view.switchToCameraIcon();
        } else {
            shortcutLoader.loadContacts();
        }
    }

    @Override
    public void onResume() {
        // Exactly one of onResume and onEnterAnimationComplete posts this message, depending on
        // isOverlayAllowed().
        if (LockScreenService.isOverlayAllowed()) {
            EventBus.getDefault().post(new ShortcutItem("MSG_REMOVE_INPUT_PASSWORD_VIEW"));
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        if (!LockScreenService.isOverlayAllowed()) {
            EventBus.getDefault().post(new ShortcutItem("MSG_REMOVE_INPUT_PASSWORD_VIEW"));
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Releases what onCreate registered.
        NotificationStore.getInstance().clearNotifications();

        NotificationStore.getInstance().deleteObserver(this);

        EventBus.getDefault().unregister(this);

        // The ad exists only if onMenuShown ran and the load finished.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void onMenuShown() {
        // On the first call the list is read from settings. If it is empty, a default entry is
        // seeded and saved back. Later calls compare the stored list element by element and reload
        // only on a change. For example, cached [a, b] against stored [a, c] differs at index 1.
        if (backgroundList == null) {
            backgroundList = SettingsStore.getStringList("SIDE_MENU_BG_LIST");
            if (backgroundList.size() == 0) {
                backgroundList.add("nature/nature_01.jpg");

                SettingsStore.putStringList("SIDE_MENU_BG_LIST", backgroundList);
            }

            view.showWallpaperThumbnails(backgroundList);
        } else {
            List<String> newList = SettingsStore.getStringList("SIDE_MENU_BG_LIST");

            boolean isChanged = false;

            if (newList.size() == backgroundList.size()) {
                for (int i = 0; i < newList.size(); i++) {
                    if (!backgroundList.get(i).equals(newList.get(i))) {
                        isChanged = true;

                        break;
                    }
                }
            } else {
                isChanged = true;
            }

            if (isChanged) {
                // Clearing and refilling keeps the same list instance that was handed to
                // showWallpaperThumbnails, for refreshWallpaperThumbnails to redraw from.
                backgroundList.clear();
                backgroundList.addAll(SettingsStore.getStringList("SIDE_MENU_BG_LIST"));

                view.refreshWallpaperThumbnails();
            }
        }

        // Requested only while no ad is held. Once loaded, the ad is stored and shown.
        if (nativeAd == null) {
            new com.google.android.gms.ads.AdLoader.Builder(context, AppContext.getContext().getString(R.string.native_ad_unit_id))
                    .forContentAd(new com.google.android.gms.ads.formats.NativeContentAd.OnContentAdLoadedListener() {
                        @Override
                        public void onContentAdLoaded(com.google.android.gms.ads.formats.NativeContentAd nativeContentAd) {
                            nativeAd = nativeContentAd;

                            view.showNativeAd(nativeContentAd);
                        }
                    })
                    .build()
                    .loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        }
    }

    /**
     * MAIN delivers events on the main thread, so the view calls below run on the UI thread. Names
     * not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShortcutItem item) {
        switch (item.name) {
            case "MSG_UPDATE_TIME":
                view.showInfo(currentTime(), currentDate(), currentWeekday());

                break;
            case "MSG_UPDATE_BATTERY":
                view.setBatteryLevel(LockScreenService.getBatteryLevel());

                break;
            case "MSG_CHANGE_BG":
                // Only marks the change. The wallpaper is reloaded in the next onStart.
                backgroundChanged = true;

                break;
        }
    }

    /**
     * arg is cast to int, so it must be an Integer while usingDefaultList is true. The value -1
     * means a new notification at the top; any other value is the position of one moved there.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (usingDefaultList) {
            int position = (int) arg;

            if (position == -1) {
                view.showNewNotification();
            } else {
                view.moveNotificationToTop(position);
            }
        } else {
            // With the feature row showing, arg is ignored and the unread count is recomputed from
            // the store.
            view.setUnreadCount(NotificationStore.getInstance().countUnread());
        }
    }
}

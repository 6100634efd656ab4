/*
 * Keeps the lock screen running as a foreground service. A receiver registered in onStartCommand
 * reacts to screen, system-dialog, time and battery broadcasts, and EventBus messages from the
 * rest of the app show or remove the password overlay or unlock. When the screen turns off, a
 * delayed handler message starts MainActivity and marks the screen locked; turning the screen on
 * before the delay ends cancels this. While the screen is locked, the home key brings up the
 * password window and the recent-apps screen is closed through a reflected system call. Static
 * flags record the lock and overlay state so other classes can read them.
 */
package com.valrevik.lockscreen.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.bean.ShortcutItem;
import com.valrevik.lockscreen.util.AppContext;
import com.valrevik.lockscreen.util.DisplayUtils;
import com.valrevik.lockscreen.util.SettingsStore;
import com.valrevik.lockscreen.ui.MainActivity;
import com.valrevik.lockscreen.ui.SecurityQuestionActivity;
import com.valrevik.lockscreen.widgets.InputPasswordView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockScreenService extends Service {

    /**
     * Set by the delayed lock and cleared by unlock or by a correct password; other classes read
     * it through isScreenLocked.
     */
    private static boolean screenLocked = false;//屏幕是否已锁定
    /**
     * Keeps showInputPasswordView from adding a second password window, so every removal path must
     * reset it.
     */
    private static boolean inputShown = false;//是否显示着输入密码界面
    /**
     * Refreshed only by updateOverlayPermission, so it holds the result of the last show or cover
     * attempt.
     */
    private static boolean overlayAllowed;//是否允许显示浮动窗口
    /**
     * Percentage from the last battery broadcast, or zero before the first one arrives.
     */
    private static int batteryLevel;//电池电量

    private WindowManager windowManager;
    private InputPasswordView passwordView;
    private View coverView;//遮挡通知栏的view
    private ScreenStateReceiver screenReceiver;
    /**
     * Both this and activityManager stay null if the reflective lookup in onStartCommand fails,
     * and then the recent-apps handling does nothing.
     */
    private Method closeSystemDialogsMethod;//关闭系统对话框，例如最近任务、globalaction、homekey
    private Object activityManager;

    //当屏幕关闭后，开启定时器，倒计时结束后自动启动keyguard
    private Handler delayHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 0 carries the MainActivity intent built on screen off. The handler is
            // created on the main thread, so it runs there.
            switch (msg.what){
                case 0:
                    Intent intent = (Intent) msg.obj;
                    startActivity(intent);
                    // Without overlay permission the lock type is reset to 0 before it is read
                    // below, so the screen is not marked locked.
                    if (Build.VERSION.SDK_INT >= 23){
                        if (!Settings.canDrawOverlays(AppContext.getContext())) {
                            SettingsStore.putInt("LOCK_TYPE",0);
                        }
                    }
                    // A lock type of 0 still shows MainActivity but leaves screenLocked false, so
                    // the home and recent-apps keys are not intercepted.
                    if (SettingsStore.getInt("LOCK_TYPE") != 0) {
                        LockScreenService.screenLocked = true;
                    }
                    if (SettingsStore.isFlagSet("DISABLE_NOTIFICATION_SHADE")){
                        showCoverView();
                    }
                    break;
            }
        }
    };
    public static int getBatteryLevel(){
        return batteryLevel;
    }
    //显示输入密码界面
    private void showInputPasswordView(final Intent intent, final PendingIntent pendingIntent){
        // A window is built only when none is shown, and overlay permission is rechecked only in
        // that case.
        if (!inputShown){
            updateOverlayPermission();
            int flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // With overlay permission the window uses the system-error type; without it, the
            // window falls back to the toast type.
            int type = overlayAllowed ? WindowManager.LayoutParams.TYPE_SYSTEM_ERROR : WindowManager.LayoutParams.TYPE_TOAST;
            // 设置params
            WindowManager.LayoutParams params =
                    new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT, type,
                            flags, PixelFormat.TRANSPARENT);
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            // A new view is built for each request, and its listener uses the intent and
            // pendingIntent passed to this call.
            passwordView = new InputPasswordView(this);
            passwordView.setOnPasswordActionListener(new InputPasswordView.OnPasswordActionListener() {
                @Override
                public void onUnlockSucceeded() {//输入密码正确，解锁
                    // A correct password removes both overlays and clears the flags before any
                    // target opens.
                    removeViewSafely(passwordView);
                    removeViewSafely(coverView);
                    screenLocked = false;
                    inputShown = false;
                    if (intent != null){
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // If KEY_SHOULD_FINISH is not set, only the windows and flags are cleared.
                        // unlock, with its sound and AppContext.onUnlocked, runs only when the
                        // extra is true. unlock removes the views again, but removeViewSafely
                        // skips views that have no parent.
                        boolean shouldFinish = intent.getBooleanExtra("KEY_SHOULD_FINISH",false);
                        startActivity(intent);
                        if (shouldFinish){
                            unlock();
                        }
                    }
                    else if(pendingIntent != null){
                        try {
                            pendingIntent.send();
                            unlock();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                            // The password was right: unlock even though nothing can be opened.
                            unlock();
                        }
                    }
                    else {
                        // With no target, as after the home key, a correct password just unlocks.
                        unlock();
                    }
                }

                @Override
                public void onForgetPasswordClick() {//弹出安全问题回答界面
                    // Opens the security-question screen while the password window stays in place;
                    // nothing here removes the window.
                    Intent intent = new Intent(LockScreenService.this, SecurityQuestionActivity.class);
                    intent.putExtra("MODE",1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                @Override
                public void onCancelClick() {
                    // Cancel also leaves the password window in place.
                    Intent intent = new Intent(LockScreenService.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            windowManager.addView(passwordView, params);
            // Set only after addView returns, so if addView throws, a later request tries again.
            inputShown = true;
        }
    }

    class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The reason extra is read for every broadcast but used only for close-system-dialogs.
            String reason = intent.getStringExtra("reason");
            switch (action) {
                case Intent.ACTION_SCREEN_OFF://屏幕关闭
                    Intent lockscreenIntent = new Intent(LockScreenService.this, MainActivity.class);
                    lockscreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    //获取设置的锁定延时
                    int durationIndex = SettingsStore.getInt("DELAY_LOCK_SCREEN");
                    // The stored index picks a delay in milliseconds from
                    // delay_lock_screen_duration; an index past the end of the array throws.
                    int duration = AppContext.getContext().getResources().
                            getIntArray(R.array.delay_lock_screen_duration)[durationIndex];
                    // Each screen-off queues another message, and screen-on removes all of them.
                    Message message = delayHandler.obtainMessage(0,lockscreenIntent);
                    delayHandler.sendMessageDelayed(message,duration);
                    break;
                case Intent.ACTION_SCREEN_ON://屏幕打开
                    delayHandler.removeMessages(0);
                    break;
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                    // Nothing is intercepted unless the screen is locked and the broadcast carries
                    // a reason.
                    if (screenLocked && reason != null){
                        // The home key shows the password window with no target, so a correct
                        // password simply unlocks.
                        if (reason.equals("homekey")){
                            if (screenLocked && !inputShown){
                                showInputPasswordView(null,null);
                            }
                        }else if (reason.equals("recentapps")){//按下最近任务按钮
                            // Depends on onStartCommand having resolved closeSystemDialogsMethod
                            // and activityManager by reflection. If that failed, as on platforms
                            // without the method, nothing is closed.
                            if (closeSystemDialogsMethod != null && activityManager != null) {
                                // The call is made five times in a row; a failing call is logged
                                // and the loop goes on.
                                for (int i = 0; i < 5; i++) {//反射调用ActivityManager的closeSystemDialogs方法
                                    try {
                                        closeSystemDialogsMethod.invoke(activityManager,"LOCK_CLOSE_RECENT_APPS");
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    break;
                case Intent.ACTION_TIME_TICK://时间流逝广播,每分钟发送一次
                    // Forwarded on EventBus as MSG_UPDATE_TIME on each minute tick.
                    EventBus.getDefault().post(new ShortcutItem("MSG_UPDATE_TIME"));
                    break;
                case Intent.ACTION_BATTERY_CHANGED://电池发生改变
                    // Float division keeps the fraction: level 57 with scale 100 gives 0.57 * 100
                    // = 57, where integer division would give 0.
                    batteryLevel = (int) ((float) intent.getIntExtra("level", 0)
                            / intent.getIntExtra("scale", 0) * 100.0F);
                    EventBus.getDefault().post(new ShortcutItem("MSG_UPDATE_BATTERY",batteryLevel));
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * The service simply sets itself in foreground and then cancels the notification.
     */
    public static class ProtectInnerService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Starts foreground with the same id 1 as the outer service, then removes it and stops
            // itself at once.
            startForeground(1, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
    }

    //安全移除view
    private void removeViewSafely(View view){
        // Views that were never added or were already removed have no parent and are skipped, so
        // removal can be called repeatedly.
        if (view != null && view.getParent() != null){
            windowManager.removeView(view);
        }
    }

    //是否屏幕锁定
   public static boolean isScreenLocked(){
        return screenLocked;
   }
   public static boolean isOverlayAllowed(){
        return overlayAllowed;
   }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration relies on onMessageEvent being a subscriber method; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered in onStartCommand, so this expects onStartCommand to have
        // run.
        unregisterReceiver(screenReceiver);
        screenReceiver = null;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShortcutItem message){
        // ThreadMode.MAIN delivers these messages on the main thread, the same thread as the
        // broadcasts and the handler.
        switch (message.name){
            case "MSG_SHOW_INPUT_PASSWORD_VIEW":
                showInputPasswordView(message.intent, message.pendingIntent);
                // overlayAllowed holds the result of the last check, and that check is skipped
                // when a window was already shown.
                if (!overlayAllowed) {
                    AppContext.onOverlayDenied();
                }
                break;
            case "MSG_REMOVE_INPUT_PASSWORD_VIEW":
                removeViewSafely(passwordView);
                // Reset so the next show request builds a new window.
                inputShown = false;
                break;
            case "MSG_UNLOCK":
                unlock();
                break;
            case "MSG_REMOVE_COVER_NOTIFICATION_VIEW":
                // Only the cover is removed; the lock state is left as it is.
                removeViewSafely(coverView);
                break;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //注册屏幕监听事件
        if (screenReceiver == null){
            // onStartCommand can run many times under START_STICKY, and the null check makes sure
            // the receiver is registered only once.
            screenReceiver = new ScreenStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(screenReceiver,filter);
        }

        //通过反射调用ActivityManager的closeSystemDialogs方法
        if (closeSystemDialogsMethod == null || activityManager == null){
            try {
                // Looks up ActivityManagerNative by name. Any failure is logged, and because the
                // fields stay null, the lookup is tried again on the next start command.
                Class aClass = Class.forName("android.app.ActivityManagerNative");
                Method getDefaultMethod = aClass.getMethod("getDefault");
                closeSystemDialogsMethod = aClass.getMethod("closeSystemDialogs",String.class);
                activityManager = getDefaultMethod.invoke(null);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        //设置前台service
        if (Build.VERSION.SDK_INT >= 26) {
            // API 26 and above, and API 17 and below, use an empty Notification; API 18 to 25
            // start ProtectInnerService and show a notification with the launcher icon.
            startForeground(1, new Notification());
        } else if (Build.VERSION.SDK_INT >= 18) {
            Intent innerIntent = new Intent(this, ProtectInnerService.class);
            startService(innerIntent);
            startForeground(1, new Notification.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher).build());
        } else {
            startForeground(1, new Notification());
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again.
        return START_STICKY;
    }

    //解锁，移除锁屏界面
    private void unlock(){
        // A new SoundPool loads the sound asynchronously and plays it from the load callback once
        // loading ends.
        if (SettingsStore.isFlagSet("UNLOCK_SOUND")){
            SoundPool soundPool = new SoundPool(10,AudioManager.STREAM_SYSTEM,5);
            final int soundId = soundPool.load(this,R.raw.unlock_sound,1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool sp, int sampleId, int status) {
                    sp.play(soundId,1,1,0,0,1);
                }
            });
        }
        // Clears the lock state and both overlays before telling AppContext that the device is
        // unlocked.
        screenLocked = false;
        removeViewSafely(passwordView);
        // The window is gone, so the next show request adds a fresh one.
        inputShown = false;
        removeViewSafely(coverView);
        AppContext.onUnlocked();
    }

    private void showCoverView(){
        // The cover is added only when overlay permission is granted; otherwise nothing is added.
        updateOverlayPermission();
        if (overlayAllowed){
            int flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // A strip the height of the status bar at the top of the screen that does not take
            // focus.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    DisplayUtils.getStatusBarHeight(),
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    flags,
                    PixelFormat.TRANSPARENT
            );
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            params.gravity = Gravity.TOP;
            // One cover view is reused, and the parent check keeps it from being added twice.
            if (coverView == null){
                coverView = new View(this);
            }
            if (coverView.getParent() == null){
                windowManager.addView(coverView,params);
            }
        }
    }

    //更新浮动窗口权限变量
    private void updateOverlayPermission(){
        // Before API 23 overlay permission is not checked at runtime, so it is treated as granted.
        if (Build.VERSION.SDK_INT >= 23){
            if (Settings.canDrawOverlays(this)) {
                overlayAllowed = true;
            }
            else {
                overlayAllowed = false;
            }
        }
        else {
            overlayAllowed = true;
        }
    }
}

/*
 * Shows the stored notifications in a list and lets the user open one, dismiss it or clear them
 * all, while following changes from NotificationStore. onCreate registers the activity as an
 * observer and marks everything read. update turns each store change into a handler message, and
 * the handler, built on the main thread, applies the matching adapter notification there. Tapping
 * an item or swiping it right opens its PendingIntent, or asks for the unlock password first while
 * the screen is locked, and every tap or swipe removes the item. When notification access is off,
 * a dialog sends the user to settings, and onStop then lays a hint over the screen.
 */
package com.valrevik.lockscreen.ui;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.adapter.HorizontalLineDecoration;
import com.valrevik.lockscreen.adapter.NotificationListAdapter;
import com.valrevik.lockscreen.base.BaseActivity;
import com.valrevik.lockscreen.bean.AppItem;
import com.valrevik.lockscreen.bean.ShortcutItem;
import com.valrevik.lockscreen.dialog.DialogUtils;
import com.valrevik.lockscreen.manager.NotificationStore;
import com.valrevik.lockscreen.service.LockScreenService;
import com.valrevik.lockscreen.util.AppContext;
import com.valrevik.lockscreen.widgets.PermissionHintView;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class NotificationActivity extends BaseActivity implements Observer {

    @BindView(R.id.rv_notification_list)
    RecyclerView mRvNotificationList;
    @BindView(R.id.ad_view)
    AdView mAdView;

    private DefaultItemAnimator itemAnimator;
    private List<AppItem> notifications;
    private NotificationListAdapter notificationAdapter;
    /**
     * Receives store changes and the delayed finish; its queue is emptied in onDestroy.
     */
    private NotificationHandler handler;
    /**
     * Obtained only when notification access is off. That is also the only case in which
     * hintPending can become true, so showPermissionHint always finds it set.
     */
    private WindowManager windowManager;
    private PermissionHintView permissionHintView;

    /**
     * Set when the user leaves for the listener settings from the dialog; the next onStop consumes
     * it and shows the hint.
     */
    private boolean hintPending;

    /**
     * Messages: 0 means a new item at the top, 1 means the item at msg.obj moved to the top, and 2
     * finishes the activity. The weak reference keeps queued messages from holding the activity.
     */
    static class NotificationHandler extends Handler {
        private WeakReference<NotificationActivity> activityRef;

        public NotificationHandler(NotificationActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    activityRef.get().notificationAdapter.notifyItemInserted(0);
                    break;
                case 1:
                    // For example, a store change at index 4 arrives here as obj 4 and animates
                    // row 4 to row 0.
                    int position = (int) msg.obj;
                    activityRef.get().notificationAdapter.notifyItemMoved(position, 0);
                    break;
                case 2:
                    activityRef.get().finish();
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new NotificationHandler(this);
        // Registered before loading, so store changes made after this point reach update;
        // deleteObserver in onDestroy undoes it.
        NotificationStore.getInstance().addObserver(this);
        NotificationStore.getInstance().markAllRead();

        loadNotifications();

        setupRecyclerView();
        setupAdapterClickListener();
        setupAd();

        if (!NotificationStore.getInstance().isListenerEnabled()) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            AlertDialog dialog = DialogUtils.createPermissionDialog(this, getString(R.string.permission_notification));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.permission_dialog_positive_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The flag is set before settings open, so that if this activity is stopped,
                    // onStop reads it and shows the hint.
                    hintPending = true;
                    NotificationStore.getInstance().openListenerSettings();
                }
            });

            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        NotificationStore.getInstance().deleteObserver(this);
        // Drops any pending update or delayed finish so none runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Removes a window view only while it is attached. This lets the touch listener and the
     * 3-second timer in showPermissionHint both call it, in either order, without removing the
     * view twice.
     */
    private void removeViewSafely(View view) {
        if (view != null && view.getParent() != null) {
            windowManager.removeView(view);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (hintPending) {
            showPermissionHint();
        }
    }

    private void loadNotifications() {
        notifications = NotificationStore.getInstance().getNotifications();
    }

    private void setupRecyclerView() {
        mRvNotificationList.setLayoutManager(new LinearLayoutManager(this));
        mRvNotificationList.addItemDecoration(new HorizontalLineDecoration(this));

        itemAnimator = new DefaultItemAnimator();
        mRvNotificationList.setItemAnimator(itemAnimator);

        notificationAdapter = new NotificationListAdapter(notifications);
        mRvNotificationList.setAdapter(notificationAdapter);

        // Swipe only: with no drag directions, reordering never happens and onMove just returns
        // false.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return makeMovementFlags(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            // Alpha falls linearly with the swipe distance: on a 1080-pixel row, a dX of -540
            // gives 1 - 0.5 = 0.5, and a full swipe gives 0.
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

                // Fade the item out as it is swiped away
                final float alpha = 1 - Math.abs(dX / viewHolder.itemView.getWidth());
                viewHolder.itemView.setAlpha(alpha);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The adapter position is read once, and the same index is used for the lookup,
                // the removal and the notification.
                int position = viewHolder.getAdapterPosition();
                switch (direction) {
                    // A left swipe only dismisses: it falls through to the removal below.
                    case ItemTouchHelper.LEFT:
                        break;
                    case ItemTouchHelper.RIGHT:
                        // Open PendingIntent
                        PendingIntent intent = notifications.get(position).getIntent();

                        // While locked, the intent travels in an event so the password view can be
                        // shown first; it is not sent here.
                        if (LockScreenService.isScreenLocked()) {
                            EventBus.getDefault().post(new ShortcutItem("MSG_SHOW_INPUT_PASSWORD_VIEW", intent));
                        } else if (intent != null) {
                            try {
                                intent.send();
                                AppContext.afterPendingIntentSent();
                            } catch (PendingIntent.CanceledException e) {
                                // A cancelled intent is only logged; the item is still removed.
                                e.printStackTrace();
                            }
                        }
                        break;
                }
                // Removed from the list and the adapter together so their positions stay in step.
                notifications.remove(position);
                notificationAdapter.notifyItemRemoved(position);
            }
        });
        touchHelper.attachToRecyclerView(mRvNotificationList);
    }

    private void setupAdapterClickListener() {
        notificationAdapter.setOnNotificationClickListener(new com.valrevik.lockscreen.base.BaseListAdapter.OnNotificationClickListener() {
            @Override
            public void onNotificationClick(int position) {
                // Same open logic as the right swipe, started by a tap, and the tapped item is
                // then removed.
                PendingIntent intent = notifications.get(position).getIntent();

                if (LockScreenService.isScreenLocked()) {
                    EventBus.getDefault().post(new ShortcutItem("MSG_SHOW_INPUT_PASSWORD_VIEW", intent));
                } else if (intent != null) {
                    try {
                        intent.send();
                        AppContext.afterPendingIntentSent();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }

                notifications.remove(position);
                notificationAdapter.notifyItemRemoved(position);
            }
        });
    }

    private void setupAd() {
        // The banner is made visible only after an ad has loaded.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);
    }

    private void showPermissionHint() {
        // Cleared at once so a later onStop does not add the same view a second time.
        hintPending = false;

        // The view and its touch listener are created once and reused on later calls.
        if (permissionHintView == null) {
            permissionHintView = new PermissionHintView(this);
            permissionHintView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    removeViewSafely(permissionHintView);
                    // Returns false so the touch is not consumed by the hint.
                    return false;
                }
            });
        }

        // A full-screen toast-type window with no flags stays touchable, so the touch listener can
        // remove it; the transparent format lets the screen below show through.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_TOAST,
                0,
                PixelFormat.TRANSPARENT);

        permissionHintView.setFocusableInTouchMode(true);
        windowManager.addView(permissionHintView, layoutParams);

        // Removed after 3000 ms unless a touch removed it first.
        permissionHintView.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeViewSafely(permissionHintView);
            }
        }, 3000);
    }

    @OnClick({
            R.id.iv_clear_notification
    })
    public void onViewClicked() {
        // With an empty list nothing happens and the activity stays open.
        int count = notificationAdapter.getItemCount();

        if (count > 0) {
            // Example: with 5 rows, the list is cleared, rows 0 to 4 animate out, and message 2
            // finishes the activity once the remove duration has passed.
            notifications.clear();
            notificationAdapter.notifyItemRangeRemoved(0, count);

            // Finish once the remove animation is over
            handler.sendEmptyMessageDelayed(2, itemAnimator.getRemoveDuration());
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        int position = (int) o;

        if (position == -1) {
            handler.sendEmptyMessage(0);
        } else {
            Message message = handler.obtainMessage(1, position);
            handler.sendMessage(message);
        }
    }

}

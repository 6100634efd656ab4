/*
 * ButterKnife view binding for MoreSettingActivity: the constructor looks up each of the ten
 * setting rows by id in the given root view and assigns it straight to the activity's
 * package-visible field, and unbind clears them. Those fields must stay non-private for these
 * assignments to compile. A binding object supports a single unbind.
 */
package com.valrevik.lockscreen.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.widgets.MoreSettingItemView;

public class MoreSettingActivity_ViewBinding<T extends MoreSettingActivity> implements Unbinder {
    protected T target;

    public MoreSettingActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is missing from the layout
        // or the view has another type; the quoted field name goes into that message.
        target.mMessageAlerts = Utils.findRequiredViewAsType(source, R.id.message_alerts, "field 'mMessageAlerts'", MoreSettingItemView.class);
        target.mPrivacyProtect = Utils.findRequiredViewAsType(source, R.id.privacy_protect, "field 'mPrivacyProtect'", MoreSettingItemView.class);
        target.mDisableNotification = Utils.findRequiredViewAsType(source, R.id.disable_notification, "field 'mDisableNotification'", MoreSettingItemView.class);
        target.mDelayLockScreen = Utils.findRequiredViewAsType(source, R.id.delay_lock_screen, "field 'mDelayLockScreen'", MoreSettingItemView.class);
        target.mCloseSystemLock = Utils.findRequiredViewAsType(source, R.id.close_system_lock, "field 'mCloseSystemLock'", MoreSettingItemView.class);
        target.mUnlockSound = Utils.findRequiredViewAsType(source, R.id.unlock_sound, "field 'mUnlockSound'", MoreSettingItemView.class);
        target.mPasswordErrorVibrate = Utils.findRequiredViewAsType(source, R.id.password_error_vibrate, "field 'mPasswordErrorVibrate'", MoreSettingItemView.class);
        target.mShowNetworkSignal = Utils.findRequiredViewAsType(source, R.id.show_network_signal, "field 'mShowNetworkSignal'", MoreSettingItemView.class);
        target.mCustomizeYourShortcut = Utils.findRequiredViewAsType(source, R.id.customize_your_shortcut, "field 'mCustomizeYourShortcut'", MoreSettingItemView.class);
        target.mSetUpYourPlugin = Utils.findRequiredViewAsType(source, R.id.set_up_your_plugin, "field 'mSetUpYourPlugin'", MoreSettingItemView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails fast instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMessageAlerts = null;
        target.mPrivacyProtect = null;
        target.mDisableNotification = null;
        target.mDelayLockScreen = null;
        target.mCloseSystemLock = null;
        target.mUnlockSound = null;
        target.mPasswordErrorVibrate = null;
        target.mShowNetworkSignal = null;
        target.mCustomizeYourShortcut = null;
        target.mSetUpYourPlugin = null;

        // Dropping the target reference lets the activity be collected and marks this binding as
        // used.
        this.target = null;
    }
}

/*
 * Runs a four-digit PIN keypad. Each key press edits inputDigits, PinDotView shows the count, and
 * a full entry is reported to the listener for the current mode. In set mode the first full entry
 * is copied into password and passed to onPasswordSet, and later entries are compared with it
 * through onPasswordCompared. In verify mode each full entry is checked against a password loaded
 * by setPassword. After a full entry the caller must call clearInput, because keys are ignored
 * while four digits are held.
 */
package com.valrevik.lockscreen.lock.pin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrevik.lockscreen.R;

import java.util.ArrayList;
import java.util.List;

public class PinLockLayout extends LinearLayout {

    public static final int MODE_SET_PASSWORD = 0;
    public static final int MODE_VERIFY_PASSWORD = 1;

    @BindView(R.id.pin_dot_view)
    PinDotView mPinDotView;

    /**
     * Starts in set mode. setMode accepts any int, and a value other than the two constants
     * reports nothing.
     */
    private int mode = MODE_SET_PASSWORD;
    private List<Integer> password;//用于保存传进来的或用户输入的密码
    private List<Integer> inputDigits;//用户当前输入的数字，最多是4个数字

    private OnLockResetListener resetListener;
    private OnLockVerifyListener verifyListener;
    public PinLockLayout(Context context) {
        this(context,null);
    }

    public PinLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_pin_lock, this);
        ButterKnife.bind(this);
        password = new ArrayList();
        inputDigits = new ArrayList<>();
    }

    //比较当前输入密码inputDigits和password是否匹配
    private boolean isPasswordMatch(){
        // Different lengths never match, so a password that is still empty never matches a
        // four-digit entry; otherwise the digits are compared in order.
        if (password.size() != inputDigits.size()){
            return false;
        }
        for (int i = 0; i < password.size(); i++) {
            if (password.get(i) != inputDigits.get(i)){
                return false;
            }
        }
        return true;
    }

    public void clearInput(){
        inputDigits.clear();
        mPinDotView.setNum(0);
    }
    @OnClick({R.id.iv_digit_0, R.id.iv_digit_1, R.id.iv_digit_2, R.id.iv_digit_3, R.id.iv_digit_4, R.id.iv_digit_5, R.id.iv_digit_6, R.id.iv_digit_7, R.id.iv_digit_8, R.id.iv_digit_9, R.id.iv_backspace, R.id.iv_clear})
    public void onViewClicked(View view) {
        // A full entry blocks every key, clear and backspace included, until clearInput empties
        // the list.
        if (inputDigits.size() == 4){
            return;
        }
        switch (view.getId()) {
            case R.id.iv_digit_0:
            case R.id.iv_digit_1:
            case R.id.iv_digit_2:
            case R.id.iv_digit_3:
            case R.id.iv_digit_4:
            case R.id.iv_digit_5:
            case R.id.iv_digit_6:
            case R.id.iv_digit_7:
            case R.id.iv_digit_8:
            case R.id.iv_digit_9:
                // The digit comes from the key view's tag, which must hold integer text or
                // parseInt throws.
                int num = Integer.parseInt(view.getTag().toString());
                inputDigits.add(num);
                break;
            case R.id.iv_clear:
                inputDigits.clear();
                break;
            case R.id.iv_backspace:
                if (inputDigits.size() > 0){
                    inputDigits.remove(inputDigits.size() -1);
                }
                break;
        }
        // The listener runs before the dots update. If no listener is set for the mode, the four
        // digits stay and the keypad is stuck until clearInput is called.
        if (inputDigits.size() == 4){
            if (mode == MODE_VERIFY_PASSWORD && verifyListener != null){
                verifyListener.onVerified(isPasswordMatch());
            }
            else if (mode == MODE_SET_PASSWORD && resetListener != null){
                // Example: a first entry of 1,2,3,4 becomes the password; a second entry of
                // 1,2,3,5 calls onPasswordCompared(false, [1,2,3,4]). The listener receives the
                // password list itself.
                if (password.size() == 0){
                    password.addAll(inputDigits);
                    resetListener.onPasswordSet(password);
                }
                else {
                    resetListener.onPasswordCompared(isPasswordMatch(),password);
                }
            }
        }
        mPinDotView.setNum(inputDigits.size());
    }

    public void setMode(int m){
        mode = m;
    }
    public void setOnLockResetListener(OnLockResetListener listener){
        resetListener = listener;
    }
    public void setOnLockVerifyListener(OnLockVerifyListener listener){
        verifyListener = listener;
    }

    /**
     * Parses the bracketed list form: "[1, 2, 3, 4]" becomes 1,2,3,4 after splitting on commas and
     * trimming. Text without brackets leaves password unchanged, and "[]" gives one empty piece,
     * so parseInt throws.
     */
    public void setPassword(String s){
        if (s.startsWith("[") && s.endsWith("]")){
            String[] nums = s.substring(1,s.length() - 1).split(",");
            password.clear();
            for (int i = 0; i < nums.length; i++) {
                password.add(Integer.parseInt(nums[i].trim()));
            }
        }
    }

    public interface OnLockResetListener{
        void onPasswordSet(List<Integer> newPasswordDigits);//设置新密码

        //第一次设置新密码，第二次确认新密码
        void onPasswordCompared(boolean isSame, List<Integer> originalDigits);
    }

    public interface OnLockVerifyListener {
        void onVerified(boolean isCorrect);
    }

}

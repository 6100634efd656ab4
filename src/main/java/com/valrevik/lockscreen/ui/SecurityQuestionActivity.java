/*
 * Lets the user pick a security question and save an answer for it or, when started with MODE 1,
 * answer the stored question to get back to password setup. onCreate reads the mode from the
 * launching intent before initView, because initView both resets stored values and styles the
 * screen by that mode. Clicks on both buttons and the question row go to onViewClicked, which
 * saves the answer in mode 0, or compares it in mode 1 and on a match opens SetPasswordActivity.
 * The question label is always read from the stored SECURITY_QUESTION index.
 */
package com.valrevik.lockscreen.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.base.BaseActivity;
import com.valrevik.lockscreen.bean.ShortcutItem;
import com.valrevik.lockscreen.util.SettingsStore;
import com.valrevik.lockscreen.widgets.SingleChoiceDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Change the security question and answer
 */
public class SecurityQuestionActivity extends BaseActivity {

    @BindView(R.id.tv_question)
    TextView mTvQuestion;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.et_answer)
    EditText mEtAnswer;
    @BindView(R.id.btn_left)
    Button mBtnLeft;
    @BindView(R.id.btn_right)
    Button mBtnRight;

    /**
     * Created on the first tap of the question row and reused afterwards, so its dismiss listener
     * is registered only once.
     */
    private SingleChoiceDialog dialog;

    // 0: set the question and answer, 1: verify the answer to retrieve the password
    private int mode = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_security_question;
    }

    public void initView() {
        // In mode 0 the stored answer is blanked and the index reset to 0 as soon as the screen
        // opens, so the label shows the first question and no answer is stored until Confirm is
        // pressed with a non-empty one.
        if (mode == 0) {
            // Clear any previous question and answer
            SettingsStore.putString("SECURITY_ANSWER","");
            SettingsStore.putInt("SECURITY_QUESTION",0);
        } else if (mode == 1) {
            // Retrieve a password when it is forgotten
            toolbar.setTitle(getString(R.string.retrieve_password));
            // The question is fixed in this mode, so the arrow that suggests a choice is hidden,
            // and onViewClicked ignores taps on the row.
            mTvQuestion.setTextColor(Color.BLACK);
            mIvArrow.setVisibility(View.GONE);
            mEtAnswer.setHint(R.string.verify_answer_hint);
            mBtnLeft.setText(android.R.string.cancel);
            mBtnRight.setText(android.R.string.ok);
        }

        String[] questions = getResources().getStringArray(R.array.security_question);
        int questionIndex = SettingsStore.getInt("SECURITY_QUESTION");
        // The stored index is used directly as an array index, so it must lie within the
        // security_question array; in mode 0 it is 0 here.
        mTvQuestion.setText(questions[questionIndex]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing MODE extra falls back to 0, the set-question flow.
            mode = intent.getIntExtra("MODE", 0);
        }

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Ask for the password input view to be removed
        EventBus.getDefault().post(new ShortcutItem("MSG_REMOVE_INPUT_PASSWORD_VIEW"));
    }

    @OnClick({R.id.btn_left, R.id.btn_right, R.id.rl_question})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                // Cancel closes the screen in either mode without saving anything.
                if (mode == 0) {
                    finish();
                } else if (mode == 1) {
                    finish();
                }
                break;
            case R.id.btn_right:
                String answer = mEtAnswer.getText().toString();
                if (mode == 0) {
                    // An empty answer is refused with a toast and the screen stays open; a
                    // non-empty one is stored exactly as typed, with no trimming.
                    if (TextUtils.isEmpty(answer)) {
                        Toast.makeText(this, R.string.empty_answer, Toast.LENGTH_SHORT).show();
                    } else {
                        SettingsStore.putString("SECURITY_ANSWER",answer);
                        finish();
                    }
                } else if (mode == 1) {
                    String correctAnswer = SettingsStore.getString("SECURITY_ANSWER");
                    // Exact match: case and spaces count, so the answer must be typed just as it
                    // was saved. An empty answer never matches, as none can be saved.
                    if (!TextUtils.isEmpty(answer) && answer.equals(correctAnswer)) {
                        // User provides the right answer.  Set Password.
                        Intent intent = new Intent(SecurityQuestionActivity.this,SetPasswordActivity.class);
                        // The new password is set for the lock type already stored, and MODE 0
                        // makes SetPasswordActivity go straight to entering a new password without
                        // first asking for the forgotten one.
                        intent.putExtra("LOCK_TYPE",SettingsStore.getInt("LOCK_TYPE"));
                        intent.putExtra("MODE",0);
                        startActivity(intent);
                        // Finishing removes this screen, so Back from the password screen does not
                        // return to the question.
                        finish();
                    } else {
                        // User provides the wrong answer
                        Toast.makeText(this, R.string.wrong_security_answer, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.rl_question:
                // The question can be changed only while setting it up; in mode 1 taps on the row
                // do nothing.
                if (mode == 0) {
                    showQuestionDialog();
                }
                break;
        }
    }

    private void showQuestionDialog() {
        if (dialog == null) {
            dialog = new SingleChoiceDialog(this, "SECURITY_QUESTION");
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The label is refreshed from the stored index on every dismissal, so it shows
                    // whatever index is under SECURITY_QUESTION when the dialog closes, whether a
                    // choice was made or it was cancelled.
                    int questionIndex = SettingsStore.getInt("SECURITY_QUESTION");
                    String[] questions = getResources().getStringArray(R.array.security_question);
                    mTvQuestion.setText(questions[questionIndex]);
                }
            });
        }

        dialog.show();
    }

}

/*
 * Shows a titled single-choice list for one setting key and stores the picked position under that
 * key. The constructor sets and binds the content view, then loads the title, options and
 * preselected index for the key. It builds the adapter before attaching the selection listener,
 * since the adapter exists only after setupList. Picking an item writes the index and dismisses
 * the dialog.
 */
package com.valrevik.lockscreen.widgets;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.adapter.SingleChoiceAdapter;
import com.valrevik.lockscreen.util.ColorUtils;
import com.valrevik.lockscreen.util.DensityUtil;
import com.valrevik.lockscreen.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceDialog extends Dialog {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_choice_list)
    RecyclerView mRvChoiceList;

    private SingleChoiceAdapter adapter;
    private List<String> choices;
    /**
     * Position shown as selected when the dialog opens.
     */
    private int selectedIndex;

    private String title;
    private final String settingKey;

    public SingleChoiceDialog(Context context, String settingKey) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_single_choice);
        ButterKnife.bind(this);

        this.settingKey = settingKey;
        loadChoices();
        setupList();
        setupListener();
    }

    private void loadChoices() {
        String[] choiceArray = new String[10];
        // Only DELAY_LOCK_SCREEN and SECURITY_QUESTION are handled. The delay list preselects the
        // stored index, while the question list always starts at 0.
        if ("DELAY_LOCK_SCREEN".equals(settingKey)) {
            title = getContext().getString(R.string.delay_lock_screen_time);
            selectedIndex = SettingsStore.getInt("DELAY_LOCK_SCREEN");
            choiceArray = ColorUtils.formatDurations(getContext()
                    .getResources().getIntArray(R.array.delay_lock_screen_duration));
        } else if ("SECURITY_QUESTION".equals(settingKey)) {
            title = getContext().getString(R.string.security_question);
            selectedIndex = 0;
            choiceArray = getContext().getResources()
                    .getStringArray(R.array.security_question);
        }

        choices = new ArrayList<>();
        for (int i = 0; i < choiceArray.length; i++) {
            choices.add(choiceArray[i]);
        }
    }

    private void setupList() {
        mTvTitle.setText(title);
        mRvChoiceList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SingleChoiceAdapter(getContext(), choices, selectedIndex);
        mRvChoiceList.setAdapter(adapter);
    }

    private void setupListener() {
        adapter.setListener(new SingleChoiceAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // The position itself is what gets stored, so it only has meaning against the
                // order of the array loaded for this key.
                SettingsStore.putInt(settingKey, position);
                dismiss();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // 限制dialog尺寸
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Caps the window at 277 by 339 dp. Math.min leaves a negative layout constant such as
        // MATCH_PARENT (-1) unchanged, since it is already the smaller value.
        layoutParams.width = Math.min(layoutParams.width, DensityUtil.dpToPx(277));
        layoutParams.height = Math.min(layoutParams.height, DensityUtil.dpToPx(339));
        window.setAttributes(layoutParams);
    }
}

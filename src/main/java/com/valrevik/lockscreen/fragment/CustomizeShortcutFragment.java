/*
 * Displays the list of shortcuts for one shortcut type and serves as the view for a
 * ShortcutPresenterImpl that it builds itself. onCreate reads the type and creates the presenter.
 * onCreateView binds the widgets, asks the presenter to refresh and sets the host toolbar title.
 * onViewCreated then asks for the hint. From then on, user actions (item, delete and bottom-button
 * clicks, edit requests, picker and permission results) are passed to the presenter, and the
 * presenter drives the screen back through the show, set and edit-mode callbacks. The adapter
 * built in showShortcuts is shared by the refresh and edit-mode callbacks.
 */
package com.valrevik.lockscreen.fragment;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.adapter.HorizontalLineDecoration;
import com.valrevik.lockscreen.adapter.ShortcutAdapter;
import com.valrevik.lockscreen.bean.ShortcutBean;
import com.valrevik.lockscreen.dialog.DialogUtils;
import com.valrevik.lockscreen.presenter.ShortcutPresenter;
import com.valrevik.lockscreen.presenter.ShortcutPresenterImpl;
import com.valrevik.lockscreen.ui.CustomizeShortcutActivity;
import com.valrevik.lockscreen.view.CallLogView;
import com.valrevik.lockscreen.widgets.AppListDialog;

import java.util.List;

/**
 * Shows the shortcut list for one shortcut type and acts as the presenter's view.
 */
public class CustomizeShortcutFragment
        extends Fragment
        implements CallLogView {

    /**
     * Created in onCreate. Every forwarded event dereferences it, so no event may arrive before
     * onCreate.
     */
    private ShortcutPresenter presenter;

    @BindView(R.id.rv_shortcut_list)
    RecyclerView mRvShortcutList;

    @BindView(R.id.btn_bottom)
    Button mBtnBottom;

    @BindView(R.id.tv_des)
    TextView mTvDes;

    @BindView(R.id.tv_shortcut_num)
    TextView mTvShortcutNum;

    /**
     * Read from the "SHORTCUT_TYPE" argument. It goes to both the presenter and the adapter, and
     * the values 0 and 1 also choose the toolbar title.
     */
    private int shortcutType;

    /**
     * Null until showShortcuts runs. startEditMode and stopEditMode dereference it as well, so
     * they share refreshShortcuts' ordering rule.
     */
    private ShortcutAdapter adapter;

    /**
     * The type is stored in the arguments Bundle rather than a field so the framework keeps it
     * when it recreates the fragment; onCreate reads it back under the same key.
     */
    public static CustomizeShortcutFragment newInstance(int type) {
        CustomizeShortcutFragment fragment = new CustomizeShortcutFragment();
        Bundle args = new Bundle();
        args.putInt("SHORTCUT_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void refreshShortcuts() {
        // The adapter exists only after showShortcuts has run, so calling this earlier throws a
        // NullPointerException.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setBottomButtonText(String text) {
        mBtnBottom.setText(text);
    }

    @Override
    public void showShortcuts(List<ShortcutBean> list) {
        mRvShortcutList.setLayoutManager(new LinearLayoutManager(getContext()));
        HorizontalLineDecoration decoration = new HorizontalLineDecoration(getContext(), 93);
        mRvShortcutList.addItemDecoration(decoration);
        adapter = new ShortcutAdapter(list, shortcutType);
        // Adapter positions go to the presenter unchanged, so the adapter and the presenter must
        // index the same list order.
        adapter.setListener(
                new ShortcutAdapter.OnShortcutClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        presenter.onItemClick(position);
                    }

                    @Override
                    public void onDeleteClick(int position) {
                        presenter.removeItem(position);
                    }
                });

        mRvShortcutList.setAdapter(adapter);
    }

    @Override
    public void showAppPicker() {
        // A fresh dialog is built on each call, and only the selected ApplicationInfo is passed on
        // to the presenter.
        AppListDialog dialog = new AppListDialog(getContext());
        dialog.setOnAppSelectedListener(
                new AppListDialog.OnAppSelectedListener() {
                    @Override
                    public void onAppSelected(ApplicationInfo info) {
                        presenter.onAppPicked(info);
                    }
                });
        dialog.show();
    }

    @Override
    public void setDescription(int resId) {
        mTvDes.setText(resId);
    }

    @Override
    public void showContactPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        // Request code 0 is the one onActivityResult matches to route the picked contact back to
        // the presenter.
        startActivityForResult(intent, 0);
    }

    @Override
    public void setShortcutCount(int count) {
        // Appending "" selects setText(CharSequence), since setText(int) would look count up as a
        // resource id.
        mTvShortcutNum.setText(count + "");
    }

    @Override
    public void startEditMode() {
        adapter.setEditMode(true);
    }

    @Override
    public void setBottomButtonVisibility(int visibility) {
        mBtnBottom.setVisibility(visibility);
    }

    @Override
    public void stopEditMode() {
        adapter.setEditMode(false);
    }

    @Override
    public void showContactsPermissionDialog() {
        DialogUtils.createPermissionDialog(getContext(), getString(R.string.permission_contacts))
                .show();
    }

    @Override
    public void showCallLogPermissionDialog() {
        DialogUtils.createPermissionDialog(getContext(), getString(R.string.permission_call_log))
                .show();
    }

    /**
     * Carries no binding annotation here. It only forwards the request, and the adapter's edit
     * state changes only through startEditMode and stopEditMode.
     */
    public void onEditClick() {
        presenter.onEditClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the contact-picker code is handled. A null Intent is skipped so the presenter never
        // receives a contact URI taken from missing data.
        switch (requestCode) {
            case 0:
                if (data != null) {
                    Uri uri = data.getData();
                    presenter.onContactPicked(uri);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built through newInstance or
        // otherwise given arguments; without them this line throws.
        shortcutType = getArguments().getInt("SHORTCUT_TYPE");
        presenter = new ShortcutPresenterImpl(this);
        // The type is set right after construction, before refresh and updateHint run later in
        // onCreateView and onViewCreated.
        presenter.setType(shortcutType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null root discards the root element's layout params, and the container
        // argument is never used.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_customize_shortcut, null);
        // Binding must come before presenter.refresh(), because the presenter's callbacks write
        // into these bound widgets.
        ButterKnife.bind(this, view);
        presenter.refresh();

        // Types 0 and 1 set a title; any other type leaves the toolbar unchanged. The cast throws
        // if the host is not a CustomizeShortcutActivity.
        if (shortcutType == 0) {
            ((CustomizeShortcutActivity) getActivity()).setToolbarTitle(
                    getString(R.string.my_app_shortcut));
        } else if (shortcutType == 1) {
            ((CustomizeShortcutActivity) getActivity()).setToolbarTitle(
                    getString(R.string.contact));
        }
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The presenter receives the same arrays after the superclass has handled them.
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The presenter alone sets this button's text and visibility, through setBottomButtonText and
     * setBottomButtonVisibility.
     */
    @OnClick(R.id.btn_bottom)
    public void onViewClicked() {
        presenter.onAddClick();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so the widgets the hint writes to are already
        // bound.
        presenter.updateHint();
    }
}

package com.valrevik.lockscreen.view;

import com.valrevik.lockscreen.bean.ShortcutBean;

import java.util.List;

/**
 * Screen for a paged call log list, with loading, empty and retry states and a selected row.
 */
public interface CallLogView {

    void hideEmpty();

    void setCallLogCount(int count);

    void showLoading();

    void setSelectedIndex(int selectedIndex);

    void hideLoading();

    void setPageIndex(int pageIndex);

    void showRetry();

    void showCallLogs(List<ShortcutBean> log);

    void showTitle(String title);

    void showEmpty();

    void clearList();

    void refreshList();
}

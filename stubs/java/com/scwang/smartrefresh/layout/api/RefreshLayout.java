// Stand-in for SmartRefreshLayout 1.x (no registry serves it): see SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

/** The layout handed to the refresh and load-more listeners. */
public interface RefreshLayout {
    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    void setNoMoreData(boolean noMoreData);

    void finishRefresh(int delayMs);

    void finishLoadMore(int delayMs);
}

// Stand-in for SmartRefreshLayout 1.x, which no registry serves: only the members the app calls.
// A frame around the list: pulling down at the list's top runs the refresh listener, pulling up
// at its bottom runs the load-more listener; finishRefresh/finishLoadMore end them after a delay.
// No header or footer is drawn.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loadingMore;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private final float pullDistance = 64 * getResources().getDisplayMetrics().density;
    private float downY;
    private boolean pulled;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    /** With no more data, pulling up loads nothing until a refresh starts over. */
    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    @Override
    public void finishRefresh(int delayMs) {
        postDelayed(() -> refreshing = false, delayMs);
    }

    @Override
    public void finishLoadMore(int delayMs) {
        postDelayed(() -> loadingMore = false, delayMs);
    }

    /** Watches every gesture (the list keeps handling it): one pull past the distance, one run. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulled = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulled && !refreshing && !loadingMore) {
            float dy = ev.getY() - downY;
            View list = getChildCount() > 0 ? getChildAt(0) : null;
            if (dy > pullDistance && enableRefresh && refreshListener != null
                    && (list == null || !list.canScrollVertically(-1))) {
                pulled = true;
                refreshing = true;
                noMoreData = false;
                refreshListener.onRefresh(this);
            } else if (-dy > pullDistance && enableLoadMore && !noMoreData && loadMoreListener != null
                    && (list == null || !list.canScrollVertically(1))) {
                pulled = true;
                loadingMore = true;
                loadMoreListener.onLoadMore(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}

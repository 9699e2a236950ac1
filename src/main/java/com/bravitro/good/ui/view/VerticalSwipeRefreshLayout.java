/*
 * SwipeRefreshLayout that decides whether a pull-down may start a refresh by checking a chosen
 * child view rather than the default target. canChildScrollUp returning true tells the base layout
 * that the child can still scroll up, so the gesture scrolls the child and no refresh starts. When
 * no child has been set, the base logic is used.
 */
package com.bravitro.good.ui.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    public View scrollUpChild;

    @Override
    public boolean canChildScrollUp() {
        if (scrollUpChild != null) {
            // Below API 14 the scroll check is done by hand.
            if (Build.VERSION.SDK_INT < 14) {
                if (scrollUpChild instanceof AbsListView) {
                    final AbsListView absListView = (AbsListView) scrollUpChild;
                    // A list can scroll up if it has rows and either the first visible row is past
                    // 0 or row 0's top sits above the top padding. For example, first position 0
                    // with top 10 and padding 16 gives true.
                    return absListView.getChildCount() > 0
                            && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                            .getTop() < absListView.getPaddingTop());
                } else {
                    boolean visible = ViewCompat.canScrollVertically(scrollUpChild, -1) || scrollUpChild.getScrollY() > 0;
                    return visible;
                }
            } else {
                // A direction of -1 asks whether the view can scroll toward its top.
                return ViewCompat.canScrollVertically(scrollUpChild, -1);
            }
        } else {
            return super.canChildScrollUp();
        }

    }

    public void setScrollUpChild(View scrollUpChild) {
        this.scrollUpChild = scrollUpChild;
    }

    protected VerticalSwipeRefreshLayout() {
        super(null);
    }

    public VerticalSwipeRefreshLayout(Context context) {
        super(context);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

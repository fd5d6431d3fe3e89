/*
 * Gives PullToRefreshBase a ListView and the edge checks its touch handling needs. Every
 * constructor registers this view as the list's scroll listener. onScroll keeps a flag of whether
 * the end is near, and onScrollStateChanged reads it when scrolling stops. setEmptyView puts the
 * empty view into the base class's frame, so it overlays the list instead of taking a row in the
 * vertical layout.
 */
package com.lanrolix.pulltorefresh.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that refreshes on a pull at its start (see PullToRefreshBase) and tells an
 * OnLastItemVisibleListener when scrolling comes to rest with the list's last item in view.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private boolean mLastItemVisible;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;

    public PullToRefreshListView(Context context) {
        super(context);
        getRefreshableView().setOnScrollListener(this);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(this);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // The XML id stays on this view; the inner list gets the framework's list id.
        listView.setId(android.R.id.list);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    /** Puts the view over the list, shown instead of the list while the adapter is empty. */
    public void setEmptyView(View emptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        // An empty view already in the frame is not added twice. One held by another ViewGroup is
        // taken out first, since a view can have only one parent.
        if (emptyView.getParent() != wrapper) {
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            wrapper.addView(emptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        getRefreshableView().setEmptyView(emptyView);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The test allows one row of slack. With 20 rows, first visible 12 and 7 visible, 12 + 7 =
        // 19 ≥ 19, so the flag is set while the last row is still just off screen. An empty list
        // never sets it.
        mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires once each time scrolling comes to rest, not on every scroll frame.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && mOnLastItemVisibleListener != null && mLastItemVisible) {
            mOnLastItemVisibleListener.onLastItemVisible();
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // An empty list, or one with no adapter, counts as ready. Otherwise the first row must be
        // at position 0 with its top not above the top padding; one scrolled up by 1 px makes the
        // list scroll instead.
        if (list.getFirstVisiblePosition() <= 0) {
            View first = list.getChildAt(0);
            return first == null || first.getTop() >= list.getListPaddingTop();
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // With 20 rows the last position is 19. The last child's bottom must sit within the height
        // minus the bottom padding, so a partly hidden last row scrolls the list first.
        int lastPosition = adapter.getCount() - 1;
        if (list.getLastVisiblePosition() >= lastPosition) {
            View last = list.getChildAt(list.getChildCount() - 1);
            return last == null || last.getBottom() <= list.getHeight() - list.getListPaddingBottom();
        }
        return false;
    }
}

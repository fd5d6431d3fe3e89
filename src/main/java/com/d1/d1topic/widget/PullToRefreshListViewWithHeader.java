/*
 * Adds no behavior to PullToRefreshListView; its three constructors only forward their arguments
 * to the base class, including an explicit refresh Mode.
 */
package com.d1.d1topic.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lanrolix.pulltorefresh.core.PullToRefreshBase;
import com.lanrolix.pulltorefresh.core.PullToRefreshListView;

public class PullToRefreshListViewWithHeader extends PullToRefreshListView {

    public PullToRefreshListViewWithHeader(Context context) {
        super(context);
    }

    public PullToRefreshListViewWithHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListViewWithHeader(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

}

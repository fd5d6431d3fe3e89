/*
 * A ScrollView subclass whose onScrollChanged checks, after every scroll step, whether the first
 * child's end is reached. The listener from setOnScrollToBottomLintener is called on every step,
 * with false as well as true.
 */
package com.d1.d1topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener after each scroll whether it now shows the bottom of its
 * content, so the page can load more below.
 */
public class BottomScrollView extends ScrollView {

    public interface OnScrollToBottomListener {
        void onScrollBottomListener(boolean isBottom);
    }

    OnScrollToBottomListener onScrollToBottomListener;

    public BottomScrollView(Context context) {
        super(context);
    }

    public BottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener onScrollToBottomListener) {
        this.onScrollToBottomListener = onScrollToBottomListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollToBottomListener != null && getChildCount() > 0) {
            // The largest scroll offset is the child height minus the view height plus the
            // vertical padding. For a child of 2000, a view of 800 and no padding this is 1200, so
            // t of 1200 or more reports true.
            int bottom = getChildAt(0).getHeight() - getHeight() + getPaddingTop() + getPaddingBottom();
            onScrollToBottomListener.onScrollBottomListener(t >= bottom);
        }
    }
}

/*
 * setViewPager builds one equal-width child per page and registers pageListener on the pager.
 * pageListener stores currentPosition and currentPositionOffset and redraws. onDraw reads these
 * two fields to place the bar. The delegate can be set before or after setViewPager, because it is
 * read on each callback.
 */
package com.d1.d1topic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d1.d1topic.R;

/**
 * 主页的标签栏：每页一个标签（有标题的页用 TextView，无标题的页用 ImageView 图标），
 * 点标签翻到该页，选中标签下的横线跟着翻页移动，翻页事件转给 setOnPageChangeListener 设入的监听。
 */
public class PagerSlidingTabStrip extends LinearLayout {

    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;

    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default, so without this line the indicator bar would never
        // be painted.
        setWillNotDraw(false);
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setColor(getResources().getColor(R.color.white));
        // Converts the bar thickness of 2dp to pixels for this screen.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
    }

    /** 按 pager 的页建标签：有标题的页是文字标签，标题为空的页是图标标签（搜索） */
    public void setViewPager(final ViewPager pager) {
        this.pager = pager;
        // The listener is added, not set, so any listeners the pager already has stay in place.
        pager.addOnPageChangeListener(pageListener);
        // Old tabs are cleared so that child index i always matches page i, which getTab and
        // onDraw rely on.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            CharSequence title = adapter.getPageTitle(i);
            // A null or empty page title gives the search icon instead of text.
            if (TextUtils.isEmpty(title)) {
                ImageView ivTab = new ImageView(getContext());
                ivTab.setImageResource(R.mipmap.nav_search_nor);
                ivTab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                tab = ivTab;
            } else {
                TextView tvTab = new TextView(getContext());
                tvTab.setText(title);
                tvTab.setGravity(Gravity.CENTER);
                tvTab.setTextColor(getResources().getColor(R.color.white));
                tvTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tab = tvTab;
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly among all tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Places the bar on the pager's current page, because no scroll callback has arrived yet.
        currentPosition = pager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /** 第 position 页的标签 View，没有时为 null */
    public View getTab(int position) {
        // The children are the tabs in page order, so a position out of range returns null.
        return getChildAt(position);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = getChildAt(currentPosition + 1);
        // While a page is dragged from position toward position+1, both edges of the bar move
        // linearly. At offset 0.25, going from a tab spanning 0-100 to one spanning 100-200, the
        // bar is drawn from 25 to 125.
        if (currentPositionOffset > 0f && next != null) {
            left = left + currentPositionOffset * (next.getLeft() - left);
            right = right + currentPositionOffset * (next.getRight() - right);
        }
        // The bar runs along the bottom edge of the strip and is indicatorHeight pixels tall.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Resets the fraction so the bar rests fully under the selected tab.
            currentPositionOffset = 0f;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };
}

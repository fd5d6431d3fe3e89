/*
 * The constructor lays a translucent bottom bar over a full-size ViewPager; the bar holds the
 * title and a row of dots. A page-selected listener refreshes the title and dots. The adapter, the
 * dots and the title all read the same items list. Auto-advance runs on a main-looper Handler:
 * scrollTask moves one page forward and reposts itself. Detaching the view cancels the pending
 * task, and attaching it again restarts the task if startScroll had been called.
 */
package com.d1.d1topic.widget.advertise;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d1.d1topic.app.ui.AdvertDetailActivity;
import com.d1.d1topic.utils.DisplayOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 翻图片，底部一条显示当前图的标题和右侧的圆点指示。
 * startScroll() 后每 5 秒自动翻到下一张；点图片打开 AdvertDetailActivity（url、title）。
 */
public class ImageBanner extends RelativeLayout {

    private static final long SCROLL_DELAY = 5000;

    private final ViewPager viewPager;
    private final TextView tvTitle;
    private final LinearLayout lyIndicator;
    private final List<BannerItem> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Records that startScroll was called, so onAttachedToWindow can restart the task when the
     * view is attached again.
     */
    private boolean isScrolling = false;

    public ImageBanner(Context context) {
        this(context, null);
    }

    public ImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout lyBottom = new LinearLayout(context);
        lyBottom.setOrientation(LinearLayout.HORIZONTAL);
        lyBottom.setGravity(Gravity.CENTER_VERTICAL);
        // Translucent black, so the image shows through behind the title.
        lyBottom.setBackgroundColor(0x66000000);
        int padding = dp(8);
        lyBottom.setPadding(padding, padding / 2, padding, padding / 2);
        LayoutParams bottomLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(lyBottom, bottomLp);

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        lyBottom.addView(tvTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        lyIndicator = new LinearLayout(context);
        lyIndicator.setOrientation(LinearLayout.HORIZONTAL);
        lyBottom.addView(lyIndicator, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showItem(position);
            }
        });
    }

    /** 换上新的一组图，从第一张开始显示；返回自身，可接着 startScroll() */
    public ImageBanner setSource(List<BannerItem> source) {
        // The items are copied, so later changes to the caller's list only reach the banner
        // through another setSource call. Null acts as an empty list.
        items.clear();
        if (source != null) {
            items.addAll(source);
        }
        lyIndicator.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(4);
            lyIndicator.addView(dot, lp);
        }
        // Setting the adapter again, together with POSITION_NONE in getItemPosition, makes the
        // pager drop its old pages and build new ones from the new items.
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0, false);
        // Sets the title and dots for item 0 directly, so they are correct even if no
        // page-selected callback follows.
        showItem(0);
        return this;
    }

    /** 开始自动翻页（只有一张图时不翻） */
    public void startScroll() {
        isScrolling = true;
        // Removing the task first keeps exactly one scrollTask pending, however many times
        // startScroll or onAttachedToWindow run.
        handler.removeCallbacks(scrollTask);
        // With zero or one item nothing is scheduled, but isScrolling stays true.
        if (items.size() > 1) {
            handler.postDelayed(scrollTask, SCROLL_DELAY);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isScrolling) {
            startScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending page turn while the banner is off the window. isScrolling is left
        // set so that attaching again resumes scrolling.
        handler.removeCallbacks(scrollTask);
    }

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                // Wraps around after the last page: with 3 items, page 2 becomes (2+1)%3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size());
                // Reposts only while more than one item remains, so the loop ends by itself after
                // a new source with one item or none.
                handler.postDelayed(this, SCROLL_DELAY);
            }
        }
    };

    private void showItem(int position) {
        // A position out of range, such as 0 on an empty source, only clears the title.
        if (position < 0 || position >= items.size()) {
            tvTitle.setText("");
            return;
        }
        tvTitle.setText(items.get(position).title);
        for (int i = 0; i < lyIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Each dot gets a new oval background: solid white for the current item and
            // translucent white for the others.
            dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            lyIndicator.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final BannerItem item = items.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(item.imgUrl, imageView, DisplayOption.getNewsOption());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An item with no link url does nothing when tapped.
                    if (TextUtils.isEmpty(item.url)) {
                        return;
                    }
                    Intent intent = new Intent(getContext(), AdvertDetailActivity.class);
                    intent.putExtra("url", item.url);
                    intent.putExtra("title", item.title);
                    getContext().startActivity(intent);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale when the data changes, so the pager rebuilds
            // all pages from items.
            return POSITION_NONE;
        }
    };
}

package com.lanrolix.pulltorefresh.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A picture and a line of text shown in place of a list while the list has no rows.
 */
public class EmptyView extends LinearLayout {

    private ImageView ivEmpty;
    private TextView tvEmpty;

    public EmptyView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        ivEmpty = new ImageView(context);
        addView(ivEmpty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvEmpty = new TextView(context);
        tvEmpty.setGravity(Gravity.CENTER);
        tvEmpty.setTextColor(Color.GRAY);
        tvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvEmpty.setText("暂无数据");
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        addView(tvEmpty, textParams);
    }

    /**
     * Places this view beside the list (in the list's parent) and makes it the list's empty view,
     * in place of an empty view the list had before.
     */
    public void addToListView(ListView listView) {
        View old = listView.getEmptyView();
        if (old != null && old != this && old.getParent() instanceof ViewGroup) {
            ((ViewGroup) old.getParent()).removeView(old);
        }
        ViewParent parent = listView.getParent();
        if (getParent() == null && parent instanceof ViewGroup) {
            ViewGroup.LayoutParams params = parent instanceof FrameLayout
                    ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) parent).addView(this, params);
        }
        listView.setEmptyView(this);
    }

    /** Shows the picture and the text (resource ids). */
    public void showView(int imageRes, int textRes) {
        ivEmpty.setImageResource(imageRes);
        tvEmpty.setText(textRes);
    }
}

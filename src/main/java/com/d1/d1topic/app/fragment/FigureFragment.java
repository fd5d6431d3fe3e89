/*
 * A news list of type 人物 with its own empty-list text; the no-argument constructor keeps
 * NewsFragment's defaults.
 */
package com.d1.d1topic.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * 人物
 */
public class FigureFragment extends NewsFragment {
    @SuppressLint("ValidFragment")
    public FigureFragment() {
    }

    @SuppressLint("ValidFragment")
    public FigureFragment(Context context) {
        super(context);
        setNewsType("人物");
        setEmptyMsg("没有相关人物");
    }
}

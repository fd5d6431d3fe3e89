/*
 * Configures NewsFragment to show the "头条" news type, with "没有相关新闻" as its empty-list message.
 */
package com.d1.d1topic.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * 新闻
 */
public class TopicFragment extends NewsFragment {
    @SuppressLint("ValidFragment")
    public TopicFragment(){}

    @SuppressLint("ValidFragment")
    public TopicFragment(Context context) {
        super(context);
        setNewsType("头条");
        setEmptyMsg("没有相关新闻");
    }
}

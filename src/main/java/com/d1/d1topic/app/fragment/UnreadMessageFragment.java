/*
 * Lists the items from DataProvider.getSubscribes() through UnreadMessageAdapter without any
 * network request. Refresh and load-more only end the pull-to-refresh indicator.
 */
package com.d1.d1topic.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.d1.d1topic.app.DataProvider;
import com.d1.d1topic.app.adapter.UnreadMessageAdapter;

/**
 * 未读消息
 */
public class UnreadMessageFragment extends BaseRefreshFragment {

    @SuppressLint("ValidFragment")
    public UnreadMessageFragment(){}

    @SuppressLint("ValidFragment")
    public UnreadMessageFragment(Context context) {
        adapter = new UnreadMessageAdapter(context, DataProvider.getSubscribes());
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh() {
        // Nothing is reloaded, so the pull gesture is ended at once and the indicator does not
        // stay spinning.
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void loadMore() {
        pullToRefreshListView.onRefreshComplete();
    }
}

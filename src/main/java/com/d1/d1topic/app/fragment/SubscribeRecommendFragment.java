/*
 * Configures MyRefreshFragment to page through recommended subscriptions. It requests 50 per page
 * for the logged-in user and parses each item as a SubscribeModel for a SubscribeAdapter. Only the
 * constructor that takes a Context sets the adapter and the request; the no-argument one leaves
 * both unset.
 */
package com.d1.d1topic.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.app.adapter.SubscribeAdapter;
import com.d1.d1topic.globle.GlobalConstant;
import com.d1.d1topic.http.Urls;
import com.d1.d1topic.model.NewsModel;
import com.d1.d1topic.model.SubscribeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 为你推荐
 */
public class SubscribeRecommendFragment extends MyRefreshFragment {
    List<NewsModel> subscribeModels = new ArrayList<NewsModel>();
    Context mContext;

    @SuppressLint("ValidFragment")
    public SubscribeRecommendFragment(){}

    @SuppressLint("ValidFragment")
    public SubscribeRecommendFragment(Context context) {
        this.mContext = context;
        adapter = new SubscribeAdapter(context, subscribeModels);
        setUrl(Urls.RECOM_SUBSC_LIST);
        setParam("pageSize","50");
        setParam("subscribeType", GlobalConstant.SUBSCR_RECOMMEND);
        // setParam returns an object that supports setClass, which sets the type the response
        // items are parsed into.
        setParam("userId", AppContext.getApplication().getLoginUserId()).setClass(SubscribeModel.class);
    }

}

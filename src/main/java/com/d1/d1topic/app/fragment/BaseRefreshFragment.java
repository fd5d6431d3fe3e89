package com.d1.d1topic.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.adapter.BaseRefreshAdapter;
import com.d1.d1topic.globle.GlobalConstant;
import com.d1.d1topic.model.NewsModel;
import com.lanrolix.pulltorefresh.core.PullToRefreshBase;
import com.lanrolix.pulltorefresh.core.PullToRefreshListView;

/**
 * A fragment showing one pull-to-refresh list over adapter: pulling down calls refresh(), reaching
 * the end of the list calls loadMore() (also when pulling is off). Subclasses set adapter before
 * the view is built and add their headers and first load in init().
 */
public abstract class BaseRefreshFragment extends BaseFragment {

    protected BaseRefreshAdapter adapter;
    protected ListView listView;
    protected PullToRefreshListView pullToRefreshListView;
    // The next page to ask for, from 1.
    protected int pageNo = 1;
    // Whether the last page was full, so that another may follow.
    protected boolean hasMore = false;
    // The text of the placeholder row shown when a list comes back empty.
    protected String emptyMsg = "暂无内容";

    public BaseRefreshFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list is built once; a fragment shown again gets the same list with its rows.
        if (mView != null) {
            return mView;
        }
        mView = inflater.inflate(R.layout.fragment_refresh_list, container, false);
        pullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.lv_refresh);
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMore();
            }
        });
        init();
        pullToRefreshListView.setAdapter(adapter);
        return mView;
    }

    /**
     * The row shown alone when a list comes back empty: type "7" with emptyMsg.
     */
    public NewsModel getEmptyItem() {
        NewsModel emptyItem = new NewsModel(GlobalConstant.NEWS_EMPTY);
        emptyItem.setEmptyMsg(emptyMsg);
        return emptyItem;
    }

    /**
     * Runs once the list is built, before the adapter is set: add headers, start the first load.
     */
    public abstract void init();

    /**
     * Loads page 1 again.
     */
    public abstract void refresh();

    /**
     * Loads the next page, if there is one.
     */
    public abstract void loadMore();
}

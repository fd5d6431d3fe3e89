package com.d1.d1topic.app.fragment;

import android.annotation.SuppressLint;

import com.d1.d1topic.app.adapter.BaseRefreshAdapter;
import com.lanrolix.http.CustomAsyncHttpClient;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.RequestModel;
import com.lanrolix.http.RequestParams;
import com.lanrolix.http.ResponeModel;
import com.lanrolix.http.utils.JsonUtil;
import com.lanrolix.pulltorefresh.core.PullToRefreshBase;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A paged list loaded from url: each page POSTs the params plus pageNo (from 1). By default the
 * rows are parsed into the row class; page 1 replaces the adapter's rows, later pages append, and
 * a page of pageSize rows (50 unless set) means another may follow. A handler set with
 * setResponseHandler does the parsing and paging itself instead.
 */
public class MyRefreshFragment extends BaseRefreshFragment {

    private static final int DEFAULT_PAGE_SIZE = 50;

    private String url;
    private Class<?> cls;
    private Map<String, String> params = new LinkedHashMap<String, String>();
    private CustomAsyncResponehandler responseHandler;
    private PullToRefreshBase.Mode refreshMode;
    private boolean autoRefresh = true;
    // True while a page is being loaded, so that scrolling asks for no second one.
    private boolean isLoading = false;

    @SuppressLint("ValidFragment")
    public MyRefreshFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public MyRefreshFragment(BaseRefreshAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public MyRefreshFragment setUrl(String url) {
        this.url = url;
        return this;
    }

    public MyRefreshFragment setClass(Class<?> cls) {
        this.cls = cls;
        return this;
    }

    public MyRefreshFragment setParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public MyRefreshFragment setResponseHandler(CustomAsyncResponehandler responseHandler) {
        this.responseHandler = responseHandler;
        return this;
    }

    public MyRefreshFragment setRefreshMode(PullToRefreshBase.Mode mode) {
        this.refreshMode = mode;
        if (pullToRefreshListView != null) {
            pullToRefreshListView.setMode(mode);
        }
        return this;
    }

    /**
     * Whether the list loads page 1 by itself once built (true unless set).
     */
    public MyRefreshFragment setAutoRfresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        return this;
    }

    @Override
    public void init() {
        if (refreshMode != null) {
            pullToRefreshListView.setMode(refreshMode);
        }
        if (autoRefresh) {
            refresh();
        }
    }

    @Override
    public void refresh() {
        pageNo = 1;
        loadPage();
    }

    @Override
    public void loadMore() {
        if (hasMore && !isLoading) {
            loadPage();
        }
    }

    private void loadPage() {
        isLoading = true;
        RequestParams requestParams = new RequestParams();
        for (Map.Entry<String, String> param : params.entrySet()) {
            requestParams.put(param.getKey(), param.getValue());
        }
        requestParams.put("pageNo", pageNo + "");
        RequestModel requestModel = new RequestModel();
        requestModel.setUrl(url);
        requestModel.setParams(requestParams);
        requestModel.setCls(cls);
        // The list's own refresh indicator shows the loading.
        requestModel.setShowDialog(false);
        new CustomAsyncHttpClient(getActivity()).post(requestModel, pageHandler);
    }

    private int getPageSize() {
        try {
            return Integer.parseInt(params.get("pageSize"));
        } catch (NumberFormatException e) {
            return DEFAULT_PAGE_SIZE;
        }
    }

    private CustomAsyncResponehandler pageHandler = new CustomAsyncResponehandler() {
        @Override
        public void onStart() {
            if (responseHandler != null) {
                responseHandler.onStart();
            }
        }

        @Override
        public void onSuccess(ResponeModel baseModel) {
            if (responseHandler != null) {
                responseHandler.onSuccess(baseModel);
                return;
            }
            if (baseModel.isStatus()) {
                List<?> datas = JsonUtil.convertJsonToList(baseModel.getResultData(), cls);
                if (datas != null && !datas.isEmpty()) {
                    if (pageNo == 1) {
                        adapter.setData(datas);
                    } else {
                        adapter.addAll(datas);
                    }
                    pageNo++;
                    hasMore = datas.size() >= getPageSize();
                } else {
                    // An empty page 1 empties the list; an empty later page keeps what is shown.
                    if (pageNo == 1) {
                        adapter.clear();
                    }
                    hasMore = false;
                }
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            if (responseHandler != null) {
                responseHandler.onFailure(error, content);
            }
        }

        @Override
        public void onFinish() {
            isLoading = false;
            if (responseHandler != null) {
                responseHandler.onFinish();
            } else if (pullToRefreshListView != null) {
                pullToRefreshListView.onRefreshComplete();
            }
        }
    };
}

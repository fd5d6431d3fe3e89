/*
 * Shows the user's subscriptions in a pull-to-refresh list, with a header row that opens
 * AddSubscribeActivity. A refresh clears the shared list and requests live subscriptions. When
 * that request finishes, its onFinish asks for the first page of 50 recommended subscriptions.
 * Recommended items are appended after a single divider item, and loadMore fetches later pages
 * into the same list. The first load runs once, and only after init has finished and refreshFlag
 * has been set.
 */
package com.d1.d1topic.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.app.adapter.SubscribeAdapter;
import com.d1.d1topic.app.ui.AddSubscribeActivity;
import com.d1.d1topic.globle.GlobalConstant;
import com.d1.d1topic.http.HttpRequest;
import com.d1.d1topic.model.NewsModel;
import com.d1.d1topic.model.SubscLiveModel;
import com.d1.d1topic.model.SubscribeModel;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;
import com.lanrolix.http.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅
 */
public class SubscribeFragment extends BaseRefreshFragment {
    /**
     * Next page of recommendations to request. It starts at 1, is reset by refresh, and rises only
     * after a non-empty page arrives.
     */
    private int pageNo = 1;
    /**
     * Backing list shared with the adapter, kept in this order: live items, then the divider, then
     * recommended items.
     */
    List<NewsModel> subscribeModels = new ArrayList<NewsModel>();
	/**
	 * Guards baseRefresh so that the automatic first load happens only once.
	 */
	private boolean isFirstIn = true;
	private boolean isFinishInit = false;
	public boolean refreshFlag = false;
    Context mContext;

    @SuppressLint("ValidFragment")
    public SubscribeFragment(){}

    @SuppressLint("ValidFragment")
    public SubscribeFragment(Context context) {
        this.mContext = context;
        // Passes the same list instance to the adapter, so later clear and addAll calls show up
        // after notifyDataSetChanged.
        adapter = new SubscribeAdapter(context, subscribeModels);
    }

    @Override
    public void init() {
		// A fragment the system rebuilt with the no-argument constructor has no context or adapter yet.
		if (mContext == null) {
			mContext = getContext();
			adapter = new SubscribeAdapter(mContext, subscribeModels);
		}
        View headerView = View.inflate(mContext, R.layout.widget_header_add_subscribe, null);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddSubscribeActivity.class);
                mContext.startActivity(intent);
            }
        });
        listView.addHeaderView(headerView);
        isFinishInit = true;
        // Starts the first load here if refreshFlag was set before the view was ready.
        baseRefresh();
    }

	@Override
	public void baseRefresh(){
		// All three conditions must hold. If refreshFlag is set after init, only a later
		// baseRefresh call from outside triggers the load, and isFirstIn then blocks any repeat.
		if (isFinishInit && refreshFlag && isFirstIn){
			isFirstIn = false;
			refresh();
		}
	}

    @Override
	public void refresh() {
        subscribeModels.clear();
        // Notifies the adapter at once, so the list never draws stale rows while the new request
        // is pending.
        adapter.notifyDataSetChanged();
        pageNo = 1;
        // Recommendations are not requested here; they are chained from this handler's onFinish.
        httpRequest.getSubscListLive("0", "3", AppContext.getApplication().getLoginUserId(), subscribeHandler);
    }

    @Override
	public void loadMore() {
		if (hasMore) {
			showToast("加载更多");
            // Requests page pageNo through recomSubhandler, so the new results are appended rather
            // than replacing the list.
            HttpRequest.getInstance(getContext()).getSubscList(pageNo + "", "50", GlobalConstant.SUBSCR_RECOMMEND, AppContext.getApplication().getLoginUserId(), recomSubhandler);
		}
	}


    CustomAsyncResponehandler subscribeHandler = new CustomAsyncResponehandler(){
		@Override
		public void onSuccess(ResponeModel baseModel) {
			if (baseModel.isStatus()){
				List<SubscLiveModel> liveModels = JsonUtil.convertJsonToList(baseModel.getResultData(),SubscLiveModel.class);
				if (liveModels!= null && !liveModels.isEmpty()){
					for (SubscLiveModel liveModel:liveModels){
						liveModel.setType(GlobalConstant.SUBSCRIBE);
					}
					// Live items go in first; recommendations follow them from the chained
					// request.
					subscribeModels.addAll(liveModels);
					adapter.notifyDataSetChanged();
				}
			}
		}
		@Override
        public void onFailure(Throwable error, String content) {
			
		}
		@Override
		public void onFinish() {
			super.onFinish();
			httpRequest.getSubscList(pageNo+"", "50", GlobalConstant.SUBSCR_RECOMMEND, AppContext.getApplication().getLoginUserId(), recomSubhandler);
		}
	};
	
	CustomAsyncResponehandler recomSubhandler = new CustomAsyncResponehandler(){
		@Override
		public void onSuccess(ResponeModel baseModel) {
			if (baseModel.isStatus()){
				List<SubscribeModel> recommedSubscribeModels = JsonUtil.convertJsonToList(baseModel.getResultData(),SubscribeModel.class);
				if (recommedSubscribeModels != null && !recommedSubscribeModels.isEmpty()){
					// The divider is added only with the first page, so it appears once, between
					// live and recommended items.
					if (pageNo == 1){
						subscribeModels.add(new SubscribeModel(GlobalConstant.SUBSCRIBE_DIVIDE));
					}
					for (SubscribeModel recommedSubscribeModel:recommedSubscribeModels){
						recommedSubscribeModel.setType(GlobalConstant.SUBSCRIBE_RECOMMEND);
					}
                    // A full page signals more may follow. For example, 50 items sets hasMore,
                    // while 30 items clears it and stops loadMore.
                    if(recommedSubscribeModels.size() >= 50) {
                        hasMore = true;
                    }else {
                        hasMore = false;
                    }
                    // Advances the page only when items arrived, so an empty reply repeats
                    // nothing.
                    pageNo++;
                    subscribeModels.addAll(recommedSubscribeModels);
				} else {
					hasMore = false;
				}
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			
		}
		@Override
		public void onFinish() {
			super.onFinish();
			// 完成刷新
			pullToRefreshListView.onRefreshComplete();
			// onSuccess adds recommendations without notifying, so the adapter is refreshed here.
			adapter.notifyDataSetChanged();
		}
	} ;
}

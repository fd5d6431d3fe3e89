/*
 * Runs the search screen: a text field with clear and search buttons, a saved search history, a
 * banner carousel, and a child list fragment that shows results. A search from the button or from
 * a tapped history row first moves the word to the front of the saved history and redraws it, then
 * passes the word to the child list and refreshes it. refreshHandler writes the results into an
 * adapter shared with that child and updates the child's pageNo and hasMore directly. The banner
 * is requested only on the first baseRefresh.
 */
package com.d1.d1topic.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.adapter.CommonAdapter;
import com.d1.d1topic.app.ui.BaseActivity;
import com.d1.d1topic.globle.GlobalConstant;
import com.d1.d1topic.http.Urls;
import com.d1.d1topic.model.BannerModel;
import com.d1.d1topic.model.News;
import com.d1.d1topic.model.NewsModel;
import com.d1.d1topic.model.NewsSimpleModel;
import com.d1.d1topic.utils.LoginShared;
import com.d1.d1topic.widget.advertise.BannerItem;
import com.d1.d1topic.widget.advertise.ImageBanner;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;
import com.lanrolix.http.utils.JsonUtil;
import com.lanrolix.pulltorefresh.core.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */

public class SearchFragment extends BaseFragment {
	EditText etSearch;
	ImageView ivClear;
	TextView tvSearch;
	// 搜索历史
	LinearLayout lySearchHistory;
	FrameLayout lyClearSearchHistory;
	TextView tvClearSearchHistory;

	/**
	 * Child list that sends the search request; it starts with no request and loads only when
	 * search calls refresh.
	 */
	MyRefreshFragment searchNewsList;

	ImageBanner imageBanner;

	private List<BannerModel> bannerModels = null;
	/**
	 * Shared with searchNewsList, so refreshHandler's changes appear in the child's list.
	 */
	CommonAdapter adapter;

	boolean isFirstIn = true;

	/**
	 * Returns the cached view when there is one, so the layout, listeners and child fragment are
	 * not built twice. loginShared must be set before initHistory reads the saved history.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (mView != null) {
			return mView;
		}
		mView = inflater.inflate(R.layout.fragment_search, null);
		loginShared = LoginShared.getInstance(getActivity());
		initView();
		initListener();
		initHistory(getSearchHistory());
		imageBanner.getViewPager().getCurrentItem();
		return mView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void initView() {
		etSearch = (EditText) getView(R.id.et_search);
		ivClear = (ImageView) getView(R.id.iv_clear);
		tvSearch = (TextView) getView(R.id.tv_search);
		lySearchHistory = (LinearLayout) getView(R.id.ly_search_history);
		lyClearSearchHistory = (FrameLayout) getView(R.id.ly_clear_search_history);
		tvClearSearchHistory = (TextView) getView(R.id.tv_clear_search_history);
		imageBanner = (ImageBanner) getView(R.id.sib_indicator_right_with_text);

		// Created here and passed to the child fragment, so both work on one data list.
		adapter = new CommonAdapter(getContext(), new ArrayList<NewsModel>());

		// 搜索新闻列表
		searchNewsList = new MyRefreshFragment(adapter);

		// Pull-to-refresh and automatic refresh are off, so results appear only after an explicit
		// search.
		searchNewsList.setUrl(Urls.SEARCH_NEWS)
				.setClass(News.class)
				.setResponseHandler(refreshHandler)
				.setRefreshMode(PullToRefreshBase.Mode.DISABLED)
				.setAutoRfresh(false);

		getChildFragmentManager().beginTransaction().replace(R.id.ly_container, searchNewsList).commit();

	}

	/**
	 * Requests the banner only on the first call; later calls do nothing.
	 */
	@Override
	public void baseRefresh() {
		if (isFirstIn) {
			isFirstIn = false;
			httpRequest.getBennerList("头条", "1", bannerListHandler);
		}
	}

	/**
	 * Clears the old rows first so a redraw does not duplicate them; a null or empty history hides
	 * the clear button and adds no rows.
	 */
	private void initHistory(List<String> histories) {
		lySearchHistory.removeAllViews();
		if (histories != null && histories.size() > 0) {
			lyClearSearchHistory.setVisibility(View.VISIBLE);
		} else {
			lyClearSearchHistory.setVisibility(View.GONE);
			return;
		}
		for (final String history : histories) {
			LinearLayout lyHistory = (LinearLayout) View.inflate(getActivity(), R.layout.item_search_history, null);
			TextView tvCity = (TextView) lyHistory.findViewById(R.id.tv_city);
			tvCity.setText(history);
			// A tapped row runs the same steps as the search button: fill the field, move the
			// cursor to the end, promote the word in history, search, and hide the history panels.
			lyHistory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					etSearch.setText(history);
					etSearch.setSelection(history.length());
					addToHistory(history);
					search(history);
					lySearchHistory.setVisibility(View.GONE);
					lyClearSearchHistory.setVisibility(View.GONE);
				}
			});
			lySearchHistory.addView(lyHistory);
		}
	}

	/**
	 * Puts the word first, then removes its first earlier copy. For example, [a, b, c] with "b"
	 * becomes [b, a, b, c] and then [b, a, c]. The list is then trimmed, saved and redrawn.
	 */
	private void addToHistory(String searchWord) {
		List<String> histories = getSearchHistory();
		histories.add(0, searchWord);
		if (histories.size() > 1) {
			for (int i = 1; i < histories.size(); i++) {
				if (searchWord.equals(histories.get(i))) {
					histories.remove(i);
					break;
				}
			}
		}
		// Removes one entry at index MAX_HISTORY; one is enough when the saved list was within the
		// limit, since it grew by at most one.
		if (histories.size() > GlobalConstant.MAX_HISTORY) {
			histories.remove(GlobalConstant.MAX_HISTORY);
		}

		loginShared.saveInterestHistory(histories);
		initHistory(histories);
	}

	/**
	 * Returns an empty list instead of null, so addToHistory can always insert.
	 */
	private List<String> getSearchHistory() {
		List<String> histories = loginShared.getInterestHistory();
		if (histories == null) {
			histories = new ArrayList<String>();
		}
		return histories;
	}

	CustomAsyncResponehandler bannerListHandler = new CustomAsyncResponehandler() {
		@Override
		public void onSuccess(ResponeModel baseModel) {
			if (baseModel.isStatus()) {
				bannerModels = JsonUtil.convertJsonToList(baseModel.getResultData(), BannerModel.class);
				if (bannerModels != null && !bannerModels.isEmpty()) {
					initAdvertise();
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
		}
	};

	/**
	 * Hides the soft keyboard after starting the request so the results are not covered.
	 */
	private void search(String searchWord) {
		searchNewsList.setParam("searchText", searchWord);
		searchNewsList.refresh();
		((BaseActivity) getActivity()).hideSoftInput();
	}

	/**
	 * One listener serves all four views and tells them apart by identity.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == ivClear) {
				etSearch.setText("");
			} else if (v == tvSearch) {
				String searchWord = etSearch.getText().toString();
				if (TextUtils.isEmpty(searchWord)) {
					showToast("请输入搜索内容");
				} else {
					addToHistory(searchWord);
					search(searchWord);
					lySearchHistory.setVisibility(View.GONE);
					lyClearSearchHistory.setVisibility(View.GONE);
				}
			} else if (v == tvClearSearchHistory) {
				clearSearchHistory();
			} else if (v == etSearch) {
				// Tapping the text field shows the history panels again after a search has hidden
				// them.
				lySearchHistory.setVisibility(View.VISIBLE);
				lyClearSearchHistory.setVisibility(View.VISIBLE);
			}
		}
	};

	private void initListener() {
		// Shown at first; the text watcher hides them as soon as the text becomes empty.
		ivClear.setVisibility(View.VISIBLE);
		tvSearch.setVisibility(View.VISIBLE);
		tvSearch.setOnClickListener(onClickListener);
		ivClear.setOnClickListener(onClickListener);
		tvClearSearchHistory.setOnClickListener(onClickListener);
		etSearch.setOnClickListener(onClickListener);
		etSearch.addTextChangedListener(textWatcher);

	}

	/**
	 * The redraw with an empty list hides the clear button; the empty list is also saved so the
	 * history stays cleared.
	 */
	private void clearSearchHistory() {
		initHistory(new ArrayList<String>());
		loginShared.saveInterestHistory(new ArrayList<String>());
	}

	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The clear and search buttons are visible only while the field holds text.
			if (s.length() > 0) {
				ivClear.setVisibility(View.VISIBLE);
				tvSearch.setVisibility(View.VISIBLE);
			} else {
				ivClear.setVisibility(View.GONE);
				tvSearch.setVisibility(View.GONE);
			}
		}
	};

	private void initAdvertise() {
		List<BannerItem> list = new ArrayList<>();
		for (int i = 0; i < bannerModels.size(); i++) {
			BannerItem item = new BannerItem();
			item.imgUrl = bannerModels.get(i).getImg();
			item.title = bannerModels.get(i).getContent();
			item.url = bannerModels.get(i).getUrl();
			list.add(item);
		}
		imageBanner.setSource(list).startScroll();
	}

	/**
	 * Drives the child's paging state: page 1 replaces the results, later pages append them, and a
	 * full page of 50 leaves hasMore true.
	 */
	public CustomAsyncResponehandler refreshHandler = new CustomAsyncResponehandler() {
		@Override
		public void onSuccess(ResponeModel baseModel) {
			if (baseModel.isStatus()) {
				News news = JsonUtil.convertJsonToObject(baseModel.getResultData(), News.class);
				if (TextUtils.isEmpty(news.getNews())) {
					adapter.clear();
					adapter.notifyDataSetChanged();
					searchNewsList.pullToRefreshListView.onRefreshComplete();// 完成刷新
					return;
				}

				List<NewsSimpleModel> datas = JsonUtil.convertJsonToList(news.getNews(), NewsSimpleModel.class);
				if (datas != null && !datas.isEmpty()) {
					for (NewsSimpleModel newsModel : datas) {
						newsModel.setType(GlobalConstant.NEWS_SEARCH);
					}

					if (searchNewsList.pageNo == 1) {
						adapter.setData(datas);
					} else {
						adapter.addAll(datas);
					}
					searchNewsList.pageNo++;

					adapter.notifyDataSetChanged();

					if (datas.size() >= 50) {
						searchNewsList.hasMore = true;
					} else {
						searchNewsList.hasMore = false;
					}

					adapter.notifyDataSetChanged();

				} else {
					// An empty first page empties the results; an empty later page keeps them and ends paging.
					if (searchNewsList.pageNo == 1) {
						adapter.clear();
					}
					searchNewsList.hasMore = false;
					adapter.notifyDataSetChanged();
					searchNewsList.pullToRefreshListView.onRefreshComplete();// 完成刷新

				}
			} else {
				// A reply whose status is false empties the results.
				adapter.clear();
				adapter.notifyDataSetChanged();

			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// The reply may arrive after this fragment has left its activity, so the toast is
			// shown only while an activity is attached.
			if (getActivity() != null) {
				((BaseActivity) getActivity()).showToast(R.string.loaddatafailed);
			}

		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Clears the child's refresh indicator on both success and failure.
			searchNewsList.pullToRefreshListView.onRefreshComplete();// 完成刷新
		}
	};

}

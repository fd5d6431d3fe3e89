/*
 * Shows a pageable news list for one news type and subtype, with a banner carousel and an optional
 * city switcher in the list header. Setters called before init choose what is loaded, and init
 * builds the header and then triggers the first load through baseRefresh, which fires only once.
 * refresh and loadMore send page requests whose replies go to newsHandler, which uses pageNo and
 * hasMore to replace or append rows in the shared adapter. Banner data comes back separately
 * through bannerListHandler. responehandler handles a different reply shape, holding news and ads,
 * and spreads the ads through the list.
 */
package com.d1.d1topic.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.app.adapter.CommonAdapter;
import com.d1.d1topic.app.ui.BaseActivity;
import com.d1.d1topic.app.ui.SwitchCityActivity;
import com.d1.d1topic.globle.GlobalConstant;
import com.d1.d1topic.http.HttpRequest;
import com.d1.d1topic.model.AdvertiseModel;
import com.d1.d1topic.model.BannerModel;
import com.d1.d1topic.model.News;
import com.d1.d1topic.model.NewsModel;
import com.d1.d1topic.model.NewsModel2;
import com.d1.d1topic.model.NewsSimpleModel;
import com.d1.d1topic.widget.advertise.BannerItem;
import com.d1.d1topic.widget.advertise.ImageBanner;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;
import com.lanrolix.http.utils.JsonUtil;
import com.lanrolix.pulltorefresh.core.PullToRefreshBase;
import com.lanrolix.pulltorefresh.ui.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻
 */

public class NewsFragment extends BaseRefreshFragment {

	EmptyView emptyView;
	ImageBanner imageBanner;

	PullToRefreshBase.Mode mode = null;
	HttpRequest httpRequest = null;

	/**
	 * Together with isFinishInit and refreshFlag, guarantees baseRefresh starts the automatic
	 * first load only once.
	 */
	private boolean isFirstIn = true;
	private boolean isFinishInit = false;
	/**
	 * Set from outside; baseRefresh loads nothing until it is true, so the owner decides when this
	 * fragment may load.
	 */
	public boolean refreshFlag = false;
	private String newsType = null;
	private String newsSubType = null;
	private boolean isCityVisible = false;
	/**
	 * Kept across init calls so a rebuilt header can show the last banner result without a new
	 * request.
	 */
	private List<BannerModel> bannerModels = null;
	/**
	 * Filled only from a page-1 reply in responehandler and reused for later pages, so ads keep
	 * rotating as pages are appended.
	 */
	private List<AdvertiseModel> advertiseModels = new ArrayList<AdvertiseModel>();

	/**
	 * Leaves mContext, adapter and httpRequest null; init creates them from the host activity.
	 */
	@SuppressLint("ValidFragment")
	public NewsFragment() {
		super();
	}

	Context mContext;

	/**
	 * Creates the adapter and request client at once, so init skips its own setup.
	 */
	@SuppressLint("ValidFragment")
	public NewsFragment(Context context) {
		this.mContext = context;
		adapter = new CommonAdapter(mContext);
		httpRequest = HttpRequest.getInstance(mContext);
	}

	@Override
	public void init() {
		// A fragment the system rebuilt with the no-argument constructor has no context, adapter or client yet.
		if (mContext == null) {
			mContext = getActivity();
			adapter = new CommonAdapter(mContext);
			httpRequest = HttpRequest.getInstance(mContext);
		}

		emptyView = new EmptyView(getActivity());
		emptyView.addToListView(listView);
		emptyView.showView(R.mipmap.emptylist_icon, R.string.loaddatafailed);

		// The header is added to the list, so the banner and the city switcher scroll with the
		// news rows.
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.widget_header, null);
		listView.addHeaderView(header);
		imageBanner = (ImageBanner) header.findViewById(R.id.sib_indicator_right_with_text);
		imageBanner.setVisibility(View.VISIBLE);
		// Banners already held from an earlier reply are shown right away; otherwise
		// bannerListHandler fills the carousel when its request returns.
		if (bannerModels != null && !bannerModels.isEmpty()) {
			initAdvertise();
		}

		if (isCityVisible) {
			FrameLayout lyCity = (FrameLayout) header.findViewById(R.id.ly_city);
			lyCity.setVisibility(View.VISIBLE);
			lyCity.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jump2Activity(null, SwitchCityActivity.class);
				}
			});
		}
		// Must be set before baseRefresh, or the first load would be skipped.
		isFinishInit = true;
		baseRefresh();
	}

	/**
	 * Loads only when init has finished, the owner has set refreshFlag, and no automatic load has
	 * happened yet; calling it again afterwards does nothing.
	 */
	@Override
	public void baseRefresh() {
		if (isFinishInit && refreshFlag && isFirstIn) {
			isFirstIn = false;
			refresh();
		}
	}

	/**
	 * Read by refresh and loadMore, so it must be set before the first load.
	 */
	public NewsFragment setNewsType(String newsType) {
		this.newsType = newsType;
		return this;
	}

	public NewsFragment setEmptyMsg(String msg) {
		this.emptyMsg = msg;
		return this;
	}

	public NewsFragment setNewsSubType(String subTpye) {
		this.newsSubType = subTpye;
		return this;
	}

	/**
	 * Read only in init, so changing it later has no effect on a header that is already built.
	 */
	public NewsFragment setCityVisibled(boolean visibled) {
		this.isCityVisible = visibled;
		return this;
	}

	/**
	 * Resetting pageNo to 1 makes newsHandler replace the rows instead of appending; the page size
	 * sent is 50, the same number the handler compares against to set hasMore.
	 */
	@Override
	public void refresh() {
		pageNo = 1;
		httpRequest.getNewsByType(newsType, newsSubType, pageNo + "", "50", AppContext.getApplication().getLoginUserId(),
				newsHandler);
		// 获取轮播图，显示在滚动条
		httpRequest.getBennerList(newsType, "1", bannerListHandler);
	}

	/**
	 * isIdle is false between a request's onStart and onFinish, so a scroll during a load does not
	 * request the same page twice.
	 */
	@Override
	public void loadMore() {
		if (hasMore) {
			if (isIdle) {
				showToast("加载更多");
				httpRequest.getNewsByType(newsType, newsSubType, pageNo + "", "50",
						AppContext.getApplication().getLoginUserId(), newsHandler);
			}
		} else {
			showToast("无更多内容");
		}
	}

	/**
	 * Maps each banner record's image, text and link into a carousel item and starts
	 * auto-scrolling.
	 */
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
	 * A failed reply is ignored, so the carousel keeps whatever it showed before.
	 */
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

	// 是否加载完成
	boolean isIdle = true;

	/**
	 * Handles list replies in which news and ads arrive mixed in server order.
	 */
	public CustomAsyncResponehandler newsHandler = new CustomAsyncResponehandler() {
		@Override
		public void onStart() {
			isIdle = false;
			super.onStart();
		};

		@Override
		public void onSuccess(ResponeModel baseModel) {
			if (baseModel.isStatus()) {
				List<NewsModel> datas = new ArrayList<NewsModel>();

				// 将新闻和广告按照顺序，取出存入 datas 中
				List<NewsModel2> dataList = JsonUtil.convertJsonToList(baseModel.getResultData(), NewsModel2.class);
				if (dataList != null && !dataList.isEmpty()) {
					for (NewsModel2 newsModel : dataList) {
						// An entry with no URL is taken as a news item, and one with a URL as an
						// ad, so their order in the list follows the reply.
						if (TextUtils.isEmpty(newsModel.getUrl())) {
							// 是新闻
							NewsSimpleModel simpleModel = new NewsSimpleModel();
							simpleModel.setCollect(newsModel.getCollect());
							simpleModel.setCommNum(newsModel.getCommNum());
							simpleModel.setCreateDate(newsModel.getCreateDate());
							simpleModel.setImg(newsModel.getImg());
							simpleModel.setNewsId(newsModel.getNewsId());
							simpleModel.setTitle(newsModel.getTitle());
							simpleModel.setReaded(newsModel.getReaded());
							simpleModel.setType(GlobalConstant.NEWS_SEARCH);
							datas.add(simpleModel);
						} else {
							// 是广告
							AdvertiseModel advertiseModel = new AdvertiseModel();
							advertiseModel.setType(GlobalConstant.NEWS_ADVERTISE);
							advertiseModel.setImg(newsModel.getImg());
							advertiseModel.setUrl(newsModel.getUrl());
							advertiseModel.setName(newsModel.getTitle());
							datas.add(advertiseModel);
						}
					}

					if (!datas.isEmpty()) {
						// pageNo is 1 only straight after refresh, so page 1 replaces the list and
						// later pages are appended.
						if (pageNo == 1) {
							adapter.setData(datas);
						} else {
							adapter.addAll(datas);
						}
						// Moves to the next page only after data arrives, so loadMore asks for the
						// page after the last one received.
						pageNo++;

						adapter.notifyDataSetChanged();

						// A full page of 50 entries may mean more exist; for example, 50 sets
						// hasMore to true and 37 sets it to false.
						if (datas.size() >= 50) {
							hasMore = true;
						} else {
							hasMore = false;
						}

					} else {
						hasMore = false;
						adapter.clear();
						adapter.addData(getEmptyItem());
						adapter.notifyDataSetChanged();
						pullToRefreshListView.onRefreshComplete();

						((BaseActivity) mContext).showToast(R.string.loaddatafailed);
					}
				} else {
					hasMore = false;
					
					// An empty first page shows the empty placeholder row, while an empty later
					// page keeps the rows already loaded and only ends paging.
					if (pageNo == 1) {
						adapter.clear();
						adapter.addData(getEmptyItem());
						adapter.notifyDataSetChanged();
					}
					
					pullToRefreshListView.onRefreshComplete();

					((BaseActivity) mContext).showToast(R.string.loaddatafailed);
				}

			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			((BaseActivity) mContext).showToast(R.string.loaddatafailed);
		}

		// Always clears the pull indicator and frees isIdle, whether the request succeeded or
		// failed.
		@Override
		public void onFinish() {
			super.onFinish();
			pullToRefreshListView.onRefreshComplete();// 完成刷新
			isIdle = true;
		}
	};

	// 将广告插入新闻列表中
	private void insertAdvertise(List<AdvertiseModel> advertiseModels) {
		if (advertiseModels == null || advertiseModels.isEmpty()) {
			return;
		}
		List<NewsModel> datas = adapter.getData();
		for (int i = 11, j = 0; i < datas.size(); i += 11) {
			if (!GlobalConstant.NEWS_ADVERTISE.equals(datas.get(i).getType())) {
				datas.add(i, advertiseModels.get(j++ % advertiseModels.size()));
			}
		}
	}

	/**
	 * Handles replies that carry news and ads as separate JSON strings inside one object.
	 */
	public CustomAsyncResponehandler responehandler = new CustomAsyncResponehandler() {
		@Override
		public void onSuccess(ResponeModel baseModel) {
			if (baseModel.isStatus()) {
				News news = JsonUtil.convertJsonToObject(baseModel.getResultData(), News.class);
				// An empty news string clears the list and stops before the paging state changes.
				if (TextUtils.isEmpty(news.getNews())) {
					adapter.clear();
					adapter.notifyDataSetChanged();
					pullToRefreshListView.onRefreshComplete();

					((BaseActivity) mContext).showToast(R.string.loaddatafailed);
					return;
				}

				List<NewsSimpleModel> newses = JsonUtil.convertJsonToList(news.getNews(), NewsSimpleModel.class);
				if (newses != null && !newses.isEmpty()) {
					for (NewsSimpleModel newsModel : newses) {
						newsModel.setType(GlobalConstant.NEWS_SEARCH);
					}

					// Ads are parsed only with page 1 and kept in advertiseModels, so later pages
					// reuse the same ads.
					if (pageNo == 1) {
						adapter.setData(newses);
						if (!TextUtils.isEmpty(news.getAds())) {
							advertiseModels = JsonUtil.convertJsonToList(news.getAds(), AdvertiseModel.class);
							if (advertiseModels != null && !advertiseModels.isEmpty()) {
								for (AdvertiseModel advertiseModel : advertiseModels) {
									advertiseModel.setType(GlobalConstant.NEWS_ADVERTISE);
								}
							}
						}
					} else {
						adapter.addAll(newses);
					}

					// Runs after the new rows are added, so ads are spread over the whole list and
					// not just the new page.
					insertAdvertise(advertiseModels);

					pageNo++;

					adapter.notifyDataSetChanged();

					if (newses.size() >= 50) {
						hasMore = true;
					} else {
						hasMore = false;
					}

				}
			} else {
				adapter.clear();
				adapter.notifyDataSetChanged();

				((BaseActivity) mContext).showToast(R.string.loaddatafailed);

			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			((BaseActivity) mContext).showToast(R.string.loaddatafailed);

		}

		@Override
		public void onFinish() {
			super.onFinish();
			pullToRefreshListView.onRefreshComplete();// 完成刷新
		}
	};

}

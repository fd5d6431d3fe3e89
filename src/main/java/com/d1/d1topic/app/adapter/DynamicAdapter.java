/*
 * Binds NewsSimpleModel rows into the normal news item layout with image, title, comment count and
 * a collect icon. getView reuses cached child views, fills them from the model and lets
 * initCollection set the icon and its click request from the model's collect value. A collect
 * request that succeeds updates the model and rebinds the list, so the icon and the next request
 * follow the stored state. A row tap opens NewsDetailActivity with the news id under "action" and
 * the image address under "extra".
 */
package com.d1.d1topic.app.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.app.ui.BaseActivity;
import com.d1.d1topic.app.ui.NewsDetailActivity;
import com.d1.d1topic.http.HttpRequest;
import com.d1.d1topic.model.NewsSimpleModel;
import com.d1.d1topic.utils.DisplayOption;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DynamicAdapter extends BaseRefreshAdapter {

	public DynamicAdapter(Context context) {
		super(context);
	}

	public DynamicAdapter(Context context, List datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_normal, null);
			holder = new ViewHolder();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tvNews = (TextView) convertView.findViewById(R.id.tv_news);
			holder.tvCommentCount = (TextView) convertView.findViewById(R.id.tv_comment_count);
			holder.ivCollection = (ImageView) convertView.findViewById(R.id.iv_collection);
			holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
			// The info line is made visible once, when the view is inflated; nothing below changes
			// it, so it stays visible on every reused row.
			holder.tvInfo.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final NewsSimpleModel model = (NewsSimpleModel) mList.get(position);
		// An empty or null image address shows the default logo, so a reused row drops the
		// previous image.
		if(!TextUtils.isEmpty(model.getImg())){
			ImageLoader.getInstance().displayImage(model.getImg(), holder.ivPic,DisplayOption.getIconOption());
		}else {
			holder.ivPic.setImageResource(R.mipmap.icon_defult_company_logo);
		}
		holder.tvNews.setText(model.getTitle());
		holder.tvCommentCount.setText(model.getCommNum());

		// The adapter's own context is passed on, and initCollection's toasts cast it to
		// BaseActivity.
		initCollection(holder, mContext, model);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("action", model.getNewsId());
				bundle.putString("extra", model.getImg());
				((BaseActivity)mContext).jump2Activity(bundle, NewsDetailActivity.class);

			}
		});
		return convertView;
	}


	/**
	 * "1" means collected; any other value, null included, shows the not-collected icon. A click
	 * sends the opposite code ("2" to remove, "1" to add). A status true flips the model and has
	 * the list rebind its rows. onFailure leaves the model unchanged.
	 */
	private void initCollection(final ViewHolder holder, final Context context, final NewsSimpleModel newsSimpleModel) {
		if ("1".equals(newsSimpleModel.getCollect())) {
			// The icon bitmap is decoded from resources again on every bind of a collected row.
			holder.ivCollection.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_collected));
			holder.ivCollection.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The removal request sends the news id and the logged-in user id taken from
					// AppContext.
					HttpRequest.getInstance(context).collect("2", newsSimpleModel.getNewsId(), AppContext.getApplication().getLoginUserId(), new CustomAsyncResponehandler() {
						@Override
						public void onSuccess(ResponeModel baseModel) {
							if (baseModel.isStatus()) {
								((BaseActivity) context).showToast("已取消收藏");
								newsSimpleModel.setCollect("2");
								// Rebinding each shown row from its own model swaps the listener,
								// so the next tap sends the reverse request.
								notifyDataSetChanged();
							}
						}

						// Failure only shows a toast; the collected icon and its listener remain,
						// so a later tap retries.
						@Override
						public void onFailure(Throwable error, String content) {
							((BaseActivity) context).showToast("取消收藏失败");
						}
					});
				}
			});
		} else {
			holder.ivCollection.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_collected_not));
			holder.ivCollection.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Adding sends "1"; on a true status the toast confirms and the model becomes
					// "1", which the rebind shows as the collected icon.
					HttpRequest.getInstance(context).collect("1", newsSimpleModel.getNewsId(), AppContext.getApplication().getLoginUserId(), new CustomAsyncResponehandler() {
						@Override
						public void onSuccess(ResponeModel baseModel) {
							if (baseModel.isStatus()) {
								((BaseActivity) context).showToast("已收藏");
								newsSimpleModel.setCollect("1");
								notifyDataSetChanged();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							((BaseActivity) context).showToast("收藏失败");
						}
					});
				}
			});
		}
	}


	/**
	 * Cached child views of one row, stored in the view's tag.
	 */
	class ViewHolder {
		public ImageView ivPic;
		public TextView tvNews;
		public TextView tvCommentCount;
		public ImageView ivCollection;
		public TextView tvInfo;
	}
}

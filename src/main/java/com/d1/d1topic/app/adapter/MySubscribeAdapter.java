/*
 * Lists the user's subscriptions with head image, company name, a subscriber count and a subscribe
 * button. A subscribed row's button sends an unsubscribe request, and a true status removes that
 * model from the list and rebinds, so the row disappears rather than changing its label. Rows not
 * marked subscribed show "订阅" with no click action. A row tap opens SubscribeDetailsActivity with
 * the company user id.
 */
package com.d1.d1topic.app.adapter;

import android.content.Context;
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
import com.d1.d1topic.app.ui.SubscribeDetailsActivity;
import com.d1.d1topic.http.HttpRequest;
import com.d1.d1topic.model.SubscribeModel;
import com.d1.d1topic.utils.DecimalUtil;
import com.d1.d1topic.utils.DisplayOption;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MySubscribeAdapter extends BaseRefreshAdapter {
	ViewHolder holder;

	public MySubscribeAdapter(Context context) {
		super(context);
	}

	public MySubscribeAdapter(Context context, List datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_subscribe_recommend, null);
			holder = new ViewHolder();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_message);
			holder.tvSubscribe = (TextView) convertView.findViewById(R.id.tv_subscribe);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SubscribeModel subscribeModel = (SubscribeModel) mList.get(position);
		holder.tvTitle.setText(subscribeModel.getCompanyName());
		// A count that is null or not an integer stays 0, since the parse failure is swallowed.
		int subNum = 0;
		try {
			subNum = Integer.parseInt(subscribeModel.getSubscribeNum());
		}catch (Exception e){
		}
		// Counts above 10000 are shown in units of 10000: 25000 becomes 2.5, passed to
		// DecimalUtil.getOne. Exactly 10000 takes the other branch and shows "10000人订阅".
		if(subNum>10000){
			holder.tvMessage.setText(DecimalUtil.getOne(subNum/10000f)+"万人订阅");
		}else {
			holder.tvMessage.setText(subNum+"人订阅");
		}
		if (SubscribeModel.SUBSCRIBED.equals(subscribeModel.getIsSubscribed())) {
			holder.tvSubscribe.setText("已订阅");
			// Each bind writes the state back, leaving the model holding exactly SUBSCRIBED or
			// SUBSC_NOT.
			subscribeModel.setIsSubscribed(SubscribeModel.SUBSCRIBED);
			holder.tvSubscribe.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HttpRequest.getInstance(mContext).subscribe(subscribeModel.getCompanyUserId(),"2", AppContext.getApplication().getLoginUserId(), new CustomAsyncResponehandler() {
						@Override
						public void onSuccess(ResponeModel baseModel) {
							if(baseModel.isStatus()){
								// Removal goes by the captured model rather than the position, so
								// rows that shifted before the response don't change which item is
								// removed.
								mList.remove(subscribeModel);
								notifyDataSetChanged();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							((BaseActivity)mContext).showToast("取消订阅失败");
						}
					});
				}
			});
		} else {
			holder.tvSubscribe.setText("订阅");
			subscribeModel.setIsSubscribed(SubscribeModel.SUBSC_NOT);
			// Clearing the listener stops a recycled subscribed row's handler from firing for this
			// item.
			holder.tvSubscribe.setOnClickListener(null);
		}
		if(!TextUtils.isEmpty(subscribeModel.getHeadImg())){
			ImageLoader.getInstance().displayImage(subscribeModel.getHeadImg(), holder.ivPic,DisplayOption.getIconOption());
		}else {
			holder.ivPic.setImageResource(R.mipmap.icon_defult_company_logo);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("action", subscribeModel.getCompanyUserId());
				((BaseActivity) mContext).jump2Activity(b, SubscribeDetailsActivity.class);
			}
		});
		return convertView;
	}

	class ViewHolder {
		public ImageView ivPic;
		public TextView tvTitle;
		public TextView tvMessage;
		public TextView tvSubscribe;
	}
}

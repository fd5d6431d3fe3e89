/*
 * Shows saved news items with image, title and collection date, plus a checkbox used in a manager
 * mode to pick items for deletion. Selection lives in each CollectionModel's isNeedDelete value,
 * "1" for picked and "2" otherwise; sellectAll writes it for every item, the checkbox listener
 * writes it for one, and each bind reads it back to set the box. switchManagerMode only flips
 * whether the boxes are visible. A row tap opens NewsDetailActivity with the news id and image
 * address.
 */
package com.d1.d1topic.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.ui.BaseActivity;
import com.d1.d1topic.app.ui.NewsDetailActivity;
import com.d1.d1topic.model.CollectionModel;
import com.d1.d1topic.utils.DisplayOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectionAdapter extends BaseRefreshAdapter {
	/**
	 * Starts false, so boxes stay hidden until switchManagerMode is first called.
	 */
	boolean isManagerMode = false;

	public CollectionAdapter(Context context) {
		super(context);
	}

	public CollectionAdapter(Context context, List datas) {
		super(context, datas);
	}

	/**
	 * Returns the new mode after flipping it and rebinding, so callers can update their own
	 * controls from the result.
	 */
	public boolean switchManagerMode() {
		isManagerMode = !isManagerMode;
		notifyDataSetChanged();
		return isManagerMode;
	}

	public void sellectAll(boolean isAll) {
		// An empty list is left alone and causes no rebind.
		if (!mList.isEmpty()) {
			String isDel = "2";
			if (isAll) {
				isDel = "1";
			}
			for (int i = 0; i < mList.size(); i++) {
				((CollectionModel) mList.get(i)).setIsNeedDelete(isDel);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final CollectionModel collectionModel = (CollectionModel) mList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_collection, null);
			holder = new ViewHolder();
			holder.cbSelected = (CheckBox) convertView.findViewById(R.id.cb_selected);
			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvCollectionTime = (TextView) convertView.findViewById(R.id.tv_collection_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (!TextUtils.isEmpty(collectionModel.getImg())) {
			ImageLoader.getInstance().displayImage(collectionModel.getImg(),
					holder.ivPic, DisplayOption.getNewsOption());
		} else {
			holder.ivPic
					.setImageResource(R.mipmap.img_default_pic);
		}
		holder.tvTitle.setText(collectionModel.getTitle());
		holder.tvCollectionTime.setText(collectionModel.getCollectDate());
		// a recycled view still carries the previous item's listener
		holder.cbSelected.setOnCheckedChangeListener(null);
		// Only "1" checks the box; null or any other value leaves it unchecked. The box is set
		// while no listener is attached, so setting it writes to no model.
		if ("1".equals(collectionModel.getIsNeedDelete())) {
			holder.cbSelected.setChecked(true);
		} else {
			holder.cbSelected.setChecked(false);
		}
		// The new listener captures this row's model, so a toggle sets that item to "1" or "2"
		// directly, without a rebind.
		holder.cbSelected
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							collectionModel.setIsNeedDelete("1");
						} else {
							collectionModel.setIsNeedDelete("2");
						}
					}
				});

		if (isManagerMode) {
			holder.cbSelected.setVisibility(View.VISIBLE);
		} else {
			holder.cbSelected.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("action", collectionModel.getNewsId());
				b.putString("extra", collectionModel.getImg());
				((BaseActivity) mContext).jump2Activity(b, NewsDetailActivity.class);

			}
		});
		return convertView;
	}

	class ViewHolder {
		CheckBox cbSelected;
		ImageView ivPic;
		TextView tvTitle;
		TextView tvCollectionTime;
	}
}

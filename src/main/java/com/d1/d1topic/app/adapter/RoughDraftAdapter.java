/*
 * Builds draft rows from PublishNewsModel entries in mList. The manager flag, toggled by
 * switchManagerMode, shows or hides each row's checkbox on the next redraw. The checkbox writes
 * straight into the draft's isNeedDelete, and sellectAll overwrites that field on every draft, so
 * the caller reads the marked drafts back from getData. A row tap goes through the host
 * BaseActivity, so the context must be one.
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
import com.d1.d1topic.app.ui.PublishActivity;
import com.d1.d1topic.model.PublishNewsModel;
import com.d1.d1topic.utils.DisplayOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Drafts (草稿). In manager mode each row shows a checkbox that marks it for deletion through
 * isNeedDelete ("1" marked, "2" not). A row tap opens the draft in PublishActivity.
 */
public class RoughDraftAdapter extends BaseRefreshAdapter {
	boolean isManagerMode = false;

	public RoughDraftAdapter(Context context) {
		super(context);
	}

	public RoughDraftAdapter(Context context, List datas) {
		super(context, datas);
	}

	/**
	 * Shows or hides the checkbox on every row and returns the new mode.
	 */
	public boolean switchManagerMode() {
		// notifyDataSetChanged redraws the visible rows so that getView applies the new checkbox
		// visibility.
		isManagerMode = !isManagerMode;
		notifyDataSetChanged();
		return isManagerMode;
	}

	/**
	 * Marks or unmarks every draft.
	 */
	public void sellectAll(boolean isAll) {
		// On an empty list no field is set and no redraw is requested.
		if (!mList.isEmpty()) {
			String isDel = isAll ? "1" : "2";
			for (int i = 0; i < mList.size(); i++) {
				((PublishNewsModel) mList.get(i)).setIsNeedDelete(isDel);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The draft is final so that this bind's checkbox and click listeners capture the model at
		// this position.
		final PublishNewsModel draft = (PublishNewsModel) mList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rough_draft, null);
			holder = new ViewHolder();
			holder.cbSelected = (CheckBox) convertView.findViewById(R.id.cb_selected);
			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvExtract = (TextView) convertView.findViewById(R.id.tv_extract);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (!TextUtils.isEmpty(draft.getImg())) {
			ImageLoader.getInstance().displayImage(draft.getImg(), holder.ivPic, DisplayOption.getNewsOption());
		} else {
			holder.ivPic.setImageResource(R.mipmap.img_default_pic);
		}
		holder.tvTitle.setText(draft.getTitle());
		holder.tvExtract.setText(draft.getExtract());
		// The old listener is removed before setChecked. Otherwise setting the state on a recycled
		// row would fire the previous row's listener and write onto another draft. For example, a
		// row reused from marked draft 0 to show unmarked draft 5 would set draft 0 to "2".
		holder.cbSelected.setOnCheckedChangeListener(null);
		// Any value other than "1", null included, shows as unchecked.
		holder.cbSelected.setChecked("1".equals(draft.getIsNeedDelete()));
		holder.cbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				draft.setIsNeedDelete(isChecked ? "1" : "2");
			}
		});
		// Visibility is set on every bind, so a mode switch also reaches rows created before it.
		holder.cbSelected.setVisibility(isManagerMode ? View.VISIBLE : View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// PublishActivity edits a draft when it gets the draft id as "action".
				Bundle b = new Bundle();
				b.putString("action", draft.getDraftId());
				((BaseActivity) mContext).jump2Activity(b, PublishActivity.class);
			}
		});
		return convertView;
	}

	class ViewHolder {
		CheckBox cbSelected;
		ImageView ivPic;
		TextView tvTitle;
		TextView tvExtract;
	}
}

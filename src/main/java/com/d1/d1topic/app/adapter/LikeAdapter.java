/*
 * Builds the rows of a like list from LikeModel entries in BaseRefreshAdapter's mList and reuses
 * row views through a ViewHolder kept on the row's tag. Tapping a row opens NewsDetailActivity
 * through the host BaseActivity, with the news id under "action" and the news image under "extra".
 * The adapter's context must therefore be a BaseActivity.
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
import com.d1.d1topic.app.ui.BaseActivity;
import com.d1.d1topic.app.ui.NewsDetailActivity;
import com.d1.d1topic.model.LikeModel;
import com.d1.d1topic.utils.DisplayOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 赞列表：谁赞了我的哪条新闻，点击打开该新闻
 */
public class LikeAdapter extends BaseRefreshAdapter {

    public LikeAdapter(Context context) {
        super(context);
    }

    public LikeAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row. It is inflated once and its three views are cached
        // in a ViewHolder on the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_like, null);
            holder = new ViewHolder();
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LikeModel model = (LikeModel) mList.get(position);
        // A null or empty head image URL shows the default logo. Setting it here also replaces any
        // picture left over from a recycled row.
        if (!TextUtils.isEmpty(model.getHeadImg())) {
            ImageLoader.getInstance().displayImage(model.getHeadImg(), holder.ivPic, DisplayOption.getIconOption());
        } else {
            holder.ivPic.setImageResource(R.mipmap.icon_defult_company_logo);
        }
        holder.tvName.setText(model.getNickName());
        holder.tvTitle.setText("赞了你的新闻：" + model.getTitle());
        // The listener is replaced on every bind, so a recycled row opens the news it shows now
        // and not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("action", model.getNewsId());
                b.putString("extra", model.getImg());
                ((BaseActivity) mContext).jump2Activity(b, NewsDetailActivity.class);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView ivPic;
        TextView tvName;
        TextView tvTitle;
    }
}

/*
 * Builds or reuses one list row for a user activity entry, showing the kind of action, when it
 * happened, any text written, and the news title and picture. Tapping the row opens that news
 * item. handle inflates item_user_live only when no recycled view is given and keeps its child
 * views in a ViewHolder stored as the view's tag, so later calls only rebind data. The row expects
 * newsModel to be a UserLiveModel and the context to be a BaseActivity.
 */
package com.d1.d1topic.app.adapter.news;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.ui.BaseActivity;
import com.d1.d1topic.app.ui.NewsDetailActivity;
import com.d1.d1topic.model.NewsModel;
import com.d1.d1topic.model.UserLiveModel;
import com.d1.d1topic.utils.DisplayOption;
import com.d1.d1topic.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 行类型 "10"：个人动态（评论、收藏、点赞了哪条新闻），点击打开该新闻
 */
public class UserLiveItem implements ShowItemInterface {

    public UserLiveItem() {
    }

    @Override
    public View handle(Context context, View convertView, NewsModel newsModel) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so the holder is built once here and
        // stored as the tag; reused rows skip the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_live, null);
            holder = new ViewHolder();
            holder.tvLiveType = (TextView) convertView.findViewById(R.id.tv_live_type);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast assumes only UserLiveModel rows reach this item; any other NewsModel throws
        // ClassCastException.
        final UserLiveModel model = (UserLiveModel) newsModel;
        if (UserLiveModel.LIVE_COMMENT.equals(model.getLiveType())) {
            holder.tvLiveType.setText("评论了");
        } else if (UserLiveModel.LIVE_COLLECT.equals(model.getLiveType())) {
            holder.tvLiveType.setText("收藏了");
        } else {
            holder.tvLiveType.setText("赞了");
        }
        // The date is cleared first because the row may be recycled; if parsing then fails, the
        // previous row's date would otherwise stay.
        holder.tvDate.setText("");
        // A null or non-numeric live date makes parseLong throw, which leaves the date blank.
        try {
            holder.tvDate.setText(TimeUtils.getDate(Long.parseLong(model.getLiveDate())));
        } catch (Exception ignored) {
            // 没有时间时留空
        }
        holder.tvContent.setText(model.getContent());
        // The text is hidden when empty, so entries without text take no space.
        holder.tvContent.setVisibility(TextUtils.isEmpty(model.getContent()) ? View.GONE : View.VISIBLE);
        holder.tvTitle.setText(model.getTitle());
        if (!TextUtils.isEmpty(model.getImg())) {
            ImageLoader.getInstance().displayImage(model.getImg(), holder.ivPic, DisplayOption.getNewsOption());
        } else {
            holder.ivPic.setImageResource(R.mipmap.img_default_pic);
        }
        // A new listener is set on every bind and captures this row's model, so a recycled view
        // opens the current item rather than an old one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the news id under "action" and the image under "extra";
                // the cast requires the context to be a BaseActivity.
                Bundle bundle = new Bundle();
                bundle.putString("action", model.getNewsId());
                bundle.putString("extra", model.getImg());
                ((BaseActivity) context).jump2Activity(bundle, NewsDetailActivity.class);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvLiveType;
        TextView tvDate;
        TextView tvContent;
        TextView tvTitle;
        ImageView ivPic;
    }
}

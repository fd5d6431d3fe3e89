/*
 * Draws one news item from a subscribed company: company logo and name, title, comment count and
 * date. The picture and the row tap are handed to NewsItem.showPicAndOpen, which opens
 * NewsDetailActivity. The model must be a SubscLiveModel.
 */
package com.d1.d1topic.app.adapter.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.model.NewsModel;
import com.d1.d1topic.model.SubscLiveModel;
import com.d1.d1topic.utils.DisplayOption;
import com.d1.d1topic.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * "3"：已订阅企业的一条新闻（企业名、标题、图片、时间），点击打开新闻详情
 */
public class SubscLiveItem implements ShowItemInterface {

    public SubscLiveItem() {
    }

    @Override
    public View handle(Context context, View convertView, NewsModel newsModel) {
        ViewHolder holder;
        // A reused row whose tag holds some other holder type is replaced by a fresh inflation, so
        // the cast only happens on rows this item built.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subsc_live, null);
            holder = new ViewHolder();
            holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.tvCompany = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tvComment = (TextView) convertView.findViewById(R.id.tv_comment_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SubscLiveModel model = (SubscLiveModel) newsModel;
        holder.tvCompany.setText(model.getCompanyName());
        holder.tvTitle.setText(model.getTitle());
        // A null or empty count shows as "0评论".
        holder.tvComment.setText((TextUtils.isEmpty(model.getCommNum()) ? "0" : model.getCommNum()) + "评论");
        // createDate is parsed as a long. Any failure blanks the time, so a recycled row does not
        // keep the old date.
        try {
            holder.tvTime.setText(TimeUtils.getDate(Long.parseLong(model.getCreateDate())));
        } catch (Exception e) {
            holder.tvTime.setText("");
        }
        // A null or empty logo URL shows the default logo, which also clears an image left from a
        // recycled row.
        if (!TextUtils.isEmpty(model.getHeadImg())) {
            ImageLoader.getInstance().displayImage(model.getHeadImg(), holder.ivLogo, DisplayOption.getIconOption());
        } else {
            holder.ivLogo.setImageResource(R.mipmap.icon_defult_company_logo);
        }
        NewsItem.showPicAndOpen(context, convertView, holder.ivPic, model.getNewsId(), model.getImg());
        return convertView;
    }

    static class ViewHolder {
        ImageView ivLogo;
        TextView tvCompany;
        TextView tvTime;
        TextView tvTitle;
        ImageView ivPic;
        TextView tvComment;
    }
}

/*
 * Draws an ordinary news row from a NewsSimpleModel: picture, title, comment count and formatted
 * date. showPicAndOpen is package-visible, and CompanyNewsItem and SubscLiveItem also call it. All
 * three rows therefore open NewsDetailActivity the same way, with the news id as "action" and the
 * image URL as "extra". The host context must be a BaseActivity.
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
import com.d1.d1topic.model.NewsSimpleModel;
import com.d1.d1topic.utils.DisplayOption;
import com.d1.d1topic.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 类型 "5"：普通新闻行（图、标题、评论数、时间），点开新闻详情
 */
public class NewsItem implements ShowItemInterface {

    @Override
    public View handle(final Context context, View convertView, NewsModel model) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_normal, null);
            holder = new ViewHolder();
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tvNews = (TextView) convertView.findViewById(R.id.tv_news);
            holder.tvCommentCount = (TextView) convertView.findViewById(R.id.tv_comment_count);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
            // The collection icon is hidden once, at inflation. Recycled rows keep it hidden
            // because nothing here shows it again.
            convertView.findViewById(R.id.iv_collection).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsSimpleModel news = (NewsSimpleModel) model;
        showPicAndOpen(context, convertView, holder.ivPic, news.getNewsId(), news.getImg());
        holder.tvNews.setText(news.getTitle());
        // A null or empty count is displayed as "0".
        holder.tvCommentCount.setText(TextUtils.isEmpty(news.getCommNum()) ? "0" : news.getCommNum());
        holder.tvInfo.setText(getDate(news.getCreateDate()));
        return convertView;
    }

    /** The news picture (hidden when there is none); a click on the row opens the news detail. */
    static void showPicAndOpen(final Context context, View row, ImageView ivPic, final String newsId,
                               final String img) {
        // Visibility is set both ways on every call, because a recycled row may have hidden the
        // picture for news that had no image.
        if (!TextUtils.isEmpty(img)) {
            ivPic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(img, ivPic, DisplayOption.getNewsOption());
        } else {
            ivPic.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so a recycled row opens the news it shows now.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("action", newsId);
                bundle.putString("extra", img);
                ((BaseActivity) context).jump2Activity(bundle, NewsDetailActivity.class);
            }
        });
    }

    /**
     * Long.parseLong throws NumberFormatException for null as well as for non-numeric text, so in
     * both cases the row shows an empty date.
     */
    private String getDate(String createDate) {
        try {
            return TimeUtils.getDate(Long.parseLong(createDate));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    static class ViewHolder {
        ImageView ivPic;
        TextView tvNews;
        TextView tvCommentCount;
        TextView tvInfo;
    }
}

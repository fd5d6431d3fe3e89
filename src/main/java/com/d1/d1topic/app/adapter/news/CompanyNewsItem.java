/*
 * Draws one news row on a company page. It shows the title and an info line that joins the
 * formatted date and the comment count. The picture and the tap that opens NewsDetailActivity are
 * handed to NewsItem.showPicAndOpen. The model must be a NewsSimpleModel.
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
import com.d1.d1topic.model.NewsSimpleModel;
import com.d1.d1topic.utils.TimeUtils;

/**
 * "11"：企业页上这家企业自己的一条新闻（标题、图片、时间、评论数），点击打开新闻详情
 */
public class CompanyNewsItem implements ShowItemInterface {

    public CompanyNewsItem() {
    }

    @Override
    public View handle(Context context, View convertView, NewsModel newsModel) {
        ViewHolder holder;
        // A convertView whose tag is not this class's ViewHolder, such as a row built by another
        // item type, is dropped and a new row is inflated. This way the cast below only sees rows
        // this item built.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_company_news, null);
            holder = new ViewHolder();
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsSimpleModel model = (NewsSimpleModel) newsModel;
        holder.tvTitle.setText(model.getTitle());
        // A missing comment count counts as zero, so a null commNum gives "0评论".
        String info = (TextUtils.isEmpty(model.getCommNum()) ? "0" : model.getCommNum()) + "评论";
        // When createDate parses, the date and two spaces go in front of the count. When it does
        // not, info keeps only the count.
        try {
            info = TimeUtils.getDate(Long.parseLong(model.getCreateDate())) + "  " + info;
        } catch (Exception e) {
        }
        holder.tvInfo.setText(info);
        // Uses the same picture and click handling as NewsItem, so a tap opens NewsDetailActivity
        // with the news id and image.
        NewsItem.showPicAndOpen(context, convertView, holder.ivPic, model.getNewsId(), model.getImg());
        return convertView;
    }

    static class ViewHolder {
        ImageView ivPic;
        TextView tvTitle;
        TextView tvInfo;
    }
}

/*
 * Draws the advert row. It casts the NewsModel to AdvertiseModel and shows the advert's image and
 * name. A tap opens AdvertDetailActivity through the host BaseActivity, with the advert's url
 * under "url" and its name under "title".
 */
package com.d1.d1topic.app.adapter.news;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.ui.AdvertDetailActivity;
import com.d1.d1topic.app.ui.BaseActivity;
import com.d1.d1topic.model.AdvertiseModel;
import com.d1.d1topic.model.NewsModel;
import com.d1.d1topic.utils.DisplayOption;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 类型 "6"：列表中的广告行（大图、名称），点开广告页
 */
public class AdvertiseItem implements ShowItemInterface {

    @Override
    public View handle(final Context context, View convertView, NewsModel model) {
        ViewHolder holder;
        // A non-null convertView is taken to be a row this item built earlier; its tag must be
        // this ViewHolder, or the cast fails.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_advertise, null);
            holder = new ViewHolder();
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The model must be an AdvertiseModel; any other NewsModel subclass throws
        // ClassCastException here.
        final AdvertiseModel advertise = (AdvertiseModel) model;
        ImageLoader.getInstance().displayImage(advertise.getImg(), holder.ivPic, DisplayOption.getNewsOption());
        holder.tvTitle.setText(advertise.getName());
        // The listener is replaced on every bind, so a reused row opens the advert it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", advertise.getUrl());
                bundle.putString("title", advertise.getName());
                ((BaseActivity) context).jump2Activity(bundle, AdvertDetailActivity.class);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView ivPic;
        TextView tvTitle;
    }
}

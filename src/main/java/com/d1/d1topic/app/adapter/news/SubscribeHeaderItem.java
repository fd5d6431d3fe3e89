/*
 * Draws the fixed header row. The layout is inflated once and returned unchanged on reuse, and the
 * model is never read.
 */
package com.d1.d1topic.app.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.d1.d1topic.R;
import com.d1.d1topic.model.NewsModel;

/**
 * "4"：推荐企业前的分组标题行
 */
public class SubscribeHeaderItem implements ShowItemInterface {

    public SubscribeHeaderItem() {
    }

    @Override
    public View handle(Context context, View convertView, NewsModel newsModel) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subscribe_header, null);
        }
        return convertView;
    }
}

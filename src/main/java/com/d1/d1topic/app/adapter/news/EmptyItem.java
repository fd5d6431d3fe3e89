/*
 * Draws the placeholder row. It inflates the row on first use and writes the model's empty message
 * into tv_empty on every bind. Only getEmptyMsg is read, so any NewsModel works here.
 */
package com.d1.d1topic.app.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.model.NewsModel;

/**
 * 类型 "7"：列表为空时的占位行，显示 getEmptyMsg()
 */
public class EmptyItem implements ShowItemInterface {

    @Override
    public View handle(Context context, View convertView, NewsModel model) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_empty, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_empty)).setText(model.getEmptyMsg());
        return convertView;
    }
}

package com.d1.d1topic.app.adapter.news;

import android.content.Context;
import android.view.View;

import com.d1.d1topic.model.NewsModel;

/**
 * 一种列表行的画法：convertView 为 null 时新建行，否则复用同一种行，填入 model 后返回
 */
public interface ShowItemInterface {
    View handle(Context context, View convertView, NewsModel model);
}

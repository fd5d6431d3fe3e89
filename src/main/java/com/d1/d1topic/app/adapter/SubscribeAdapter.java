/*
 * Adds nothing to CommonAdapter; both constructors only pass the context and the optional row list
 * through to it.
 */
package com.d1.d1topic.app.adapter;

import android.content.Context;

import java.util.List;

/**
 * 订阅列表：订阅企业的动态（"3"）、推荐标题（"4"）和企业（"2"），每行由 ShowItemFactory 按类型绘制
 */
public class SubscribeAdapter extends CommonAdapter {
    public SubscribeAdapter(Context context) {
        super(context);
    }

    public SubscribeAdapter(Context context, List datas) {
        super(context, datas);
    }
}

/*
 * Renders NewsModel rows by handing each one to the ShowItemInterface that ShowItemFactory returns
 * for the model's type, so each news type builds its own view.
 */
package com.d1.d1topic.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.d1.d1topic.app.adapter.news.ShowItemFactory;
import com.d1.d1topic.app.adapter.news.ShowItemInterface;
import com.d1.d1topic.model.NewsModel;

import java.util.List;

public class CommonAdapter extends BaseRefreshAdapter {
    public CommonAdapter(Context context) {
        super(context);
    }

    public CommonAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsModel newsModel = (NewsModel) mList.get(position);
        ShowItemInterface showItemInterface = ShowItemFactory.getShowItemImp(newsModel.getType());
        if(null!=showItemInterface){
           convertView=showItemInterface.handle(mContext,convertView,newsModel);
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        NewsModel newsModel = (NewsModel) mList.get(position);
        // The type string is parsed as the view type, so it must be numeric and lie from 0 to
        // getTypeCount() minus one; ListView uses it to hand back only recycled views of the same
        // type.
        return Integer.parseInt(newsModel.getType());
    }

    @Override
    public int getViewTypeCount() {
        return ShowItemFactory.getTypeCount();
    }
}

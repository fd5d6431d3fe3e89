/*
 * Shows city search results, one CityModel name per row. Each row's tag is set to its CityModel,
 * so the single click listener passed in can read which city was tapped with getTag(). The list
 * starts empty and setDataNRefresh replaces it as a whole.
 */
package com.d1.d1topic.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.model.CityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市搜索结果：一行一个城市，行的 tag 是它的 CityModel，点击交给传入的监听
 */
public class SearchCityAdapter extends BaseAdapter {
    Context mContext;
    View.OnClickListener onCityClickListener;
    List<CityModel> citys = new ArrayList<CityModel>();

    public SearchCityAdapter(Context context, View.OnClickListener onCityClickListener) {
        this.mContext = context;
        this.onCityClickListener = onCityClickListener;
    }

    /**
     * Keeps the given list by reference, so the caller must pass a non-null list because getCount
     * reads its size.
     */
    public void setDataNRefresh(List<CityModel> citys) {
        this.citys = citys;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return citys.size();
    }

    @Override
    public CityModel getItem(int position) {
        return citys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_search_history, null);
        }
        CityModel city = citys.get(position);
        ((TextView) convertView.findViewById(R.id.tv_city)).setText(city.getName());
        // The tag and listener are reset on every bind, so a recycled row reports the city it
        // shows now.
        convertView.setTag(city);
        convertView.setOnClickListener(onCityClickListener);
        return convertView;
    }
}

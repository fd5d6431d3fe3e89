/*
 * Supplies grid cells for a list of NewsSubType, and each cell is a TextView filled from
 * getNewsSubType. A null list becomes an empty one, both at construction and in setData, so
 * getCount returns 0 instead of failing.
 */
package com.d1.d1topic.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.model.NewsSubType;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of news sub-types (从业平台二级分类); each cell shows the sub-type name.
 */
public class PlatformExpandAdapter extends BaseAdapter {
    private Context mContext;
    private List<NewsSubType> mList;

    public PlatformExpandAdapter(Context context, List<NewsSubType> list) {
        mContext = context;
        mList = list == null ? new ArrayList<NewsSubType>() : list;
    }

    /**
     * Only swaps the list reference and does not call notifyDataSetChanged, so the caller must
     * refresh the grid after setting new data.
     */
    public void setData(List<NewsSubType> list) {
        mList = list == null ? new ArrayList<NewsSubType>() : list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public NewsSubType getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent with attachToRoot false keeps the cell's XML layout params,
            // while the grid still adds the view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_platform_expand, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_sub_type)).setText(getItem(position).getNewsSubType());
        return convertView;
    }
}

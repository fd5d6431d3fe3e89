package com.d1.d1topic.app.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over mList for the refresh lists. A list handed to the constructor is kept as it is,
 * so its owner may fill it and only call notifyDataSetChanged. Subclasses supply getView.
 */
public abstract class BaseRefreshAdapter extends BaseAdapter {

    protected Context mContext;
    protected List mList;

    public BaseRefreshAdapter(Context context) {
        this(context, new ArrayList());
    }

    public BaseRefreshAdapter(Context context, List list) {
        this.mContext = context;
        this.mList = list != null ? list : new ArrayList();
    }

    /**
     * Replaces the contents with the given rows.
     */
    public void setData(List list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
    }

    public void addAll(List list) {
        if (list != null) {
            mList.addAll(list);
        }
    }

    public void addData(Object data) {
        mList.add(data);
    }

    public void clear() {
        mList.clear();
    }

    public List getData() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

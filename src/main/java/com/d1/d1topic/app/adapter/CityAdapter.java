/*
 * Lays out city groups, one CityShowModel per row, in a LinearLayout whose children are all
 * TextViews. Each row's cityModels fill the text slots from the left, and each slot is tagged with
 * its city and shares the one click listener passed in, so that listener reads the city from the
 * clicked view's tag. The last slot, when no city fills it, shows the row's pinyinHeader only
 * where a new header group starts.
 */
package com.d1.d1topic.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.model.CityShowModel;

import java.util.List;

public class CityAdapter extends BaseAdapter {
    Context mContext;
    List<CityShowModel> citys;
    View.OnClickListener onCityClickListener;
    ViewHolder holder;

    public CityAdapter(Context context, List<CityShowModel> citys,View.OnClickListener onCityClickListener) {
        this.mContext = context;
        this.citys = citys;
        this.onCityClickListener=onCityClickListener;
    }

    @Override
    public int getCount() {
        return citys.size();
    }

    @Override
    public CityShowModel getItem(int position) {
        return citys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CityShowModel model = citys.get(position);
        if (convertView == null) {
            convertView =LayoutInflater.from(mContext).inflate(R.layout.item_citys, null);
            holder = new ViewHolder();

            // The slot count comes from the inflated layout, not the data; every child is cast to
            // TextView, and a row with more cities than slots shows only the first ones.
            holder.tvs = new TextView[((LinearLayout) convertView).getChildCount()];
            for (int i = 0; i < holder.tvs.length; i++) {
                holder.tvs[i] = (TextView) ((LinearLayout) convertView).getChildAt(i);
            }
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        for (int i = 0; i < holder.tvs.length; i++) {
            if(i<model.cityModels.size()){
                holder.tvs[i].setText(model.cityModels.get(i).getName());
                holder.tvs[i].setTag(model.cityModels.get(i));
                holder.tvs[i].setOnClickListener(onCityClickListener);
            }else {
                if(i==holder.tvs.length-1){
                    // The header slot is no city: it drops a recycled city's tag and listener.
                    holder.tvs[i].setTag(null);
                    holder.tvs[i].setOnClickListener(null);
                    // The first row always shows its header; later rows show it only when it
                    // differs, ignoring case, from the row above. With headers A, a, B the three
                    // rows show A, blank and B.
                    if(position==0){
                        holder.tvs[i].setText(model.pinyinHeader);
                    }else if(!(model.pinyinHeader.equalsIgnoreCase(citys.get(position-1).pinyinHeader))){
                        holder.tvs[i].setText(model.pinyinHeader);
                    }else{
                        holder.tvs[i].setText("");
                        holder.tvs[i].setTag(null);
                        holder.tvs[i].setOnClickListener(null);
                    }
                }else {
                    // Empty middle slots are cleared and given no tag or listener, so a recycled
                    // row shows no stale city.
                    holder.tvs[i].setText("");
                    holder.tvs[i].setTag(null);
                    holder.tvs[i].setOnClickListener(null);
                }
            }
        }
        return convertView;
    }
    class ViewHolder{
       TextView[] tvs;
    }
}

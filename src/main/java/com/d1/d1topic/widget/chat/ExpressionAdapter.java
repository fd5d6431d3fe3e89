/*
 * Grid adapter for the emoji picker. Each item string is a drawable name that getIdentifier
 * resolves each time the cell is shown. Row views inflated from R.layout.item_expression are
 * reused through convertView.
 */
package com.d1.d1topic.widget.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.d1.d1topic.R;

import java.util.List;

/**
 * 表情格子：每一项是一个 drawable 的名字（ee_N 或 delete_expression），显示那张图
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

    public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_expression, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
        // The name must match a drawable in this app's package for its picture to be found.
        int resId = getContext().getResources().getIdentifier(getItem(position), "drawable", getContext().getPackageName());
        imageView.setImageResource(resId);
        return convertView;
    }
}

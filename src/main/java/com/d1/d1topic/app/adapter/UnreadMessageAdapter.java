/*
 * Builds conversation rows from UnreadMessageModel entries in mList. Each row shows the other
 * user's head image and nickname, the last message, a formatted time and an unread badge, and
 * views are reused through a ViewHolder tag. Tapping a row opens ChatActivity through the host
 * BaseActivity. It passes the other user's id under "action" and the nickname under both "title"
 * and "extra".
 */
package com.d1.d1topic.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.ui.BaseActivity;
import com.d1.d1topic.app.ui.ChatActivity;
import com.d1.d1topic.model.UnreadMessageModel;
import com.d1.d1topic.utils.DisplayOption;
import com.d1.d1topic.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 私信会话列表：对方、最后一条私信、时间、未读数；点击进入与对方的私信
 */
public class UnreadMessageAdapter extends BaseRefreshAdapter {

    public UnreadMessageAdapter(Context context) {
        super(context);
    }

    public UnreadMessageAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_unread_message, null);
            holder = new ViewHolder();
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_message);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvUnread = (TextView) convertView.findViewById(R.id.tv_unread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UnreadMessageModel model = (UnreadMessageModel) mList.get(position);
        // A null or empty head image URL falls back to the default logo, which also replaces any
        // image left on a recycled row.
        if (!TextUtils.isEmpty(model.getHeadImg())) {
            ImageLoader.getInstance().displayImage(model.getHeadImg(), holder.ivPic, DisplayOption.getIconOption());
        } else {
            holder.ivPic.setImageResource(R.mipmap.icon_defult_company_logo);
        }
        holder.tvName.setText(model.getNickName());
        holder.tvMessage.setText(model.getMessage());
        // The time is cleared first so that a recycled row never keeps the previous conversation's
        // time when the parse below fails.
        holder.tvTime.setText("");
        try {
            // createDate is parsed as a long. A null or non-numeric value throws, and the time
            // stays blank.
            holder.tvTime.setText(TimeUtils.getMessageDate(Long.parseLong(model.getCreateDate())));
        } catch (Exception ignored) {
            // 没有时间时留空
        }
        holder.tvUnread.setText(model.getUnreadNum());
        // The badge is hidden only for exactly "0". A null or empty count still leaves it visible.
        holder.tvUnread.setVisibility("0".equals(model.getUnreadNum()) ? View.GONE : View.VISIBLE);
        // The model is final, so each bind's listener opens the chat for the conversation the row
        // shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("action", model.getUserId());
                bundle.putString("title", model.getNickName());
                bundle.putString("extra", model.getNickName());
                ((BaseActivity) mContext).jump2Activity(bundle, ChatActivity.class);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView ivPic;
        TextView tvName;
        TextView tvMessage;
        TextView tvTime;
        TextView tvUnread;
    }
}

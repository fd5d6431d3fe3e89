/*
 * Binds SubscribeModel rows into the item_subscribe_recommend layout, showing each entry's head
 * image, company name and a follow toggle. getView reuses a recycled row through its ViewHolder
 * tag, then initConcern picks the toggle's label and click handler from the model's concern value.
 * A toggle click calls HttpRequest.subscConcern, and only a response whose status is true changes
 * the label and the model and triggers a rebind, so the model stays the source of the shown state.
 * A row tap opens SubscribeDetailsActivity with the company user id. The context must be a
 * BaseActivity, since clicks and failures cast to it.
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
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.app.ui.BaseActivity;
import com.d1.d1topic.app.ui.SubscribeDetailsActivity;
import com.d1.d1topic.http.HttpRequest;
import com.d1.d1topic.model.SubscribeModel;
import com.d1.d1topic.utils.DisplayOption;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AttentAdapter extends BaseRefreshAdapter {

    public AttentAdapter(Context context) {
        super(context);
    }

    public AttentAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The child views are looked up once per row view and cached in its tag; later calls reuse
        // them, so every field below must be set on each call or the previous row's value remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_subscribe_recommend, null);
            holder = new ViewHolder();
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_message);
            holder.tvSubscribe = (TextView) convertView.findViewById(R.id.tv_subscribe);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SubscribeModel model = (SubscribeModel) mList.get(position);
        if(!TextUtils.isEmpty(model.getHeadImg())){
            ImageLoader.getInstance().displayImage(model.getHeadImg(),holder.ivPic, DisplayOption.getIconOption());
        } else {
            // The placeholder keeps a recycled row from showing the previous company's logo.
            holder.ivPic.setImageResource(R.mipmap.icon_defult_company_logo);
        }
        holder.tvTitle.setText(model.getCompanyName());
        // The message line is blanked on every bind, since a recycled view might still hold
        // another row's text.
        holder.tvMessage.setText("");
        initConcern(holder, model);

        // The listener is replaced on every bind so the tap uses this position's model, not the
        // one the view was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("action", model.getCompanyUserId());
                ((BaseActivity) mContext).jump2Activity(b, SubscribeDetailsActivity.class);
            }
        });
        return convertView;
    }

    /**
     * Only a concern equal to SubscribeModel.CONCERNED counts as followed; null or any other value
     * takes the else branch and shows "+关注". Each bind replaces the button's listener, so the
     * request code matches the state shown.
     */
    private void initConcern(final ViewHolder holder, final SubscribeModel model) {
        if (SubscribeModel.CONCERNED.equals(model.getConcern())) {
            holder.tvSubscribe.setText("已关注");
            holder.tvSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From the followed state the request carries "2" with the company user id and
                    // the logged-in user id; on a true status the model moves to CONCERN_NOT.
                    HttpRequest.getInstance(mContext).subscConcern(model.getCompanyUserId(), "2", AppContext.getApplication().getLoginUserId(), new CustomAsyncResponehandler() {
                        @Override
                        public void onSuccess(ResponeModel baseModel) {
                            if (baseModel.isStatus()) {
                                holder.tvSubscribe.setText("+关注");
                                model.setConcern(SubscribeModel.CONCERN_NOT);
                                // The list rebinds each shown row from its own model, so the next
                                // click sends the reverse request even if this row was recycled.
                                notifyDataSetChanged();
                            }
                        }

                        // A failed request only shows a toast; label and model keep their followed
                        // state, so a later tap retries.
                        @Override
                        public void onFailure(Throwable error, String content) {
                            ((BaseActivity) mContext).showToast("取消关注失败");
                        }
                    });
                }
            });
        } else {
            holder.tvSubscribe.setText("+关注");
            holder.tvSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From the not-followed state the request carries "1"; success sets CONCERNED
                    // and rebinds, while a false status leaves everything as it was, with no
                    // toast.
                    HttpRequest.getInstance(mContext).subscConcern(model.getCompanyUserId(), "1", AppContext.getApplication().getLoginUserId(), new CustomAsyncResponehandler() {
                        @Override
                        public void onSuccess(ResponeModel baseModel) {
                            if (baseModel.isStatus()) {
                                holder.tvSubscribe.setText("已关注");
                                model.setConcern(SubscribeModel.CONCERNED);
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            ((BaseActivity) mContext).showToast("关注失败");
                        }
                    });
                }
            });
        }
    }

    class ViewHolder {
        public ImageView ivPic;
        public TextView tvTitle;
        public TextView tvMessage;
        public TextView tvSubscribe;
    }
}

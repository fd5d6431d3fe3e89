/*
 * Draws a company row with logo, name, subscriber count and a subscribe button, and a row tap
 * opens SubscribeDetailsActivity with the company user id as "action". bindSubscribe fills in the
 * count and the button. On a button tap it either asks a logged-out user to log in or sends the
 * subscribe or cancel request through HttpRequest. On a successful reply it flips the model's
 * state and count. It redraws the button only if the holder still shows that model. The host
 * context must be a BaseActivity.
 */
package com.d1.d1topic.app.adapter.news;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.app.ui.BaseActivity;
import com.d1.d1topic.app.ui.LoginActivity;
import com.d1.d1topic.app.ui.SubscribeDetailsActivity;
import com.d1.d1topic.http.HttpRequest;
import com.d1.d1topic.model.NewsModel;
import com.d1.d1topic.model.SubscribeModel;
import com.d1.d1topic.utils.DisplayOption;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * "2"：一家企业（logo、名称、N人订阅、订阅按钮），点击打开企业页
 */
public class SubscribeItem implements ShowItemInterface {

    public SubscribeItem() {
    }

    @Override
    public View handle(final Context context, View convertView, NewsModel newsModel) {
        final ViewHolder holder;
        // Rows whose tag is not this ViewHolder are inflated again, so every holder used below was
        // built by this item.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subscribe_recommend, null);
            holder = new ViewHolder();
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_message);
            holder.tvSubscribe = (TextView) convertView.findViewById(R.id.tv_subscribe);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SubscribeModel model = (SubscribeModel) newsModel;
        holder.tvTitle.setText(model.getCompanyName());
        if (!TextUtils.isEmpty(model.getHeadImg())) {
            ImageLoader.getInstance().displayImage(model.getHeadImg(), holder.ivPic, DisplayOption.getIconOption());
        } else {
            holder.ivPic.setImageResource(R.mipmap.icon_defult_company_logo);
        }
        bindSubscribe(context, holder, model);
        // The listener is set on every bind, so a recycled row opens the company it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubscribeDetailsActivity.class);
                intent.putExtra("action", model.getCompanyUserId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * isSubscribed "2" 为已订阅：点击发 "2" 取消；否则点击发 "1" 订阅。服务器确认后才改状态和人数
     */
    private void bindSubscribe(final Context context, final ViewHolder holder, final SubscribeModel model) {
        holder.tvMessage.setText(getNum(model.getSubscribeNum()) + "人订阅");
        // The state is captured at bind time, and both the click listener and the reply handler
        // use this snapshot. After a toggle, bindSubscribe must run again to install a listener
        // that uses the new state.
        final boolean subscribed = SubscribeModel.SUBSCRIBED.equals(model.getIsSubscribed());
        holder.tvSubscribe.setText(subscribed ? "已订阅" : "订阅");
        holder.tvSubscribe.setBackgroundResource(subscribed ? R.drawable.btn_bg_gray : R.drawable.btn_bg_red);
        holder.tvSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BaseActivity activity = (BaseActivity) context;
                // A null or empty login id means no user is logged in. A dialog is shown whose
                // confirm button goes to LoginActivity, and no request is sent.
                if (TextUtils.isEmpty(AppContext.getApplication().getLoginUserId())) {
                    activity.showDialog("请先登录", "暂不登录", "现在去登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.jump2Activity(LoginActivity.class);
                        }
                    });
                    return;
                }
                // The second argument picks the action: "2" cancels the current subscription and
                // "1" subscribes.
                HttpRequest.getInstance(context).subscribe(model.getCompanyUserId(), subscribed ? "2" : "1",
                        AppContext.getApplication().getLoginUserId(), new CustomAsyncResponehandler() {
                            @Override
                            public void onSuccess(ResponeModel baseModel) {
                                // The model changes only when the server reports success. A false
                                // status leaves the model and the row as they are with no message,
                                // and a transport failure shows a toast in onFailure.
                                if (baseModel.isStatus()) {
                                    model.setIsSubscribed(subscribed ? SubscribeModel.SUBSC_NOT : SubscribeModel.SUBSCRIBED);
                                    // The count is adjusted locally and never drops below 0. For
                                    // example, "5" becomes "4" when a subscription is cancelled. A
                                    // non-numeric count counts as 0, so it becomes "1" on
                                    // subscribe and stays "0" on cancel.
                                    model.setSubscribeNum("" + Math.max(0, getNum(model.getSubscribeNum()) + (subscribed ? -1 : 1)));
                                    // The reply arrives asynchronously, and by then the row may
                                    // have been recycled for another company. The button is
                                    // redrawn only if holder.model is still this model; otherwise
                                    // the updated model shows correctly the next time its row
                                    // binds.
                                    if (holder.model == model) {
                                        bindSubscribe(context, holder, model);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                activity.showToast(subscribed ? "取消订阅失败" : "订阅失败");
                            }
                        });
            }
        });
        // Records which model this holder shows, for the identity check in the reply handler.
        holder.model = model;
    }

    /**
     * A null or non-numeric count yields 0, so the count text and the local adjustment never fail.
     */
    private static int getNum(String num) {
        try {
            return Integer.parseInt(num);
        } catch (Exception e) {
            return 0;
        }
    }

    static class ViewHolder {
        ImageView ivPic;
        TextView tvTitle;
        TextView tvMessage;
        TextView tvSubscribe;
        SubscribeModel model;
    }
}

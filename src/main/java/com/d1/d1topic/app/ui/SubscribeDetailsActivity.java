/*
 * Shows a subscribed company's profile using the layout and loading of HomeCompanyDetailActivity,
 * but in view mode. Editing controls are hidden, the operation row is shown, the avatar is
 * disabled, and private message and follow actions are added. Each time the parent renders the
 * profile, initConcern rebinds the follow button to match userInfoModel's concern value. A
 * successful follow or unfollow updates that model and renders again, so the button flips between
 * its two states. Both actions need a logged-in user and otherwise offer a login dialog.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.http.HttpRequest;
import com.d1.d1topic.model.UserInfoModel;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;

public class SubscribeDetailsActivity extends HomeCompanyDetailActivity {
    @Override
    protected void initView() {
        super.initView();
        tvEdit.setVisibility(View.GONE);
        lyOperation.setVisibility(View.VISIBLE);
        tvEditAvatar.setVisibility(View.GONE);
    }

    @Override
    protected void showPersonalData() {
        // Calling initConcern after the parent's rendering keeps the follow button in step with
        // the model after every render, including those triggered from the follow callbacks below.
        super.showPersonalData();
        initConcern();
    }

    @Override
    protected void initListener() {
        super.initListener();
        tvPrivateMessage.setOnClickListener(onClickListener);
        ivAvatar.setEnabled(false);
    }
    @Override
    protected boolean isSubscribeModel(){
        return true;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // An empty login id means no user is signed in; the dialog's confirm button leads to
            // login and nothing else happens.
            if (TextUtils.isEmpty(AppContext.getApplication().getLoginUserId())) {
                showDialog("请先登录", "暂不登录", "现在去登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jump2Activity(LoginActivity.class);
                    }
                });
            } else {
                Bundle bundle = new Bundle();
                // The chat screen receives the company id under "action" and the company name
                // under both "title" and "extra".
                bundle.putString("action", userInfoModel.getId());
                bundle.putString("title", userInfoModel.getCompanyName());
                bundle.putString("extra", userInfoModel.getCompanyName());
                jump2Activity(bundle, ChatActivity.class);
            }
        }
    };

    private void initConcern() {
        // Concern "1" marks a followed company; any other value, including null, shows the follow
        // state.
        if ("1".equals(userInfoModel.getConcern())) {
            tvAttent.setText("已关注");
            tvAttent.setBackgroundResource(R.drawable.btn_bg_red_dark);
            tvAttent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(AppContext.getApplication().getLoginUserId())) {
                        showDialog("请先登录", "暂不登录", "现在去登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jump2Activity(LoginActivity.class);
                            }
                        });
                    } else {
                        // Sends "2" to unfollow; on success the model stores "2", so the next
                        // render takes the not-followed branch.
                        HttpRequest.getInstance(mContext).subscConcern(userInfoModel.getId(), "2",
                                AppContext.getApplication().getLoginUserId(), new CustomAsyncResponehandler() {
                                    @Override
                                    public void onSuccess(ResponeModel baseModel) {
                                        if (baseModel.isStatus()) {
                                            tvAttent.setText("+关注");
                                            userInfoModel.setConcern("2");
                                            try {
                                                // A fans count that is not a plain integer is left
                                                // as it was; otherwise "10" becomes "9" here.
                                                int num = Integer.parseInt(userInfoModel.getFansNum());
                                                userInfoModel.setFansNum("" + (num - 1));
                                            } catch (Exception e) {

                                            }
                                            // Re-rendering resets the text, background and click
                                            // handler through initConcern, so the background
                                            // change is left to that call.
                                            showPersonalData();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable error, String content) {
                                        ((BaseActivity) mContext).showToast("取消关注失败");
                                    }
                                });
                    }
                }
            });

        } else {
            tvAttent.setText("+关注");
            tvAttent.setBackgroundResource(R.drawable.btn_bg_red);
            tvAttent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(AppContext.getApplication().getLoginUserId())) {
                        showDialog("请先登录", "暂不登录", "现在去登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jump2Activity(LoginActivity.class);
                            }
                        });
                    } else {
                        // Sends "1" to follow; on success the count goes up by one, so "9" becomes
                        // "10", and concern becomes "1" before re-rendering.
                        HttpRequest.getInstance(mContext).subscConcern(userInfoModel.getId(), "1",
                                AppContext.getApplication().getLoginUserId(), new CustomAsyncResponehandler() {
                                    @Override
                                    public void onSuccess(ResponeModel baseModel) {
                                        if (baseModel.isStatus()) {
                                            tvAttent.setText("已关注");
                                            try {
                                                int num = Integer.parseInt(userInfoModel.getFansNum());
                                                userInfoModel.setFansNum("" + (num + 1));
                                            } catch (Exception e) {

                                            }
                                            userInfoModel.setConcern("1");
                                            showPersonalData();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable error, String content) {
                                        ((BaseActivity) mContext).showToast("关注失败");
                                    }
                                });
                    }
                }
            });
        }
    }

}

/*
 * Shows the signed-in company account's home screen. Each resume requests the profile through
 * getUserLive. When the response parses, the handler fills the avatar, background, three counters
 * and company name. initView must run before initListener, because initListener registers this
 * activity as click listener on the views initView found. onClick matches the tapped view by
 * identity and opens another screen, a share popup created on first use, or a clause request whose
 * URL opens in AdvertDetailActivity. Back first closes that popup when it is showing.
 */
package com.d1.d1topic.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.model.CluauseModel;
import com.d1.d1topic.model.SubscribeModel;
import com.d1.d1topic.model.UserInfoModel;
import com.d1.d1topic.utils.DisplayOption;
import com.d1.d1topic.widget.CircleImageView;
import com.d1.d1topic.widget.share.SharedPopWindow;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;
import com.lanrolix.http.utils.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * D1Topic企业的首页
 */
public class HomeCompanyActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout lyPublish;
    LinearLayout lyMessage;
    LinearLayout lyCollection;
    LinearLayout lySetting;
    LinearLayout lyService;
    LinearLayout lyAdvertiseHotline;
    LinearLayout lyMerchantsAgent;
    LinearLayout lyShared;
    LinearLayout lyFeekback;
    LinearLayout lyAgreement;
    LinearLayout lyGrade;
    LinearLayout lyAbout;

    LinearLayout lyAttent;
    LinearLayout lyDraft;

    LinearLayout lyFansCount;

    LinearLayout lySubscribe;
    CircleImageView ivPic;
    TextView tvName;
    TextView tvSubscribeCount;
    TextView tvFansCount;
    TextView tvAttentCount;
    ImageView ivBackground;
    TextView tvEdit;

    /**
     * Set only by infoResponseHandler, and only to a non-null parsed model before showPersonalData
     * reads it. It stays null until the first successful profile response.
     */
    UserInfoModel userInfoModel;
    /**
     * Created on the first share tap and reused afterwards. onBackPressed checks it for null
     * because no share may have happened yet.
     */
    SharedPopWindow sharedPopWindow;
    /**
     * This class only ever switches it to VISIBLE, in privateMessageHandler when a non-empty list
     * arrives.
     */
    ImageView ivUnread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after onCreate, so counts and images refresh each time
        // the user returns from a screen opened here.
        httpRequest.getUserLive("0", "50", AppContext.getApplication().getLoginUserId(), infoResponseHandler);
    }

    protected void initView() {
        initTitle("企业");
        ivPic = (CircleImageView) getView(R.id.iv_pic);
        tvName = (TextView) getView(R.id.tv_company_name);
        tvAttentCount = (TextView) getView(R.id.tv_attent_count);
        tvSubscribeCount = (TextView) getView(R.id.tv_subscribe_count);
        lySubscribe = (LinearLayout) getView(R.id.ly_subscribe);
        lyFansCount = (LinearLayout) getView(R.id.ly_fans);
        tvFansCount = (TextView) getView(R.id.tv_fans_count);
        ivBackground = (ImageView) getView(R.id.iv_background);
        tvEdit = (TextView) getView(R.id.tv_edit);
        // Only the label text is cleared. The view still receives clicks and opens the company
        // detail page.
        tvEdit.setText("");
        // The summary block and the news label in this layout are hidden on the company home
        // screen.
        findViewById(R.id.ly_summary).setVisibility(View.GONE);
        findViewById(R.id.tv_news).setVisibility(View.GONE);
        lyPublish = (LinearLayout) getView(R.id.ly_publish);
        lyMessage = (LinearLayout) getView(R.id.ly_message);
        ivUnread = (ImageView) getView(R.id.iv_unread);
        lyCollection = (LinearLayout) getView(R.id.ly_collection);
        lySetting = (LinearLayout) getView(R.id.ly_setting);
        lyService = (LinearLayout) getView(R.id.ly_service);
        lyAdvertiseHotline = (LinearLayout) getView(R.id.ly_advertise_hotline);
        lyMerchantsAgent = (LinearLayout) getView(R.id.ly_merchants_agent);
        lyShared = (LinearLayout) getView(R.id.ly_shared);
        lyFeekback = (LinearLayout) getView(R.id.ly_feekback);
        lyAgreement = (LinearLayout) getView(R.id.ly_agreement);
        lyGrade = (LinearLayout) getView(R.id.ly_grade);
        lyAbout = (LinearLayout) getView(R.id.ly_about);
        lyAttent = (LinearLayout) getView(R.id.ly_attent);
        lyDraft = (LinearLayout) getView(R.id.ly_draft);
    }

    private void initListener() {
        lyPublish.setOnClickListener(this);
        lyMessage.setOnClickListener(this);
        lyCollection.setOnClickListener(this);
        lySetting.setOnClickListener(this);
        lyService.setOnClickListener(this);
        lyAdvertiseHotline.setOnClickListener(this);
        lyMerchantsAgent.setOnClickListener(this);
        lyShared.setOnClickListener(this);
        lyFeekback.setOnClickListener(this);
        lyAgreement.setOnClickListener(this);
        lyGrade.setOnClickListener(this);
        lyAbout.setOnClickListener(this);
        lyAttent.setOnClickListener(this);
        lyFansCount.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        lyDraft.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Views are compared by reference against the fields bound in initView. A view matching no
        // branch does nothing.
        if (v == tvEdit) {
            jumpToDetail();
        } else if (v == lyPublish) {
            jump2Activity(PublishActivity.class);
        } else if (v == lyMessage) {
            jumpToMessage();
        } else if (v == lyCollection) {
            jump2Activity(MyCollectionActivity.class);
        } else if (v == lySetting) {
            jump2Activity(SettingActivity.class);
        } else if (v == lyService) {
            jump2Activity(ServiceActivity.class);
        } else if (v == lyAdvertiseHotline) {
            jump2Activity(AdvertiseHotlineActivity.class);
        } else if (v == lyMerchantsAgent) {
            jump2Activity(MerchantsAgentActivity.class);
        } else if (v == lyShared) {
            // Built once with the share title, so repeated taps show the same popup instead of
            // stacking new ones.
            if (sharedPopWindow == null) {
                sharedPopWindow = new SharedPopWindow(this, "D1头条", "http://baidu.com", "");
            }
            sharedPopWindow.show();

        } else if (v == lyFeekback) {
            jump2Activity(FeedbackActivity.class);
        } else if (v == lyAgreement) {
            // The clause address is fetched again on every tap. Nothing opens when the status is
            // false, and a failed request is ignored silently.
            httpRequest.getClause(new CustomAsyncResponehandler() {
                @Override
                public void onSuccess(ResponeModel baseModel) {
                    if (baseModel.isStatus()) {
                        CluauseModel cluauseModel = JsonUtil.convertJsonToObject(baseModel.getResultData(), CluauseModel.class);
                        Intent intent = new Intent(mContext, AdvertDetailActivity.class);
                        // AdvertDetailActivity receives the URL from the response and a fixed
                        // title under the extras "url" and "title".
                        intent.putExtra("url", cluauseModel.getUrl());
                        intent.putExtra("title", "用户条款");
                        startActivity(intent);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {

                }

            });
        } else if (v == lyGrade) {
            jump2Activity(GradeActivity.class);
        } else if (v == lyAbout) {
            jump2Activity(AboutActivity.class);
        } else if (v == lyFansCount) {
            // The uid is the signed-in user's own id, the one the profile is loaded for, so these
            // entries work before (or without) the profile response.
            Bundle bundle = new Bundle();
            bundle.putString("action", "action_fans");
            bundle.putString("uid", AppContext.getApplication().getLoginUserId());
            jump2Activity(bundle, AttentOrFansActivity.class);
        } else if (v == lyAttent) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "action_attent");
            bundle.putString("uid", AppContext.getApplication().getLoginUserId());
            jump2Activity(bundle, AttentOrFansActivity.class);
        } else if (v == lyDraft) {
            Bundle bundle = new Bundle();
            // An empty bundle is passed, so RoughDraftActivity gets no extras from here.
            jump2Activity(bundle, RoughDraftActivity.class);
        }

    }

    protected void jumpToMessage() {
        jump2Activity(MessageActivity.class);

    }

    protected void jumpToDetail() {
        jump2Activity(HomeCompanyDetailActivity.class);
    }


    /**
     * Callback for the profile request made in onResume. The screen is redrawn only when the
     * status is true and the result data converts to a UserInfoModel.
     */
    CustomAsyncResponehandler infoResponseHandler = new CustomAsyncResponehandler() {
        @Override
        public void onSuccess(ResponeModel baseModel) {
            if (baseModel.isStatus()) {
                userInfoModel = JsonUtil.convertJsonToObject(baseModel.getResultData(), UserInfoModel.class);
                if (userInfoModel != null) {
                    showPersonalData();
                }
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // The failure body is only logged under the tag "test", and the views keep whatever
            // they showed before.
            Log.e("test", content);
        }
    };

    /**
     * Requires userInfoModel to be non-null. Images load only for non-empty URLs, so an empty URL
     * leaves the current picture in place, while the four texts are always overwritten.
     */
    protected void showPersonalData() {
        if (!TextUtils.isEmpty(userInfoModel.getHeadImg())) {
            ImageLoader.getInstance().displayImage(userInfoModel.getHeadImg(), ivPic, DisplayOption.getIconOption());
        }
        if (!TextUtils.isEmpty(userInfoModel.getBackgroundImg())) {
            ImageLoader.getInstance().displayImage(userInfoModel.getBackgroundImg(), ivBackground, DisplayOption.getBackgroundOption());
        }
        tvSubscribeCount.setText(userInfoModel.getSubscribeNum());
        tvAttentCount.setText(userInfoModel.getConcernNum());
        tvFansCount.setText(userInfoModel.getFansNum());
        tvName.setText(userInfoModel.getCompanyName());
    }


    /**
     * Turns the unread marker on when the response status is true and the result data converts to
     * a non-empty SubscribeModel list. An empty or failed response leaves the marker as it is.
     */
    CustomAsyncResponehandler privateMessageHandler = new CustomAsyncResponehandler() {
        @Override
        public void onSuccess(ResponeModel baseModel) {
            if (baseModel.isStatus()) {
                List<SubscribeModel> list = JsonUtil.convertJsonToList(baseModel.getResultData(), SubscribeModel.class);
                if (list != null && !list.isEmpty()) {
                    ivUnread.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {

        }
    };


    @Override
    public void onBackPressed() {
        // While the share popup is open, the first back press only dismisses it. The next press
        // leaves the activity.
        if (sharedPopWindow != null && sharedPopWindow.isShowing()) {
            sharedPopWindow.dismiss();
            return;
        }
        super.onBackPressed();
    }
}

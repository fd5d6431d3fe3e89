/*
 * Shows a company profile header above a paged list of the company's posts, 50 per request.
 * onResume resets to page 1, and loadData calls getCompanyLive for the company id passed in the
 * "action" extra, or for the signed-in user. A page-1 response goes to infoResponseHandler, which
 * fills the header, attaches the header listeners and then passes the same response to
 * liveResponseHandler. Later pages go straight to liveResponseHandler. pageNo and hasMore are
 * shared between the last-item listener and the handlers. Editing returns through request code
 * 101, and the avatar picker returns through request code 100, which then uploads the image and
 * calls setHead.
 */
package com.d1.d1topic.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.app.adapter.CommonAdapter;
import com.d1.d1topic.globle.GlobalConstant;
import com.d1.d1topic.model.NewsModel;
import com.d1.d1topic.model.NewsSimpleModel;
import com.d1.d1topic.model.UploadModel;
import com.d1.d1topic.model.UserInfoModel;
import com.d1.d1topic.utils.DisplayOption;
import com.d1.d1topic.utils.DisplayUtils;
import com.d1.d1topic.widget.PullToRefreshListViewWithHeader;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;
import com.lanrolix.http.utils.JsonUtil;
import com.lanrolix.pulltorefresh.core.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/**
 * D1Topic 企业信息页面，展示企业资料和动态
 */


public class HomeCompanyDetailActivity extends BaseActivity {
    TextView tvPrivateMessage;
    protected LinearLayout lyOperation;
    protected LinearLayout lyAttent;
    protected LinearLayout lyFans;
    private ListView listView;
    private View header;
    private CommonAdapter dynamicPersonAdapter;
    public ImageView ivAvatar;
    public ImageView ivBackground;
    TextView tvNickName;
    TextView tvSummary;
    TextView tvEditAvatar;
    TextView tvSubscribeCount;
    TextView tvFansCount;
    TextView tvAttentCount;
    TextView tvEdit;
    private PullToRefreshListViewWithHeader pullToRefreshListViewWithHeader;
    /**
     * The next page to request. It is reset to 1 on resume and incremented after each page that
     * brings items.
     */
    private int pageNo = 1;
    /**
     * Gates scroll loading. It is cleared before a request so repeated last-item events send
     * nothing while that request is in flight, and the handlers set it again from the page size or
     * after a failure.
     */
    private boolean hasMore = true;
    TextView tvAttent;
    UserInfoModel userInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        initView();
    }

    /**
     * initListener is not called here. Its click handlers read userInfoModel, so
     * infoResponseHandler attaches them only once a profile has loaded.
     */
    protected void initView() {
        initTitle("企业信息");
        tvAttent = (TextView) findViewById(R.id.tv_attent);
        lyOperation = (LinearLayout) findViewById(R.id.ly_operation);
        tvPrivateMessage = (TextView) findViewById(R.id.tv_private_message);
        lyOperation.setVisibility(View.GONE);
        initListView();
    }

    /**
     * Called after each successful page-1 response. setOnClickListener replaces any earlier
     * listener, so repeated calls leave one listener per view.
     */
    protected void initListener() {
        tvEdit.setOnClickListener(onClickListener);
        lyAttent.setOnClickListener(onClickListener);
        lyAttent.setOnClickListener(onClickListener);
        lyFans.setOnClickListener(onClickListener);
        ivAvatar.setOnClickListener(onClickListener);
    }

    private void initListView() {
        pullToRefreshListViewWithHeader = (PullToRefreshListViewWithHeader) getView(R.id.lv_refresh);
        dynamicPersonAdapter = new CommonAdapter(this);
        pullToRefreshListViewWithHeader.setAdapter(dynamicPersonAdapter);
        // Pull-to-refresh is off: onResume loads page 1, and scrolling to the last row loads the
        // next page while the last one was full.
        pullToRefreshListViewWithHeader.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshListViewWithHeader.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // For example, after a full page of 50 the flag is true, so reaching the end
                // requests pageNo. After a page of 49 it stays false and no request is sent.
                if (hasMore) {
                    hasMore = false;
                    loadData(pageNo);
                }
            }
        });
        listView = pullToRefreshListViewWithHeader.getRefreshableView();
        // The header scrolls with the rows. It holds the views that showPersonalData fills.
        listView.addHeaderView(getHeader());
    }

    /**
     * Inflates the header with no parent and binds every header view field used by
     * showPersonalData and initListener. It also shows the edit-avatar label.
     */
    private View getHeader() {
        header = LayoutInflater.from(this).inflate(R.layout.subscribeheader, null);
        tvEdit = (TextView) header.findViewById(R.id.tv_edit);
        lyAttent = (LinearLayout) header.findViewById(R.id.ly_attent);
        lyFans = (LinearLayout) header.findViewById(R.id.ly_fans);
        tvEdit = (TextView) header.findViewById(R.id.tv_edit);
        tvSubscribeCount = (TextView) header.findViewById(R.id.tv_subscribe_count);
        tvAttentCount = (TextView) header.findViewById(R.id.tv_attent_count);
        tvFansCount = (TextView) header.findViewById(R.id.tv_fans_count);
        tvNickName = (TextView) header.findViewById(R.id.tv_company_name);
        tvSummary = (TextView) header.findViewById(R.id.tv_company_summary);
        tvEditAvatar = (TextView) header.findViewById(R.id.tv_edit_avatar);
        ivAvatar = (ImageView) header.findViewById(R.id.iv_pic);
        ivBackground = (ImageView) header.findViewById(R.id.iv_background);
        tvEditAvatar.setVisibility(View.VISIBLE);
        return header;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so page 1, with the header, is reloaded after
        // every return from the editor or the picker.
        pageNo = 1;
        loadData(pageNo);
    }

    /**
     * Placeholder row of type NEWS_EMPTY that liveResponseHandler shows when page 1 has no posts.
     */
    public NewsModel getEmptyItem() {
        NewsModel emptyItem = new NewsModel();
        emptyItem.setEmptyMsg("目前没有动态");
        emptyItem.setType(GlobalConstant.NEWS_EMPTY);
        return emptyItem;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == tvEdit) {
                // Only background, name and intro are copied into a fresh model, so the editor
                // receives just those three fields. Its answer comes back as request code 101.
                UserInfoModel userInfoModel = new UserInfoModel();
                userInfoModel.setBackgroundImg(HomeCompanyDetailActivity.this.userInfoModel.getBackgroundImg());
                userInfoModel.setCompanyName(HomeCompanyDetailActivity.this.userInfoModel.getCompanyName());
                userInfoModel.setCompanyIntro(HomeCompanyDetailActivity.this.userInfoModel.getCompanyIntro());
                Bundle bundle = new Bundle();
                bundle.putSerializable("action", userInfoModel);
                Intent intent = new Intent(HomeCompanyDetailActivity.this, CompanySummaryEditActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 101);
            } else if (v == lyAttent) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "action_attent");
                // Uses the id from the loaded profile, so the lists belong to the company being
                // shown, not necessarily to the signed-in user.
                bundle.putString("uid", userInfoModel.getId());
                jump2Activity(bundle, AttentOrFansActivity.class);
            } else if (v == lyFans) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "action_fans");
                bundle.putString("uid", userInfoModel.getId());
                jump2Activity(bundle, AttentOrFansActivity.class);
            } else if (v == ivAvatar && TextUtils.equals(userInfoModel.getId(), AppContext.getApplication().getLoginUserId())) {
                // Request code 100 is what onActivityResult uses to start the avatar upload. setHead
                // changes the signed-in user's avatar, so only the own page offers it.
                selectOnePic(100);
            }
        }
    };


    /**
     * Opens the picker for one photo with cropping and a free aspect ratio. The type argument is
     * the request code that comes back in onActivityResult.
     */
    private void selectOnePic(int type) {
        MediaOptions.Builder builder = new MediaOptions.Builder();
        MediaOptions options = builder.selectPhoto()
                .canSelectMultiPhoto(false)
                .setIsCropped(true)
                .setFixAspectRatio(false)
                .build();

        MediaPickerActivity.open(HomeCompanyDetailActivity.this, type, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                List<MediaItem> mMediaSelectedList = MediaPickerActivity.getMediaItemSelected(data);
                if (mMediaSelectedList != null) {
                    // Multi-select is off, so only the first selected item is used. Its original
                    // path is sent to uploadFile.
                    MediaItem mediaItem = mMediaSelectedList.get(0);
                    String path = mediaItem.getPathOrigin(this);
                    httpRequest.uploadFile(new File(path), uploadHandler);
                } else {
                    Log.e(TAG, "Error to get media, NULL");
                }
            }
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                // Only the three edited fields are copied into the loaded model, so counts and the
                // head image stay. The header is then redrawn from it.
                UserInfoModel userInfoModel = (UserInfoModel) data.getExtras().getSerializable("action");
                this.userInfoModel.setBackgroundImg(userInfoModel.getBackgroundImg());
                this.userInfoModel.setCompanyName(userInfoModel.getCompanyName());
                this.userInfoModel.setCompanyIntro(userInfoModel.getCompanyIntro());
                showPersonalData();
            }
        }
    }
    /**
     * Changes the avatar in two steps. First the file is uploaded, then its returned URL, made
     * absolute by DisplayUtils.getImageUrl, goes to setHead. The local model, the app-wide user
     * model and the avatar view change only after setHead succeeds. A failure at either step shows
     * the same toast.
     */
    CustomAsyncResponehandler uploadHandler = new CustomAsyncResponehandler() {
        @Override
        public void onSuccess(ResponeModel baseModel) {
            if (baseModel.isStatus()) {
                UploadModel uploadModel = (UploadModel) baseModel.getResultObject();
                final String path = DisplayUtils.getImageUrl(uploadModel.getFileUrl());
                httpRequest.setHead(path, null, AppContext.getApplication().getLoginUserId(), new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        if (baseModel.isStatus()) {
                            userInfoModel.setHeadImg(path);
                            AppContext.getApplication().getUserModel().setHeadImg(path);
                            if (!TextUtils.isEmpty(userInfoModel.getHeadImg())) {
                                ImageLoader.getInstance().displayImage(userInfoModel.getHeadImg(), ivAvatar, DisplayOption.getIconOption());
                                AppContext.getApplication().getUserModel().setHeadImg(userInfoModel.getHeadImg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        showToast("更换头像失败");
                    }

                });
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            showToast("更换头像失败");
        }

    };
    CustomAsyncResponehandler liveResponseHandler = new CustomAsyncResponehandler() {
        @Override
        public void onSuccess(ResponeModel baseModel) {
            if (baseModel.isStatus()) {
                // The profile is parsed again from this response, and its news field holds the
                // page's posts as a JSON list.
                userInfoModel = JsonUtil.convertJsonToObject(baseModel.getResultData(), UserInfoModel.class);
                if (userInfoModel != null) {
                    List<NewsSimpleModel> newsSimpleModels = JsonUtil.convertJsonToList(userInfoModel.getNews(), NewsSimpleModel.class);
                    if (newsSimpleModels != null && !newsSimpleModels.isEmpty()) {
                        if (pageNo == 1) {
                            // Page 1 replaces the list, including the empty placeholder. Later
                            // pages are appended.
                            dynamicPersonAdapter.clear();
                        }
                        pageNo++;
                        if (newsSimpleModels.size() >= 50) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        for (NewsSimpleModel newsModel : newsSimpleModels
                                ) {
                            // Every row is tagged with the company row type and the subscribe flag
                            // before it is added, so the adapter renders all of them alike.
                            newsModel.setType(GlobalConstant.LIVE_COMPANY);
                            newsModel.setSubscibeModel(isSubscribeModel());
                        }

                        dynamicPersonAdapter.addAll(newsSimpleModels);
                        dynamicPersonAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page 1 clears the list and shows the placeholder; an empty
                        // later page keeps what is shown.
                        hasMore = false;
                        if (pageNo == 1) {
                            dynamicPersonAdapter.clear();
                            dynamicPersonAdapter.addData(getEmptyItem());
                            dynamicPersonAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }

        }

        @Override
        public void onFailure(Throwable error, String content) {
            // The page may be asked for again at the next scroll to the end.
            hasMore = true;
        }
    };

    /**
     * The parameter shadows the field. The id comes from the "action" string extra and falls back
     * to the signed-in user when the extra is absent. Only page 1 uses infoResponseHandler, so
     * only page 1 refreshes the header.
     */
    public void loadData(int pageNo) {
        String uid = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            uid = bundle.getString("action");
        }
        if (uid == null) {
            uid = AppContext.getApplication().getLoginUserId();
        }
        if (pageNo == 1) {
            httpRequest.getCompanyLive(uid, "" + pageNo, "50",
                    AppContext.getApplication().getLoginUserId(), infoResponseHandler);
        } else {
            httpRequest.getCompanyLive(uid, "" + pageNo, "50", AppContext.getApplication().getLoginUserId(), liveResponseHandler);
        }
    }

    CustomAsyncResponehandler infoResponseHandler = new CustomAsyncResponehandler() {
        @Override
        public void onSuccess(ResponeModel baseModel) {
            if (baseModel.isStatus()) {
                // The same response is parsed here and again in liveResponseHandler. Header,
                // listeners and list rows all come from a single request.
                userInfoModel = JsonUtil.convertJsonToObject(baseModel.getResultData(), UserInfoModel.class);
                if (userInfoModel != null) {
                    showPersonalData();
                    initListener();
                    // The listeners are attached before the list handler runs, so header taps can
                    // read the model that was just set.
                    liveResponseHandler.onSuccess(baseModel);
                }
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {

        }
    };

    /**
     * This flag is copied onto every list row, and it is false in this class.
     */
    protected boolean isSubscribeModel() {
        return false;
    }


    /**
     * Requires userInfoModel and the header views from getHeader. Empty image URLs keep the
     * current picture, and the five texts are always overwritten, unlike the home screen, which
     * has no summary.
     */
    protected void showPersonalData() {
        if (!TextUtils.isEmpty(userInfoModel.getHeadImg())) {
            ImageLoader.getInstance().displayImage(userInfoModel.getHeadImg(), ivAvatar, DisplayOption.getIconOption());
        }
        if (!TextUtils.isEmpty(userInfoModel.getBackgroundImg())) {
            ImageLoader.getInstance().displayImage(userInfoModel.getBackgroundImg(), ivBackground, DisplayOption.getBackgroundOption());
        }
        tvSubscribeCount.setText(userInfoModel.getSubscribeNum());
        tvAttentCount.setText(userInfoModel.getConcernNum());
        tvFansCount.setText(userInfoModel.getFansNum());
        tvNickName.setText(userInfoModel.getCompanyName());
        tvSummary.setText(userInfoModel.getCompanyIntro());
    }
}

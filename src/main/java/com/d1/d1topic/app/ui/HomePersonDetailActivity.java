/*
 * Shows the logged-in user's profile as a list header above a paged list of that user's activity
 * entries. The first page request feeds infoResponseHandler, which fills the header and then hands
 * the same response to liveResponseHandler; later pages go straight to liveResponseHandler. The
 * fields pageNo, hasMore and userInfoModel are shared between the scroll listener and the two
 * handlers and decide when the next page is fetched. Tapping the header opens the edit screen
 * (request 101) or the followed list, or picks a photo (request 100). A picked photo is uploaded,
 * then set as the head image.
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
import com.d1.d1topic.model.UploadModel;
import com.d1.d1topic.model.UserInfoModel;
import com.d1.d1topic.model.UserLiveModel;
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

public class HomePersonDetailActivity extends BaseActivity {

    private PullToRefreshListViewWithHeader pullToRefreshListViewWithHeader;
    private ListView listView;
    private CommonAdapter dynamicPersonAdapter;
    private View header;
    /**
     * Next page to request. It starts at 1 and goes up only when a page returns entries.
     */
    private int pageNo = 1;
    /**
     * Allows one more scroll-to-end fetch. It is cleared when that fetch is sent and set again by
     * the response or the failure.
     */
    private boolean hasMore = true;
    private ImageView ivAvatar, ivBackground;
    private LinearLayout lyAttent;
    TextView tvAttentCount, tvSubscribeCount, tvFansCount, tvEdit, tvSummary,
            tvNickName;
    /**
     * Profile parsed from the latest response. It stays null until the first page answers and is
     * replaced on every later page.
     */
    UserInfoModel userInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        initView();
        // Must follow initView, because initData uses the header and tvEdit that getHeader
        // inflates there.
        initData();
        loadData(pageNo);
    }

    private void initView() {
        initTitle("个人");
        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null until the first response, so the header image is only refreshed once a profile has
        // loaded.
        if (userInfoModel != null) {
            // Copies the background from the application-wide user model, so a background stored
            // there shows when the screen comes back.
            userInfoModel.setBackgroundImg(AppContext.getApplication().getUserModel()
                    .getBackgroundImg());
            ImageLoader.getInstance().displayImage(userInfoModel.getBackgroundImg(),
                    ivBackground, DisplayOption.getBackgroundOption());
        }
    }

    private void initListView() {
        pullToRefreshListViewWithHeader = (PullToRefreshListViewWithHeader) getView(R.id.lv_refresh);
        dynamicPersonAdapter = new CommonAdapter(this);
        pullToRefreshListViewWithHeader.setAdapter(dynamicPersonAdapter);
        // Pull gestures are off; scrolling to the last row loads the next page while the last one
        // was full.
        pullToRefreshListViewWithHeader.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshListViewWithHeader.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (hasMore) {
                    // Cleared before the request, so repeated last-row callbacks while it is in
                    // flight send no second request.
                    hasMore = false;
                    loadData(pageNo);
                }
            }
        });
        listView = pullToRefreshListViewWithHeader.getRefreshableView();
        // getHeader also fills the header field and the header views that initData and
        // showPersonalData use.
        listView.addHeaderView(getHeader());

    }

    private void initData() {
        tvEdit.setVisibility(View.VISIBLE);
        // ly_operation is looked up in the activity layout; the other views are looked up in the
        // header.
        findViewById(R.id.ly_operation).setVisibility(View.GONE);
        header.findViewById(R.id.iv_line1).setVisibility(View.GONE);
        header.findViewById(R.id.iv_line2).setVisibility(View.GONE);
        header.findViewById(R.id.ly_subscribe).setVisibility(View.GONE);
        header.findViewById(R.id.ly_fans).setVisibility(View.GONE);
        ((TextView) header.findViewById(R.id.tv_news)).setText("动态");
    }

    private View getHeader() {
        // Inflated with no parent and attached only by addHeaderView.
        header = LayoutInflater.from(this).inflate(R.layout.subscribeheader, null);
        tvEdit = (TextView) header.findViewById(R.id.tv_edit);
        lyAttent = (LinearLayout) header.findViewById(R.id.ly_attent);
        tvEdit = (TextView) header.findViewById(R.id.tv_edit);
        tvSubscribeCount = (TextView) header.findViewById(R.id.tv_subscribe_count);
        tvAttentCount = (TextView) header.findViewById(R.id.tv_attent_count);
        tvFansCount = (TextView) header.findViewById(R.id.tv_fans_count);
        tvNickName = (TextView) header.findViewById(R.id.tv_company_name);
        tvSummary = (TextView) header.findViewById(R.id.tv_company_summary);
        ((TextView) header.findViewById(R.id.tv_edit_avatar)).setVisibility(View.VISIBLE);
        ivAvatar = (ImageView) header.findViewById(R.id.iv_pic);
        ivBackground = (ImageView) header.findViewById(R.id.iv_background);

        tvNickName.getPaint().setFakeBoldText(true);
        tvEdit.setOnClickListener(onClickListener);
        lyAttent.setOnClickListener(onClickListener);
        ivAvatar.setOnClickListener(onClickListener);
        return header;
    }

    /**
     * Placeholder row of type NEWS_EMPTY, added when the first page has no entries.
     */
    public NewsModel getEmptyItem() {
        NewsModel emptyItem = new NewsModel();
        emptyItem.setEmptyMsg("目前没有动态");
        emptyItem.setType(GlobalConstant.NEWS_EMPTY);
        return emptyItem;
    }

    /**
     * type is the request code that onActivityResult gets back. Only a single photo can be chosen,
     * cropped with a free aspect ratio.
     */
    private void selectOnePic(int type) {
        MediaOptions.Builder builder = new MediaOptions.Builder();
        MediaOptions options = builder.selectPhoto()
                .canSelectMultiPhoto(false)
                .setIsCropped(true)
                .setFixAspectRatio(false)
                .build();

        MediaPickerActivity.open(this, type, options);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Each entry reads the loaded profile, so none acts before the first response.
            if (userInfoModel == null) {
                return;
            }
            if (view == tvEdit) {
                //编辑
                UserInfoModel editModel = new UserInfoModel();
                editModel.setBackgroundImg(userInfoModel.getBackgroundImg());
                editModel.setNickName(userInfoModel.getNickName());
                editModel.setPersonalIntro(userInfoModel.getPersonalIntro());
                Bundle bundle = new Bundle();
                bundle.putSerializable("action", editModel);
                Intent intent = new Intent(HomePersonDetailActivity.this, PersonEditActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 101);
            } else if (view == lyAttent) {
                //关注
                Bundle bundle = new Bundle();
                bundle.putString("action", "action_attent");
                bundle.putString("uid", userInfoModel.getId());
                jump2Activity(bundle, AttentOrFansActivity.class);
            } else if (view == ivAvatar) {
                // Request code 100 is matched by the upload branch in onActivityResult.
                selectOnePic(100);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // retrieve list of selected ImageEntity.images
                List<MediaItem> mMediaSelectedList = MediaPickerActivity.getMediaItemSelected(data);
                if (mMediaSelectedList != null) {
                    // Multi-select is off, so only the first item is used.
                    MediaItem mediaItem = mMediaSelectedList.get(0);
                    String path = mediaItem.getPathOrigin(this);
                    // Upload first; uploadHandler then registers the returned file URL as the head
                    // image.
                    httpRequest.uploadFile(new File(path), uploadHandler);
                } else {
                    Log.e(TAG, "Error to get media, NULL");
                }
            }
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                UserInfoModel edited = (UserInfoModel) data.getExtras().getSerializable("action");
                // Only the three edited fields are copied back, so counts and head image stay as
                // loaded before the screen redraws.
                userInfoModel.setBackgroundImg(edited.getBackgroundImg());
                userInfoModel.setNickName(edited.getNickName());
                userInfoModel.setPersonalIntro(edited.getPersonalIntro());
                showPersonalData();
            }
        }
    }

    CustomAsyncResponehandler uploadHandler = new CustomAsyncResponehandler() {
        @Override
        public void onSuccess(ResponeModel baseModel) {
            if (baseModel.isStatus()) {
                UploadModel uploadModel = (UploadModel) baseModel.getResultObject();
                // The same display URL is both sent to the server and stored locally, so the shown
                // avatar matches what was saved.
                final String path = DisplayUtils.getImageUrl(uploadModel.getFileUrl());

                // The local models change only after this second request succeeds. A failure at
                // either step shows the same toast.
                httpRequest.setHead(path, null, AppContext.getApplication().getLoginUserId(), new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        if (baseModel.isStatus()) {
                            userInfoModel.setHeadImg(path);
                            // Also updates the application-wide user model, so other screens
                            // reading it get the new avatar.
                            AppContext.getApplication().getUserModel().setHeadImg(path);
                            if (!TextUtils.isEmpty(userInfoModel.getHeadImg())) {
                                ImageLoader.getInstance().displayImage(userInfoModel.getHeadImg(), ivAvatar, DisplayOption.getIconOption());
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

    private void loadData(int pageNo) {
        // Page 1 goes to infoResponseHandler so the header is filled as well. Both branches ask
        // for 50 entries for the logged-in user. The parameter shadows the field, and callers pass
        // the field.
        if (pageNo == 1) {
            httpRequest.getUserLive(pageNo + "", "50",
                    AppContext.getApplication().getLoginUserId(), infoResponseHandler);
        } else {
            httpRequest.getUserLive(pageNo + "", "50",
                    AppContext.getApplication().getLoginUserId(), liveResponseHandler);
        }
    }

    CustomAsyncResponehandler liveResponseHandler = new CustomAsyncResponehandler() {
        @Override
        public void onSuccess(ResponeModel baseModel) {
            if (baseModel.isStatus()) {
                // Each page response is parsed into the profile again, replacing the one the
                // header and click handlers read.
                userInfoModel = JsonUtil.convertJsonToObject(baseModel.getResultData(),
                        UserInfoModel.class);
                if (userInfoModel != null) {
                    List<UserLiveModel> userLiveModels = JsonUtil.convertJsonToList(
                            userInfoModel.getLives(),
                            UserLiveModel.class);
                    // An empty or missing list ends paging. The placeholder is added only while
                    // pageNo is still 1, meaning nothing has loaded yet.
                    if (userLiveModels == null || userLiveModels.isEmpty()) {
                        hasMore = false;
                        if (pageNo == 1) {
                            dynamicPersonAdapter.addData(getEmptyItem());
                            dynamicPersonAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Example: a page of 50 entries moves pageNo from 1 to 2 and keeps hasMore
                        // true; a page of 30 also moves pageNo to 2 but sets hasMore false.
                        pageNo++;
                        // 50 matches the page size sent in loadData, so a full page means more may
                        // follow.
                        if (userLiveModels.size() >= 50) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }

                        for (UserLiveModel userLiveModel : userLiveModels) {
                            // Each entry is tagged LIVE_USER before it is added, just as the
                            // placeholder is tagged NEWS_EMPTY.
                            userLiveModel.setType(GlobalConstant.LIVE_USER);
                        }

                        dynamicPersonAdapter.addAll(userLiveModels);
                        dynamicPersonAdapter.notifyDataSetChanged();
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

    CustomAsyncResponehandler infoResponseHandler = new CustomAsyncResponehandler() {
        @Override
        public void onSuccess(ResponeModel baseModel) {
            if (baseModel.isStatus()) {
                userInfoModel = JsonUtil.convertJsonToObject(baseModel.getResultData(),
                        UserInfoModel.class);
                if (userInfoModel != null) {
                    showPersonalData();
                    // Reuses the first response for the list, so page 1 needs no second request.
                    // The handler parses the profile again.
                    liveResponseHandler.onSuccess(baseModel);
                }

            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
        }
    };

    /**
     * Needs a non-null userInfoModel. Images load only when their URL is non-empty, so an existing
     * image stays; all text fields are always overwritten.
     */
    private void showPersonalData() {
        if (!TextUtils.isEmpty(userInfoModel.getHeadImg())) {
            ImageLoader.getInstance().displayImage(userInfoModel.getHeadImg(), ivAvatar,
                    DisplayOption.getIconOption());
        }
        if (!TextUtils.isEmpty(userInfoModel.getBackgroundImg())) {
            ImageLoader.getInstance().displayImage(userInfoModel.getBackgroundImg(),
                    ivBackground, DisplayOption.getBackgroundOption());
        }
        tvSubscribeCount.setText(userInfoModel.getSubscribeNum());
        tvAttentCount.setText(userInfoModel.getConcernNum());
        tvFansCount.setText(userInfoModel.getFansNum());
        tvNickName.setText("昵称：" + userInfoModel.getNickName());
        tvSummary.setText(userInfoModel.getPersonalIntro());
    }
}

/*
 * Lets a user compose a news item with a title, author, body, summary, category, sub-category and
 * an optional cover, picture and video, then publish it, save it as a draft or preview it. When
 * started with extras, a draft is loaded first and its embedded picture and video tags are
 * stripped back out of the body. The category list is fetched only after that, so the draft's
 * category can be preselected. Each of publish, save and preview walks the shared step counter
 * from 0 to 3: steps 0 to 2 upload any cover, picture or video still held as a local path, each
 * upload callback incrementing step and calling the same action again, and step 3 prepends media
 * tags to the body and sends or shows it. The mode field tells that callback which action to
 * resume.
 */
package com.d1.d1topic.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.app.adapter.PlatformExpandAdapter;
import com.d1.d1topic.http.Urls;
import com.d1.d1topic.model.CitySubModel;
import com.d1.d1topic.model.NewsSubType;
import com.d1.d1topic.model.PublishNewsModel;
import com.d1.d1topic.model.UploadModel;
import com.d1.d1topic.utils.DisplayUtils;
import com.d1.d1topic.widget.CusSpinner;
import com.d1.d1topic.widget.MyGridView;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;
import com.lanrolix.http.utils.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class PublishActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Each of these three codes serves both as the media picker request code checked in
     * onActivityResult and as the upload kind passed to uploadPic, which decides which path field
     * the returned address replaces.
     */
    private final int TYPE_PIC = 100;
    private final int TYPE_VIDEO = 101;
    private final int TYPE_COVER = 102;
    private CusSpinner spinnerPlatform;// 从业平台下拉列表
    private MyGridView lvPlatformExpand;// 从业平台列表
    private PlatformExpandAdapter platformExpandAdapter = null;
    private List<String> platformList;
    private ArrayAdapter<String> platfromAdapter;
    private TextView tvSelected2;
    private TextView tvPublish;
    private TextView tvUploadPic;
    private TextView tvUploadVideo;
    private TextView tvCover;
    private TextView tvSave;
    private TextView tvPreview;

    private EditText etContent;
    private EditText etTitle;
    private EditText etAuthor;
    private EditText etSummary;
    /**
     * Each media path starts empty, holds a local file path after picking, and is replaced by a
     * remote address after an upload or a draft load; the "http:" prefix check in publish, save
     * and preview tells the two apart to decide whether an upload is still needed.
     */
    private String coverPath = "";
    private String picPath = "";
    private String videoPath = "";
    /**
     * Shared model that collects the form values; publish, save and preview temporarily add media
     * tags to its content and restore the plain text afterwards.
     */
    PublishNewsModel publishNewsModel = new PublishNewsModel();
    private String newsType = null;
    /**
     * Read by saveResponseHandler to decide whether a successful save closes the screen.
     */
    private boolean isBackFlag = true;
    private final int PUBLISH_MODE = 0;
    private final int SAVE_MODE = 1;
    private final int PREVIEW_MODE = 2;
    /**
     * Tells the upload callback in uploadPic which of publish, save or preview to call again after
     * a file finishes uploading; each of those methods also sets it on entry.
     */
    private int mode = PUBLISH_MODE;
    /**
     * Id of the draft being edited; it is copied into the model so that a successful publish can
     * delete the draft.
     */
    String draftId;

    /**
     * Format string for the published and previewed video markup; its single %s receives
     * videoPath. Save does not use it and writes a plain video tag instead, which getVideoPath can
     * parse back when the draft is reopened.
     */
    private String videoTag = "<video id=\"example_video_1\" class=\"video-js vjs-default-skin\" controls preload=\"none\" width=\"640\" height=\"264\"\n" +
            "      poster=\"http://video-js.zencoder.com/oceans-clip.png\"\n" +
            "      data-setup=\"{}\">\n" +
            "    <source src=\"%s \n\n\" type='video/mp4' />\n" +
            "    <source src=\"http://vjs.zencdn.net/v/oceans.webm\" type='video/webm' />\n" +
            "    <source src=\"http://vjs.zencdn.net/v/oceans.ogv\" type='video/ogg' />"; // 固定的标签

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before data and listeners are set, since initData and initListener use
        // the fields that initView assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        spinnerPlatform = (CusSpinner) getView(R.id.sp_platform);
        lvPlatformExpand = (MyGridView) getView(R.id.lv_platform_expand);
        tvSelected2 = (TextView) getView(R.id.tv_select2);
        tvPublish = (TextView) getView(R.id.tv_publish);
        etContent = (EditText) getView(R.id.et_content);
        etTitle = (EditText) getView(R.id.et_title);
        etAuthor = (EditText) getView(R.id.et_author);
        etSummary = (EditText) getView(R.id.et_summary);
        tvUploadPic = (TextView) getView(R.id.tv_upload_pic);
        tvUploadVideo = (TextView) getView(R.id.tv_upload_vedio);
        tvCover = (TextView) getView(R.id.tv_cover);
        tvSave = (TextView) getView(R.id.tv_save);
        tvPreview = (TextView) getView(R.id.tv_preview);
        // No extras means a new item, so categories are fetched at once. Any extras are read as a
        // draft whose id comes in the "action" string, and categories are fetched only after the
        // draft loads so its category can be preselected.
        Bundle bundle = getIntent().getExtras();
        // 响应标题左边的返回按钮
        if (bundle == null) {
            initTitle("新闻发布", backOnClickListener);
            httpRequest.getNewsType(newsTypeHandler);
        } else {
            initTitle("草稿编辑", backOnClickListener);
            draftId = bundle.getString("action");
            publishNewsModel.setDraftId(draftId);
            httpRequest.getDraftDetail(draftId, draftResponehandler);
        }
    }

    View.OnClickListener backOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }

    };

    View.OnClickListener leftOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }

    };

    /**
     * Second dialog button: saves the current form as a draft; with isBackFlag set,
     * saveResponseHandler closes the screen once the save succeeds.
     */
    View.OnClickListener rightOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            isBackFlag = true;
            collectPublishNews();
            save();
        }

    };

    /**
     * 退出提示对话框
     */
    private void showBackDialog() {
        showDialog("是否需要保存为草稿", "直接退出", "先保存，再退出", leftOnClickListener, rightOnClickListener);
    }

    /**
     * Pulls the first picture tag out of the draft body and returns its address, or null when none
     * is found. For a body made of the tag with a.jpg, a newline and "text", start is 0 and end is
     * 15, the substring from 10 gives a.jpg, and deleting up to end + 9 removes the 8-character
     * closing part plus the newline that save() put after the tag, leaving "text".
     */
    private String getPicPath() {
        String path = null;
        StringBuffer sb = new StringBuffer(publishNewsModel.getContent());
        int start = sb.indexOf("<img src=\"");
        int end = sb.indexOf("\"></img>");
        if (start != -1 && end != -1 && start < end) {
            path = sb.substring(start + 10, end);
            sb.delete(start, end + 9);
            publishNewsModel.setContent(sb.toString());
        }
        return path;
    }

    /**
     * Works like getPicPath for the plain video tag that save() writes: the opening part is 12
     * characters, and end + 11 removes the 10-character closing part plus the following newline.
     * Run after getPicPath on a saved body of video tag, picture tag and text, the two calls leave
     * only the text.
     */
    private String getVideoPath() {
        String path = null;
        StringBuffer sb = new StringBuffer(publishNewsModel.getContent());
        int start = sb.indexOf("<video src=\"");
        int end = sb.indexOf("\"></video>");
        if (start != -1 && end != -1 && start < end) {
            path = sb.substring(start + 12, end);
            sb.delete(start, end + 11);
            publishNewsModel.setContent(sb.toString());
        }
        return path;
    }

    CustomAsyncResponehandler draftResponehandler = new CustomAsyncResponehandler() {
        @Override
        public void onSuccess(ResponeModel baseModel) {
            // On success the parsed draft replaces the whole model, so the draft id is set again
            // for the delete that follows a publish. Media tags are removed before showData so the
            // editor shows only the text.
            if (baseModel.isStatus()) {
                publishNewsModel = JsonUtil.convertJsonToObject(baseModel.getResultData(), PublishNewsModel.class);
                publishNewsModel.setDraftId(draftId);
                picPath = getPicPath();
                videoPath = getVideoPath();
                // The cover is stored as the model's image address, so coverPath starts as that
                // address, and publish skips re-uploading it when it begins with "http:".
                coverPath = publishNewsModel.getImg();
                showData();
                // Fetched only now, so that newsTypeHandler can match the draft's category.
                httpRequest.getNewsType(newsTypeHandler);
            } else {
                showToast("获取草稿失败");
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            showToast("获取草稿失败");
        }
    };

    /**
     * Fills the editors from the loaded draft, puts each cursor at the end of its text, and marks
     * each media button whose path is already known as uploaded.
     */
    private void showData() {
        etTitle.setText(publishNewsModel.getTitle());
        etTitle.setSelection(publishNewsModel.getTitle().length());
        etAuthor.setText(publishNewsModel.getMaker());
        etAuthor.setSelection(publishNewsModel.getMaker().length());
        etContent.setText(publishNewsModel.getContent());
        etContent.setSelection(publishNewsModel.getContent().length());
        etSummary.setText(publishNewsModel.getExtract());
        etSummary.setSelection(publishNewsModel.getExtract().length());
        if (!TextUtils.isEmpty(picPath)) {
            tvUploadPic.setText("已上传");
            tvUploadPic.setBackgroundResource(R.drawable.btn_solid_reddark);
        }
        if (!TextUtils.isEmpty(videoPath)) {
            tvUploadVideo.setText("已上传");
            tvUploadVideo.setBackgroundResource(R.drawable.btn_solid_reddark);
        }
        if (!TextUtils.isEmpty(coverPath)) {
            tvCover.setText("已上传");
            tvCover.setBackgroundResource(R.drawable.btn_solid_reddark);
        }
    }

    private void initData() {
        // The sub-type grid starts with an empty list that the sub-type handlers later fill
        // through setData; the grid is also handed the enclosing scroll view.
        platformExpandAdapter = new PlatformExpandAdapter(this, new ArrayList<NewsSubType>());
        lvPlatformExpand.setAdapter(platformExpandAdapter);
        lvPlatformExpand.setOnItemClickListener(onItemClickListener);
        lvPlatformExpand.setScrollView((ScrollView) findViewById(R.id.sv_publish));
    }

    private void initListener() {
        tvUploadPic.setOnClickListener(this);
        tvUploadVideo.setOnClickListener(this);
        tvCover.setOnClickListener(this);
        tvPublish.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvPreview.setOnClickListener(this);
    }

    CustomAsyncResponehandler newsTypeHandler = new CustomAsyncResponehandler() {
        @Override
        public void onSuccess(ResponeModel baseModel) {
            if (baseModel.isStatus()) {
                // The category list is a plain list of names; selecting one triggers
                // spinnerListener, which fetches that category's sub-types.
                platformList = JsonUtil.convertJsonToList(baseModel.getResultData(), String.class);
                platfromAdapter = new ArrayAdapter<String>(PublishActivity.this,
                        android.R.layout.simple_spinner_item, platformList);
                spinnerPlatform.setAdapter(platfromAdapter);
                spinnerPlatform.setOnItemSelectedListener(spinnerPlatform.getId(), spinnerListener);
                // getNewsTypeIndex returns the list size when nothing matches, so in that case the
                // spinner keeps its default selection.
                int index = getNewsTypeIndex();
                if (index < platformList.size()) {
                    spinnerPlatform.setSelection(index);
                }
                // After this first selection the model's category is overwritten with a single
                // space, so the draft's category drives only this preselection.
                publishNewsModel.setNewsType(" ");
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {

        }

        // Position of the model's category in platformList, or the list size when the category is
        // empty or not found. With the list [A, B, C], category B gives 1 and an empty category
        // gives 3.
        private int getNewsTypeIndex() {
            int index = 0;
            if (!TextUtils.isEmpty(publishNewsModel.getNewsType())) {
                for (index = 0; index < platformList.size(); index++) {
                    if (publishNewsModel.getNewsType().equals(platformList.get(index))) {
                        break;
                    }
                }
            } else {
                index = platformList.size();
            }
            return index;
        }
    };
    /**
     * Upload progress shared by publish, save, preview and the uploadPic callback: 0 is the cover,
     * 1 the picture, 2 the video and 3 the send. onClick resets it to 0 before each publish, save
     * or preview; rightOnClickListener does not.
     */
    int step = 0;
    CustomAsyncResponehandler publishResponehandler = new CustomAsyncResponehandler() {

        @Override
        public void onStart() {
            super.onStart();
            showLoadingDialog("正在发布新闻");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(ResponeModel baseModel) {
            if (baseModel.isStatus()) {
                showToast("发布新闻成功");
                // A news item published from a draft also deletes that draft. The screen closes
                // after the deletion, also when it fails (the client shows that error), so the
                // news is not published twice.
                if (!TextUtils.isEmpty(publishNewsModel.getDraftId())) {
                    httpRequest.delDraft(publishNewsModel.getDraftId(), new CustomAsyncResponehandler() {

                        @Override
                        public void onSuccess(ResponeModel baseModel) {
                            if (baseModel.isStatus()) {
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            } else {
                // A response whose status is false leaves the screen open, so the user can try
                // again.
                showToast("发布新闻失败");
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            showToast("发布新闻失败");
        }
    };

    /**
     * Resumes from the current step. A stage whose path is non-empty and does not start with
     * "http:" starts an upload and leaves step unchanged, so every later check fails and the
     * method returns; the upload callback then increments step and calls publish again. Example:
     * with a local cover, no picture and a remote video, step 0 uploads the cover, and on re-entry
     * steps 1 and 2 each advance and step 3 sends.
     */
    private void publish() {
        mode = PUBLISH_MODE;
        if (step == 0) {
            if (!TextUtils.isEmpty(coverPath) && !coverPath.startsWith("http:")) {
                uploadPic(new File(coverPath), TYPE_COVER);
            } else {
                step++;
            }
        }
        if (step == 1) {
            if (!TextUtils.isEmpty(picPath) && !picPath.startsWith("http:")) {
                uploadPic(new File(picPath), TYPE_PIC);
            } else {
                step++;
            }
        }
        if (step == 2) {
            if (!TextUtils.isEmpty(videoPath) && !videoPath.startsWith("http:")) {
                uploadPic(new File(videoPath), TYPE_VIDEO);
            } else {
                step++;
            }
        }
        // The content is kept and restored after the request, so the media tags exist only in what
        // is sent and repeated runs don't stack them. The video markup is prepended after the
        // picture tag, so it ends up first: video, then picture, then body.
        if (step == 3) {
            String content = publishNewsModel.getContent();
            if (!TextUtils.isEmpty(picPath) && picPath.startsWith("http:")) {
                String path = "<img src=\"" + picPath + "\"></img>";
                publishNewsModel.setContent(path + "\n" + publishNewsModel.getContent());
            }
            if (!TextUtils.isEmpty(videoPath) && videoPath.startsWith("http:")) {
                String path = String.format(videoTag, videoPath);
                publishNewsModel.setContent(path + "\n" + publishNewsModel.getContent());
            }
            httpRequest.publish(publishNewsModel, publishResponehandler);
            publishNewsModel.setContent(content);
        }
    }

    /**
     * Same upload chain as publish, ending by opening the preview page instead of sending the
     * item.
     */
    private void preview() {
        mode = PREVIEW_MODE;
        if (step == 0) {
            if (!TextUtils.isEmpty(coverPath) && !coverPath.startsWith("http:")) {
                uploadPic(new File(coverPath), TYPE_COVER);
            } else {
                step++;
            }
        }
        if (step == 1) {
            if (!TextUtils.isEmpty(picPath) && !picPath.startsWith("http:")) {
                uploadPic(new File(picPath), TYPE_PIC);
            } else {
                step++;
            }
        }
        if (step == 2) {
            if (!TextUtils.isEmpty(videoPath) && !videoPath.startsWith("http:")) {
                uploadPic(new File(videoPath), TYPE_VIDEO);
            } else {
                step++;
            }
        }
        if (step == 3) {
            String content = publishNewsModel.getContent();
            if (!TextUtils.isEmpty(picPath) && picPath.startsWith("http:")) {
                String path = "<img src=\"" + picPath + "\"></img>";
                publishNewsModel.setContent(path + "\n" + publishNewsModel.getContent());
            }
            if (!TextUtils.isEmpty(videoPath) && videoPath.startsWith("http:")) {
                String path = String.format(videoTag, videoPath);
                publishNewsModel.setContent(path + "\n" + publishNewsModel.getContent());
            }
            // Builds a form body from the title and author taken straight from the editors,
            // untrimmed, plus the tagged body, each URI-encoded; AdvertDetailActivity receives it
            // together with the preview address.
            String postData = "title=" + Uri.encode(etTitle.getText().toString()) + "&maker=" + Uri.encode(etAuthor.getText().toString()) + "&content=" + Uri.encode(publishNewsModel.getContent());
            Intent intent = new Intent(mContext, AdvertDetailActivity.class);
            intent.putExtra("url", Urls.PREVIEW);
            intent.putExtra("title", "预览");
            intent.putExtra("postData", postData);
            startActivity(intent);
            publishNewsModel.setContent(content);
        }
    }

    /**
     * Same upload chain as publish, but step 3 writes a plain video tag instead of videoTag, so
     * getVideoPath can find it when the draft is reopened. No completeness check is made before
     * saving.
     */
    private void save() {
        mode = SAVE_MODE;
        if (step == 0) {
            if (!TextUtils.isEmpty(coverPath) && !coverPath.startsWith("http:")) {
                uploadPic(new File(coverPath), TYPE_COVER);
            } else {
                step++;
            }
        }
        if (step == 1) {
            if (!TextUtils.isEmpty(picPath) && !picPath.startsWith("http:")) {
                uploadPic(new File(picPath), TYPE_PIC);
            } else {
                step++;
            }
        }
        if (step == 2) {
            if (!TextUtils.isEmpty(videoPath) && !videoPath.startsWith("http:")) {
                uploadPic(new File(videoPath), TYPE_VIDEO);
            } else {
                step++;
            }
        }
        if (step == 3) {
            String content = publishNewsModel.getContent();
            if (!TextUtils.isEmpty(picPath) && picPath.startsWith("http:")) {
                String path = "<img src=\"" + picPath + "\"></img>";
                publishNewsModel.setContent(path + "\n" + publishNewsModel.getContent());
            }
            if (!TextUtils.isEmpty(videoPath) && videoPath.startsWith("http:")) {
                String path = "<video src=\"" + videoPath + "\"></video>";
                publishNewsModel.setContent(path + "\n" + publishNewsModel.getContent());
            }
            httpRequest.save(publishNewsModel, saveResponseHandler);
            publishNewsModel.setContent(content);
        }
    }

    CusSpinner.SpinnerListener spinnerListener = new CusSpinner.SpinnerListener() {

        @Override
        public void onSpinnerListener(int viewid, int position) {
            switch (viewid) {
                case R.id.sp_platform:
                    // Changing the category clears any sub-type chosen before, so a stale sub-type
                    // id is not sent with the new category.
                    tvSelected2.setText("请选择");
                    tvSelected2.setTag(null);
                    newsType = platformList.get(position);
                    // Only these three categories (city, manufacturing and service) show the
                    // sub-type label and grid.
                    if ("城市".equals(newsType) || "制造业".equals(newsType) || "服务业".equals(newsType)) {
                        tvSelected2.setVisibility(View.VISIBLE);
                        lvPlatformExpand.setVisibility(View.VISIBLE);
                    } else {
                        tvSelected2.setVisibility(View.INVISIBLE);
                        lvPlatformExpand.setVisibility(View.INVISIBLE);
                    }
                    // City sub-types come from their own endpoint, the person category goes to
                    // newsFigureeHandler, and every other category goes to newsSubTypeHandler.
                    if ("城市".equals(newsType)) {
                        httpRequest.getNewsSubTypeCity(cityHandler);
                        break;
                    }
                    if ("人物".equals(newsType)) {
                        httpRequest.getNewsSubType(newsType, newsFigureeHandler);
                        break;
                    }
                    httpRequest.getNewsSubType(newsType, newsSubTypeHandler);
                    break;
            }
        }

    };

    /**
     * 根据草稿中的数据选中地区分类
     */
    CustomAsyncResponehandler cityHandler = new CustomAsyncResponehandler() {
        @Override
        public void onSuccess(ResponeModel baseModel) {
            // Each city entry carries its sub-types as a JSON string; entries with an empty string
            // are skipped and the rest are flattened into one list for the grid.
            if (baseModel.isStatus()) {
                source = new ArrayList<NewsSubType>();
                List<CitySubModel> citySubModelList = JsonUtil.convertJsonToList(baseModel.getResultData(), CitySubModel.class);
                for (CitySubModel citySubModel : citySubModelList) {
                    if (!TextUtils.isEmpty(citySubModel.getSubTypecitys())) {
                        List<NewsSubType> newsSubTypeList = JsonUtil.convertJsonToList(citySubModel.getSubTypecitys(), NewsSubType.class);
                        source.addAll(newsSubTypeList);
                    }
                }
                if (source == null) {
                    lvPlatformExpand.setVisibility(View.INVISIBLE);
                } else {
                    // Preselects the draft's sub-type when it is in the list; otherwise
                    // getNewsSubTypeIndex returns the list size and the label is left unchanged.
                    int index = getNewsSubTypeIndex();
                    if (index < source.size()) {
                        tvSelected2.setText(source.get(index).getNewsSubType());
                        tvSelected2.setTag(source.get(index));
                    }
                    // The stored sub-type is then blanked, so it only drives this first
                    // preselection.
                    publishNewsModel.setNewsSubType(" ");
                    platformExpandAdapter.setData(source);
                    platformExpandAdapter.notifyDataSetChanged();
                }
            } else {
                tvSelected2.setText("请选择");
                tvSelected2.setTag(null);
                lvPlatformExpand.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            tvSelected2.setText("请选择");
            tvSelected2.setTag(null);
            lvPlatformExpand.setVisibility(View.INVISIBLE);
        }

        // Index of the model's sub-type name in source, or source.size() when the name is empty or
        // not found.
        private int getNewsSubTypeIndex() {
            int index = 0;
            if (!TextUtils.isEmpty(publishNewsModel.getNewsSubType())) {
                for (index = 0; index < source.size(); index++) {
                    if (publishNewsModel.getNewsSubType().equals(source.get(index).getNewsSubType())) {
                        break;
                    }
                }
            } else {
                index = source.size();
            }
            return index;
        }

        // Filled on each successful response and read by getNewsSubTypeIndex.
        List<NewsSubType> source;
    };

    CustomAsyncResponehandler newsFigureeHandler = new CustomAsyncResponehandler() {
        @Override
        public void onSuccess(ResponeModel baseModel) {
            // No grid is shown for the person category; the first returned sub-type is attached as
            // the label's tag without changing its text, so collectPublishNews sends its type id.
            // An empty or null result leaves the tag that spinnerListener cleared.
            if (baseModel.isStatus()) {
                source = (List<NewsSubType>) baseModel.getResultObject();
                if ((source != null) && (!source.isEmpty())) {
                    tvSelected2.setTag(source.get(0));
                }
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {

        }

        List<NewsSubType> source;
    };

    CustomAsyncResponehandler newsSubTypeHandler = new CustomAsyncResponehandler() {
        @Override
        public void onSuccess(ResponeModel baseModel) {
            // Works like cityHandler, except that the response object is already the sub-type
            // list.
            if (baseModel.isStatus()) {
                source = (List<NewsSubType>) baseModel.getResultObject();
                if (source == null) {
                    lvPlatformExpand.setVisibility(View.INVISIBLE);
                } else {
                    int index = getNewsSubTypeIndex();
                    if (index < source.size()) {
                        tvSelected2.setText(source.get(index).getNewsSubType());
                        tvSelected2.setTag(source.get(index));
                    }
                    publishNewsModel.setNewsSubType(" ");
                    platformExpandAdapter.setData(source);
                    platformExpandAdapter.notifyDataSetChanged();
                }
            } else {
                tvSelected2.setText("请选择");
                tvSelected2.setTag(null);
                lvPlatformExpand.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            tvSelected2.setText("请选择");
            tvSelected2.setTag(null);
            lvPlatformExpand.setVisibility(View.INVISIBLE);
        }

        private int getNewsSubTypeIndex() {
            int index = 0;
            if (!TextUtils.isEmpty(publishNewsModel.getNewsSubType())) {
                for (index = 0; index < source.size(); index++) {
                    if (publishNewsModel.getNewsSubType().equals(source.get(index).getNewsSubType())) {
                        break;
                    }
                }
            } else {
                index = source.size();
            }
            return index;
        }

        List<NewsSubType> source;
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // A grid tap sets the label text and tag to the chosen sub-type, replacing any
            // preselected one; collectPublishNews reads this tag.
            NewsSubType newsSubType = ((PlatformExpandAdapter) parent.getAdapter()).getItem(position);
            tvSelected2.setText(newsSubType.getNewsSubType());
            tvSelected2.setTag(newsSubType);
        }
    };

    CustomAsyncResponehandler saveResponseHandler = new CustomAsyncResponehandler() {

        @Override
        public void onSuccess(ResponeModel baseModel) {
            // Saving shows a toast and, when isBackFlag is set (it starts true), closes the
            // screen; a response with a false status shows nothing.
            if (baseModel.isStatus()) {
                showToast("保存为草稿");
                if (isBackFlag) {
                    finish();
                }
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            showToast("保存失败");
        }
    };

    /**
     * Uploads one file for the current step. The dialog text is chosen from step, so the call must
     * happen while step still points at the stage being uploaded. On success the returned file
     * address, passed through DisplayUtils.getImageUrl, replaces the matching path (and, for the
     * cover, the model's image); then step advances and the action named by mode resumes. On
     * failure or a false status nothing changes and the chain stops until the user presses a
     * button again.
     */
    private void uploadPic(File file, final int type) {
        httpRequest.uploadFile(file, new CustomAsyncResponehandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (step == 0) {
                    showLoadingDialog("正在上传封面");
                } else if (step == 1) {
                    showLoadingDialog("正在上传图片");
                } else if (step == 2) {
                    showLoadingDialog("正在上传视频");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(ResponeModel baseModel) {
                if (baseModel.isStatus()) {
                    if (type == TYPE_PIC) {
                        UploadModel uploadModel = (UploadModel) baseModel
                                .getResultObject();
                        picPath = DisplayUtils.getImageUrl(uploadModel.getFileUrl());
                    } else if (type == TYPE_VIDEO) {
                        UploadModel uploadModel = (UploadModel) baseModel
                                .getResultObject();
                        videoPath = DisplayUtils.getImageUrl(uploadModel.getFileUrl());
                    } else if (type == TYPE_COVER) {
                        UploadModel uploadModel = (UploadModel) baseModel
                                .getResultObject();
                        publishNewsModel.setImg(DisplayUtils.getImageUrl(uploadModel.getFileUrl()));
                        coverPath = DisplayUtils.getImageUrl(uploadModel.getFileUrl());
                    }
                    step++;
                    if (mode == PUBLISH_MODE) {
                        publish();
                    } else if (mode == SAVE_MODE) {
                        save();
                    } else {
                        preview();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly, without the save-as-draft dialog.
        finish();
    }

    private void selectOneVedio() {
        // Opens the picker for a single video; the result comes back to onActivityResult under
        // TYPE_VIDEO.
        MediaOptions.Builder builder = new MediaOptions.Builder();
        MediaOptions options = builder.selectVideo()
                .canSelectMultiVideo(false).setFixAspectRatio(true)
                .build();
        MediaPickerActivity.open(this, TYPE_VIDEO, options);
    }

    /**
     * @param type 请求码，100为选择图片，并能编辑
     */
    private void selectOnePic(int type) {
        MediaOptions.Builder builder = new MediaOptions.Builder();
        MediaOptions options = builder.selectPhoto().canSelectMultiPhoto(false)
                .setIsCropped(true).setFixAspectRatio(false)
                .build();
        MediaPickerActivity.open(this, type, options);
    }

    private void selectCover(int type) {
        // Cover picks are cropped to a fixed 3:2 ratio, while selectOnePic crops with a free
        // ratio.
        MediaOptions.Builder builder = new MediaOptions.Builder();
        MediaOptions options = builder.selectPhoto().canSelectMultiPhoto(false)
                .setIsCropped(true).setFixAspectRatio(true)
                .setAspectX(3).setAspectY(2).build();
        MediaPickerActivity.open(this, type, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes match the TYPE constants passed to the picker, and a cancelled pick leaves
        // the paths unchanged. The first selected item's local path is stored; the upload happens
        // later, in publish, save or preview.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TYPE_COVER) {
            if (resultCode == Activity.RESULT_OK) {
                List<MediaItem> mMediaSelectedList = MediaPickerActivity.getMediaItemSelected(data);
                if (mMediaSelectedList != null) {
                    MediaItem mediaItem = mMediaSelectedList.get(0);
                    coverPath = mediaItem.getPathOrigin(this);
                    tvCover.setText("已上传");
                    tvCover.setBackgroundResource(R.drawable.btn_solid_reddark);
                } else {
                    Log.e(TAG, "Error to get media, NULL");
                }
            }
        } else if (requestCode == TYPE_PIC) {
            if (resultCode == Activity.RESULT_OK) {
                List<MediaItem> mMediaSelectedList = MediaPickerActivity.getMediaItemSelected(data);
                if (mMediaSelectedList != null) {
                    MediaItem mediaItem = mMediaSelectedList.get(0);
                    picPath = mediaItem.getPathOrigin(this);
                    tvUploadPic.setText("已上传");
                    tvUploadPic.setBackgroundResource(R.drawable.btn_solid_reddark);
                } else {
                    Log.e(TAG, "Error to get media, NULL");
                }
            }
        } else if (requestCode == TYPE_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                List<MediaItem> mMediaSelectedList = MediaPickerActivity.getMediaItemSelected(data);
                if (mMediaSelectedList != null) {
                    MediaItem mediaItem = mMediaSelectedList.get(0);
                    // Videos longer than three minutes (180000 ms) are refused: a 200000 ms clip
                    // shows a toast and returns before videoPath is set. A missing or unparsable
                    // duration also refuses the clip. The retriever is released in finally on
                    // every path, including these returns.
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        mediaMetadataRetriever.setDataSource(mediaItem.getPathOrigin(this));
                        int duration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        if (duration > 1000 * 60 * 3) {
                            showToast("视频时长超过3分钟");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("无法读取视频时长");
                        return;
                    } finally {
                        try {
                            mediaMetadataRetriever.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    videoPath = mediaItem.getPathOrigin(this);
                    tvUploadVideo.setText("已上传");
                    tvUploadVideo.setBackgroundResource(R.drawable.btn_solid_reddark);
                } else {
                    Log.e(TAG, "Error to get media, NULL");
                }
            }
        }
    }

    private boolean checkNewsComplete(PublishNewsModel publishNewsModel) {
        // Title, author and body are always required; preview needs nothing more, while publish
        // also needs a summary and a cover path.
        if (TextUtils.isEmpty(publishNewsModel.getContent())
                || TextUtils.isEmpty(publishNewsModel.getTitle())
                || TextUtils.isEmpty(publishNewsModel.getMaker())) {
            return false;
        }
        if (mode == PREVIEW_MODE) {
            return true;
        }
        return !((TextUtils.isEmpty(publishNewsModel.getExtract())) || TextUtils.isEmpty(coverPath));
    }

    /**
     * 检查简介是否完整，不完整需要补上
     */
    private void checkExtract() {
        String tmp = null;
        // When the summary is empty it is filled with the body's first 20 characters, or the whole
        // body if it is shorter; a 50-character body gives its first 20. This way the completeness
        // check and the model receive a summary.
        if (TextUtils.isEmpty(getEditString(R.id.et_summary))) {
            tmp = getEditString(R.id.et_content);
            if (tmp.length() > 20) {
                tmp = tmp.substring(0, 20);
            }
            ((EditText) findViewById(R.id.et_summary)).setText(tmp);
            ((EditText) findViewById(R.id.et_summary)).setSelection(tmp.length());
        }
    }

    private void collectPublishNews() {
        // Copies the trimmed editor values and the login user id into the model. In preview mode
        // the summary and category are left as they are; otherwise the summary is auto-filled and
        // the type id comes from the sub-type tag, or is null when none is chosen.
        publishNewsModel.setCreateBy(AppContext.getApplication().getLoginUserId());
        publishNewsModel.setContent(getEditString(R.id.et_content));
        publishNewsModel.setTitle(getEditString(R.id.et_title));
        publishNewsModel.setMaker(getEditString(R.id.et_author));
        if (mode != PREVIEW_MODE) {
            checkExtract();
            publishNewsModel.setExtract(getEditString(R.id.et_summary));
            Object tag = tvSelected2.getTag();
            if (tag != null) {
                publishNewsModel.setNewTypeId(((NewsSubType) tag).getNewsTypeId());
            } else {
                publishNewsModel.setNewTypeId(null);
            }
        }
    }

    private String getEditString(int id) {
        // Values are trimmed, so text made only of spaces counts as empty in checkNewsComplete and
        // checkExtract.
        return ((EditText) getView(id)).getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // Publish and preview validate before starting, and save does not. Each of the three sets
        // mode before collectPublishNews, since that method reads mode, and resets step to 0 so
        // the upload chain starts from the cover.
        if (v == tvPublish) {
            mode = PUBLISH_MODE;
            collectPublishNews();
            if (checkNewsComplete(publishNewsModel)) {
                step = 0;
                publish();
            } else {
                showToast("请检查发布的新闻信息");
            }
        } else if (v == tvUploadPic) {
            selectOnePic(TYPE_PIC);
        } else if (v == tvUploadVideo) {
            selectOneVedio();
        } else if (v == tvCover) {
            selectCover(TYPE_COVER);
        } else if (v == tvSave) {
            mode = SAVE_MODE;
            collectPublishNews();
            step = 0;
            save();
        } else if (v == tvPreview) {
            // Preview checks the raw editor text first so it can name the missing field;
            // checkNewsComplete then repeats the check on the trimmed values.
            String title = etTitle.getText().toString();
            if (TextUtils.isEmpty(title)) {
                showToast("请输入标题");
                return;
            }
            String author = etAuthor.getText().toString();
            if (TextUtils.isEmpty(author)) {
                showToast("请输入作者");
                return;
            }
            String content = etContent.getText().toString();
            if (TextUtils.isEmpty(content)) {
                showToast("请输入正文");
                return;
            }
            mode = PREVIEW_MODE;
            collectPublishNews();
            if (checkNewsComplete(publishNewsModel)) {
                step = 0;
                preview();
            } else {
                showToast("请检查发布的新闻信息");
            }
        }
    }
}

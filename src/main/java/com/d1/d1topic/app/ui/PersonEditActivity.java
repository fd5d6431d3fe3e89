/*
 * Edits a profile's name, intro and background through three hooks that CompanySummaryEditActivity
 * overrides: initView fills the form, getEmptyNameTips gives the empty-name prompt, and submit
 * writes the form to the model and calls the server. save() checks the name. It then either
 * uploads a newly picked background and submits with the returned URL, or submits at once with the
 * current background. Only a successful submit updates the background on the model and on the
 * global user, returns the model to the caller and closes the page. Every failure path dismisses
 * the loading dialog and shows one toast.
 */
package com.d1.d1topic.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.model.UploadModel;
import com.d1.d1topic.model.UserInfoModel;
import com.d1.d1topic.utils.DisplayOption;
import com.d1.d1topic.utils.DisplayUtils;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/**
 * 编辑个人资料：昵称、简介、背景图。
 * 由 HomePersonDetailActivity 以请求码 101 启动，extra "action" 为 UserInfoModel；
 * 保存成功后以 RESULT_OK 返回修改后的 UserInfoModel（同一个 extra）。
 */
public class PersonEditActivity extends BaseActivity {

    /**
     * Request code for the media picker; onActivityResult checks it to recognise the picker's
     * result.
     */
    public static final int TYPE_BACKGROUND = 100;

    protected EditText etName;
    protected EditText etIntro;
    protected ImageView ivBackground;
    protected Button btnSave;
    protected UserInfoModel userInfoModel;
    /** 新选的背景图的本地路径，未选时为 null */
    protected String backgroundPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_edit);
        // The model has to be read before initView, because initView in this class and in its
        // subclass reads the model's fields.
        userInfoModel = (UserInfoModel) getIntent().getExtras().getSerializable("action");
        etName = getView(R.id.et_name);
        etIntro = getView(R.id.et_intro);
        ivBackground = getView(R.id.iv_background);
        btnSave = getView(R.id.btn_save);
        initView();
        // An empty or missing URL leaves the layout's default image in place.
        if (!TextUtils.isEmpty(userInfoModel.getBackgroundImg())) {
            ImageLoader.getInstance().displayImage(userInfoModel.getBackgroundImg(), ivBackground,
                    DisplayOption.getBackgroundOption());
        }
        ivBackground.setOnClickListener(onClickListener);
        // The image and the text label both open the picker. The shared listener checks only for
        // the save button and sends every other view to selectBackground.
        getView(R.id.tv_background).setOnClickListener(onClickListener);
        btnSave.setOnClickListener(onClickListener);
    }

    protected void initView() {
        initTitle("编辑资料");
        etName.setHint("请输入昵称");
        etIntro.setHint("请输入个人简介");
        etName.setText(userInfoModel.getNickName());
        etIntro.setText(userInfoModel.getPersonalIntro());
    }

    /**
     * 名称为空时提示该文字，不提交
     */
    protected String getEmptyNameTips() {
        return "请输入昵称";
    }

    /**
     * 把表单内容写回模型并提交到服务器
     */
    protected void submit(String backgroundImg, String name, String intro, CustomAsyncResponehandler handler) {
        userInfoModel.setNickName(name);
        userInfoModel.setPersonalIntro(intro);
        httpRequest.setUserInfo(backgroundImg, name, intro, AppContext.getApplication().getLoginUserId(), handler);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnSave) {
                save();
            } else {
                selectBackground();
            }
        }
    };

    private void selectBackground() {
        // Asks for a single photo, cropped with a free aspect ratio.
        MediaOptions options = new MediaOptions.Builder().selectPhoto()
                .canSelectMultiPhoto(false)
                .setIsCropped(true)
                .setFixAspectRatio(false)
                .build();
        MediaPickerActivity.open(this, TYPE_BACKGROUND, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes or from a cancelled picker are ignored, so
        // backgroundPath keeps its previous value.
        if (requestCode == TYPE_BACKGROUND && resultCode == RESULT_OK) {
            List<MediaItem> items = MediaPickerActivity.getMediaItemSelected(data);
            if (items != null && !items.isEmpty()) {
                // Only the first item is used, which matches the single-photo picker options.
                backgroundPath = items.get(0).getPathOrigin(this);
                ImageLoader.getInstance().displayImage("file://" + backgroundPath, ivBackground,
                        DisplayOption.getBackgroundOption());
            } else {
                Log.e(TAG, "Error to get media, NULL");
            }
        }
    }

    private void save() {
        final String name = etName.getText().toString().trim();
        // Because of the trim, a name of only spaces counts as empty and nothing is submitted.
        if (TextUtils.isEmpty(name)) {
            showToast(getEmptyNameTips());
            return;
        }
        // The dialog opened here is closed on every later path: in saveInfo on success, or in
        // saveFailed.
        showLoadingDialog("正在保存");
        if (backgroundPath != null) {
            // 先上传新背景，得到地址后再提交资料
            httpRequest.uploadFile(new File(backgroundPath), new CustomAsyncResponehandler() {
                @Override
                public void onSuccess(ResponeModel baseModel) {
                    if (baseModel.isStatus()) {
                        // The result object is cast to UploadModel. Its fileUrl goes through
                        // DisplayUtils.getImageUrl before it is submitted as the background.
                        UploadModel uploadModel = (UploadModel) baseModel.getResultObject();
                        saveInfo(DisplayUtils.getImageUrl(uploadModel.getFileUrl()), name);
                    } else {
                        saveFailed();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    saveFailed();
                }
            });
        } else {
            // With no new picture the current background URL is sent back unchanged, so every
            // submit carries a background value.
            saveInfo(userInfoModel.getBackgroundImg(), name);
        }
    }

    private void saveInfo(final String backgroundImg, String name) {
        // The intro is not checked and may be submitted as an empty string.
        submit(backgroundImg, name, etIntro.getText().toString().trim(), new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                if (baseModel.isStatus()) {
                    dismissLoadingDialog();
                    // The background reaches the model only here, after success. Name and intro
                    // were already set on it by submit before the request.
                    userInfoModel.setBackgroundImg(backgroundImg);
                    // 个人主页在 onResume 时从全局用户取背景图
                    AppContext.getApplication().getUserModel().setBackgroundImg(backgroundImg);
                    Intent intent = new Intent();
                    // The model goes back under the same "action" key the caller used to send it.
                    intent.putExtra("action", userInfoModel);
                    setResult(RESULT_OK, intent);
                    showToast("保存成功");
                    finish();
                } else {
                    saveFailed();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                saveFailed();
            }
        });
    }

    private void saveFailed() {
        dismissLoadingDialog();
        showToast("保存失败");
    }
}

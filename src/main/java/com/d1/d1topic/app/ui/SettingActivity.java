/*
 * Runs the settings screen. It shows stored preferences and the cache size, opens the related
 * sub-screens, clears the disk cache, checks for a newer version and logs out. onCreate binds the
 * views, fills them from LoginShared and AppContext, attaches the listeners, then starts the
 * version check. The handler for that check fills versionModel and the tips text, and the upgrade
 * row depends on that asynchronous result. The play checkbox writes straight back to LoginShared
 * on each change.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.app.AppManager;
import com.d1.d1topic.globle.type.UserType;
import com.d1.d1topic.model.UserModel;
import com.d1.d1topic.model.VersionModel;
import com.d1.d1topic.utils.DecimalUtil;
import com.d1.d1topic.utils.LoginShared;
import com.d1.d1topic.utils.UpdateApk;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;
import com.lanrolix.http.utils.JsonUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout lyRemind;
    LinearLayout lyResetPsw;
    LinearLayout lyClean;
    TextView tvCacheSize;
    LinearLayout lyFontSize;
    CheckBox cbPlay;
    LinearLayout lyUpgrade;
    TextView tvTips;
    TextView tvLogout;

    VersionModel versionModel;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initData();
        initListener();
        httpRequest.checkUpdate("1", responehandler);
    }

    private void initView() {
        initTitle("设置");
        lyRemind = (LinearLayout) getView(R.id.ly_remind);
        lyResetPsw = (LinearLayout) getView(R.id.ly_reset_password);
        lyClean = (LinearLayout) getView(R.id.ly_clean);
        tvCacheSize = (TextView) getView(R.id.tv_cache_size);
        lyFontSize = (LinearLayout) getView(R.id.ly_font_size);
        cbPlay = (CheckBox) getView(R.id.cb_play);
        lyUpgrade = (LinearLayout) getView(R.id.ly_upgrade);
        tvTips = (TextView) getView(R.id.tv_tips);
        tvLogout = (TextView) getView(R.id.tv_logout);
    }

    private void initData() {
        // The checkbox is set before initListener attaches its listener, so loading the stored
        // value does not save it again.
        boolean isWifiPlay = LoginShared.getInstance(this).getWifi();
        cbPlay.setChecked(isWifiPlay);
        int size = AppContext.getApplication().getDiscCacheSize();
        // Values above 1024*1024 use integer division and drop the remainder, so 3,500,000 becomes
        // 3 and reads "3M". Smaller values are divided by 1024 as a float, so 2,560 gives 2.5,
        // which is formatted by DecimalUtil.getTwo with a "K" suffix.
        if(size>1024*1024){
            size = size/(1024*1024);
            tvCacheSize.setText(size + "M");
        }else{
            float s = size/1024f;
            tvCacheSize.setText(DecimalUtil.getTwo(s)+ "K");
        }
    }

    private void initListener() {
        lyRemind.setOnClickListener(this);
        lyResetPsw.setOnClickListener(this);
        lyClean.setOnClickListener(this);
        lyFontSize.setOnClickListener(this);
        lyUpgrade.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        cbPlay.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    public void onClick(View v) {
        if (v == lyRemind) {
            jump2Activity(RemideActivity.class);
        } else if (v == lyResetPsw) {
            jump2Activity(ResetPasswordActivity2.class);
        } else if (v == lyClean) {
            showDialog("你确定要清除缓存吗？", "取消", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label is set to 0M directly rather than measured again after clearing.
                    AppContext.getApplication().clearDiscCache();
                    tvCacheSize.setText("0"+"M");
                }
            });
        } else if (v == lyFontSize) {
            jump2Activity(FontSizeActivity.class);
        } else if (v == lyUpgrade) {
            // versionModel stays null until the version check succeeds, so taps before the reply
            // arrives do nothing.
            if (versionModel != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("action", versionModel);
                jump2Activity(bundle, UpgradeActivity.class);
            }
        } else if (v == tvLogout) {
            // Logging out closes the tracked activities, replaces the user with a blank model of
            // type OTHER and empties the saved mobile and password before showing the login
            // screen.
            AppManager.getAppManager().finishAllActivity();
            UserModel userInfo = new UserModel();
            userInfo.setUserType(UserType.OTHER.userType);
            AppContext.getApplication().setUserModel(userInfo);
            LoginShared.getInstance(this).saveMobile("");
            LoginShared.getInstance(this).savePassword("");
            jump2Activity(LoginActivity.class);
        }
    }

    CustomAsyncResponehandler responehandler = new CustomAsyncResponehandler() {
        @Override
        public void onSuccess(ResponeModel baseModel) {
            if (baseModel.isStatus()) {
                // The reply is parsed into versionModel before the comparison, so the upgrade row
                // works even if the label update below throws.
                versionModel = JsonUtil.convertJsonToObject(baseModel.getResultData(), VersionModel.class);
                try {
                    String name = "V" + UpdateApk.getVersionName(SettingActivity.this);
                    // The local name gets a "V" prefix and the server value is upper-cased, so
                    // "1.2" locally and "v1.2" from the server count as equal. Any exception here,
                    // including one from a null version code, leaves the tips text unchanged.
                    if (!name.equals(versionModel.getVersionCode().toUpperCase())) {
                        tvTips.setText("目前版本V" + UpdateApk.getVersionName(SettingActivity.this) + " 进行更新至" + versionModel.getVersionCode());
                    } else {
                        tvTips.setText("V" + UpdateApk.getVersionName(SettingActivity.this) + "已经是最新版本");
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onFailure(Throwable error,
                              String content) {
        }
    };

    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LoginShared.getInstance(SettingActivity.this).saveWifi(isChecked);
        }
    };
}

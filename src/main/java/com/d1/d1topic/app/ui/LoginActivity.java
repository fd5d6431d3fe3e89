/*
 * Runs the login screen: a person/company switch, account-and-password login, and third-party
 * sign-in through QQ, WeChat and Weibo that is offered only in personal mode. Every tap goes
 * through one shared click listener, which switches mode, opens a registration or password-reset
 * screen, calls login(), or asks Auth to authorize with a platform. The password path and the
 * third-party path (through complete()) both send their request through the same response handler.
 * Each path sets isOpenLogin just before its request, and that flag tells the handler whether to
 * save the typed account and hashed password. On success the parsed user is stored on the
 * application and the main screen is opened.
 */
package com.d1.d1topic.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.app.AppManager;
import com.d1.d1topic.model.UserModel;
import com.d1.d1topic.openplatform.Auth;
import com.d1.d1topic.openplatform.AuthListener;
import com.d1.d1topic.utils.CheckUtil;
import com.d1.d1topic.utils.LoginShared;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;
import com.lanrolix.http.utils.CommonUtils;
import com.lanrolix.http.utils.JsonUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements AuthListener {

    TextView tvPerson;
    TextView tvCompany;
    Button btnRegister;
    Button btnLogin;
    TextView tvForget;
    EditText etAccount;
    EditText etPassword;
    ImageView ivWeChat;
    ImageView ivWeibo;
    ImageView ivQQ;

    /**
     * True means personal mode. Only the tvPerson and tvCompany branches change it, and it decides
     * which registration screen the register button opens.
     */
    boolean isPersonModel = true;
    // Set by a third-party login, whose success must not save the form's fields as credentials.
    boolean isOpenLogin = false;
    /**
     * Created at the end of onCreate. The third-party icons call it, and onActivityResult forwards
     * results to it.
     */
    Auth auth = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initView must run before initListener, because the listeners are attached to the views
        // that initView looks up.
        initView();
        initListener();
        // Simulating a tap applies the personal-mode colours, shows the third-party row and sets
        // isPersonModel, so the screen starts in the same state as a user-chosen personal mode.
        tvPerson.performClick();
        // This activity is passed for both arguments; because it implements AuthListener, its
        // complete() is where a third-party id starts the open login.
        auth = new Auth(this, this);
    }

    private void initView() {
        initTitle("登录");
        initTitleLeft("游客浏览");
        FrameLayout lyRight = (FrameLayout) findViewById(R.id.title).findViewById(R.id.ly_right);
        // Inflating with lyRight as root attaches the switch to the title bar's right slot and
        // returns lyRight, so the two lookups below search inside that slot.
        View vSwitch = LayoutInflater.from(this).inflate(R.layout.layout_person_company, lyRight);
        tvPerson = (TextView)vSwitch.findViewById(R.id.tv_person);
        tvCompany = (TextView)vSwitch.findViewById(R.id.tv_company);

        btnRegister = getView(R.id.btn_register);
        btnLogin = getView(R.id.btn_login);
        tvForget = getView(R.id.tv_forget_password);

        etAccount = getView(R.id.et_account);
        etPassword = getView(R.id.et_password);

        ivWeChat = (ImageView)getView(R.id.iv_login_wechat);
        ivWeibo = (ImageView)getView(R.id.iv_login_weibo);
        ivQQ = (ImageView)getView(R.id.iv_login_qq);
    }

    public void initListener() {
        tvPerson.setOnClickListener(onClickListener);
        tvCompany.setOnClickListener(onClickListener);
        btnRegister.setOnClickListener(onClickListener);
        btnLogin.setOnClickListener(onClickListener);
        tvForget.setOnClickListener(onClickListener);
        ivWeChat.setOnClickListener(onClickListener);
        ivWeibo.setOnClickListener(onClickListener);
        ivQQ.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Personal mode highlights its own tab and shows the third-party login row. Company
            // mode hides that row, so third-party sign-in can only start in personal mode.
            if(v == tvPerson) {
                tvPerson.setTextColor(getResources().getColor(R.color.black));
                tvPerson.setBackgroundResource(R.drawable.bg_solid_white);
                tvCompany.setTextColor(getResources().getColor(R.color.white));
                tvCompany.setBackgroundResource(R.drawable.bg_solid_tran);
                findViewById(R.id.ly_other_login_method).setVisibility(View.VISIBLE);
                isPersonModel = true;
            } else if(v == tvCompany) {
                tvCompany.setTextColor(getResources().getColor(R.color.black));
                tvCompany.setBackgroundResource(R.drawable.bg_solid_white);
                tvPerson.setTextColor(getResources().getColor(R.color.white));
                tvPerson.setBackgroundResource(R.drawable.bg_solid_tran);
                findViewById(R.id.ly_other_login_method).setVisibility(View.GONE);
                isPersonModel = false;
            } else if(v == btnRegister) {
                if(isPersonModel) {
                    jump2Activity(RegisterPersonActivity.class);
                } else {
                    jump2Activity(RegisterCompanyActivity.class);
                }
            } else if(v == btnLogin) {
                login();
            } else if(v == tvForget) {
                jump2Activity(ForgetActivity.class);
            } else if(v == ivQQ) {
                // Each icon asks for authorization on its own platform; the reply comes back
                // through onActivityResult and then complete().
                auth.auth(SHARE_MEDIA.QQ);
            } else if(v == ivWeChat) {
                auth.auth(SHARE_MEDIA.WEIXIN);
            } else if(v == ivWeibo) {
                auth.auth(SHARE_MEDIA.SINA);
            }
        }
    };

    /**
     * Validates the account first and then the password, showing one toast and stopping at the
     * first check that fails. Only the MD5 hash of the password is sent.
     */
    private void login() {
        String account = etAccount.getText().toString();
        String password = etPassword.getText().toString();
        if (!CheckUtil.checkUserName(account)) {
            showToast(getString(R.string.string_please_input_right_user));
            return;
        }

        if (!CheckUtil.checkUserPassword(password)) {
            showToast(getString(R.string.string_please_input_right_psd));
            return;
        }

        // Clears a flag that an earlier third-party attempt may have left set, so that a success
        // here saves these credentials.
        isOpenLogin = false;
        httpRequest.login(account, CommonUtils.md5(password), responehandler);
    }

    /**
     * Shared by both login paths. onStart shows the loading dialog and onFinish dismisses it, and
     * a server-side rejection shows the same toast as a network failure.
     */
    CustomAsyncResponehandler responehandler = new CustomAsyncResponehandler() {

        @Override
        public void onStart() {
            showLoadingDialog("正在登录");
            super.onStart();
        }

        @Override
        public void onSuccess(ResponeModel baseModel) {
            if(baseModel.isStatus()) {
                UserModel userModel = JsonUtil.convertJsonToObject(baseModel.getResultData(), UserModel.class);
                AppContext.getApplication().setUserModel(userModel);
                // Reads and hashes the fields again when the response arrives, rather than reusing
                // the values that were sent.
                if (!isOpenLogin) {
                    LoginShared.getInstance(LoginActivity.this).saveMobile(etAccount.getText().toString());
                    LoginShared.getInstance(LoginActivity.this).savePassword(CommonUtils.md5(etPassword.getText().toString()));
                }
                AppManager.getAppManager().finishAllActivity();
                jump2Activity(MainActivity.class);
            } else {
                showToast(getString(R.string.login_fail));
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            showToast(getString(R.string.login_fail));
        }

        @Override
        public void onFinish() {
            dismissLoadingDialog();
            super.onFinish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to Auth so it can handle replies from the platform apps it
        // launched.
        auth.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void complete(String id) {
        // A null or empty id is dropped silently, with no request and no toast.
        if(!TextUtils.isEmpty(id)) {
            isOpenLogin = true;
            httpRequest.openLogin(id, responehandler);
        }
    }
}

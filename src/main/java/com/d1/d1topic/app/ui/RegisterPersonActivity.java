/*
 * Registers an individual account in two stages. Tapping the countdown text sends the trimmed
 * mobile number to VerifyCode to request an SMS code. Tapping register checks the form locally and
 * then hands the mobile number and code to VerifyCode for checking. VerifyCode answers through the
 * VerifyLinstener callbacks at the bottom, and only verifySucceed goes on to submit, which posts
 * the account. The protocol link fetches the terms URL from the server and opens it in
 * AdvertDetailActivity.
 */
package com.d1.d1topic.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.model.CluauseModel;
import com.d1.d1topic.utils.CheckUtil;
import com.d1.d1topic.widget.TimeTextView;
import com.d1.d1topic.widget.verifycode.VerifyCode;
import com.d1.d1topic.widget.verifycode.VerifyLinstener;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;
import com.lanrolix.http.utils.CommonUtils;
import com.lanrolix.http.utils.JsonUtil;

/**
 * 个人注册
 *
 */
public class RegisterPersonActivity extends BaseActivity implements VerifyLinstener {

    EditText etMobile;
    EditText etVerifyCode;
    EditText etPassword;
    EditText etConfirmPasswrod;
    TextView tvProtocol;
    CheckBox cbAgreed;
    Button btnRegister;
    VerifyCode verifyCode;
    TimeTextView tvGetVerifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_person);

        initView();
        initListener();

        // This is created after initListener, which works because startListener reads this field
        // only when the countdown is tapped, not when the listener is registered.
        verifyCode = new VerifyCode(this, this);

    }

    protected void initView() {
        initTitle("个人注册");

        etMobile = (EditText) getView(R.id.et_mobile);
        etVerifyCode = (EditText) getView(R.id.et_verify_code);
        etPassword = (EditText) getView(R.id.et_password);
        etConfirmPasswrod = (EditText) getView(R.id.et_confirm_password);
        cbAgreed = (CheckBox) getView(R.id.cb_agree);
        btnRegister = (Button) getView(R.id.btn_register);
        tvGetVerifyCode = (TimeTextView) getView(R.id.tv_get_verifycode);
        tvProtocol = (TextView) getView(R.id.tv_protocol);
    }

    private void initListener() {
        // Binds the countdown to the mobile field and to the listener that fires the code request
        // when the countdown starts.
        tvGetVerifyCode.init(etMobile, startListener);
        btnRegister.setOnClickListener(onClickListener);
        tvProtocol.setOnClickListener(onClickListener);
    }

    TimeTextView.StartListener startListener = new TimeTextView.StartListener() {
        @Override
        public void onStart() {
            verifyCode.requestVerificationCode(etMobile.getText().toString().trim());
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == tvProtocol) {
                httpRequest.getClause(new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        // A false status opens nothing and shows no message, and onFailure below
                        // is empty, so a failed fetch leaves the user on this screen with no
                        // feedback.
                        if (baseModel.isStatus()) {

                            // resultData is parsed as JSON into CluauseModel. Only its url is
                            // passed on; the title is fixed here.
                            CluauseModel cluauseModel = JsonUtil.convertJsonToObject(baseModel.getResultData(),CluauseModel.class);
                            Intent intent = new Intent(mContext, AdvertDetailActivity.class);
                            intent.putExtra("url", cluauseModel.getUrl());
                            intent.putExtra("title", "D1头条注册条款");
                            startActivity(intent);
                        }
                    }
                    @Override
                    public void onFailure(Throwable error, String content) {

                    }
                });

            } else if (v == btnRegister) {
                String mobile = etMobile.getText().toString();
                String password = etPassword.getText().toString();
                String confirmPassword = etConfirmPasswrod.getText().toString();
                String verificationCode = etVerifyCode.getText().toString();
                // Checks run in this order and stop at the first failure, so only one toast shows.
                // For example, an empty code together with mismatched passwords reports only the
                // missing code. The mobile number is checked last even though it is the first
                // field.
                if (TextUtils.isEmpty(verificationCode)) {
                    showToast("请输入验证码");
                } else if (!CheckUtil.checkUserPassword(password)) {
                    showToast("请输入2到15位密码");
                } else if (!password.equals(confirmPassword)) {
                    showToast("输入的密码不一致");
                } else if (!cbAgreed.isChecked()) {
                    showToast("需同意2米企业新闻注册条款");
                } else if (!CheckUtil.checkPhoneNum(mobile)) {
                    showToast("请填写手机号码");
                } else {
                    // 验证手机号和验证码
                    verifyCode.startVerifying(mobile, verificationCode);

                }
            }
        }
    };

    /**
     * Reached only through verifySucceed. The trimmed password is sent as its MD5 hash rather than
     * as plain text.
     */
    protected void submit() {
        httpRequest.registerPerson(etMobile.getText().toString().trim(), CommonUtils.md5(etPassword.getText().toString().trim()), responehandler);

    }

    CustomAsyncResponehandler responehandler = new CustomAsyncResponehandler() {
        @Override
        public void onSuccess(ResponeModel baseModel) {
            // On a true status the toast shows and the screen closes. A false status leaves the
            // screen open with no message, while a request failure shows the text the handler
            // received.
            if (baseModel.isStatus()) {
                showSuccess();
                finish();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            showToast(content);
        }
    };

    protected void showSuccess() {
        showToast("注册成功，请重新登录");
    }

    @Override
    public void getVerificationCode() {
        showToast("正在发送验证码,请注意查收");
    }

    @Override
    public void verifySucceed() {
        submit();
    }

    @Override
    public void verifyFailed(String reason) {
        showToast(reason);
    }
}

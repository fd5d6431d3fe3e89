/*
 * Reuses the phone-and-code form of RegisterPersonActivity to reset a password. initView relabels
 * the form. submit sends the trimmed mobile number and the MD5 of the trimmed new password through
 * the parent's responehandler. showSuccess replaces the parent's success message.
 */
package com.d1.d1topic.app.ui;

import android.view.View;

import com.lanrolix.http.utils.CommonUtils;

/**
 * 忘记密码：与个人注册相同的手机验证码表单，验证通过后重设密码
 */
public class ForgetActivity extends RegisterPersonActivity {

    @Override
    protected void initView() {
        super.initView();
        initTitle("忘记密码");
        btnRegister.setText("重设密码");
        // 重设密码无需同意注册条款
        cbAgreed.setChecked(true);
        ((View) cbAgreed.getParent()).setVisibility(View.GONE);
    }

    @Override
    protected void submit() {
        // The password is hashed before the call, so only its MD5 digest is sent.
        httpRequest.resetPasswrod(etMobile.getText().toString().trim(), CommonUtils.md5(etPassword.getText().toString().trim()), responehandler);
    }

    @Override
    protected void showSuccess() {
        showToast("密码重设成功，请重新登录");
    }
}

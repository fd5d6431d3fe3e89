/*
 * Changes the signed-in user's password. The click handler validates all three fields with
 * CheckUtil and checks the old password by comparing its MD5 hash with the value held in
 * loginShared. It then confirms the new password matches before sending the stored mobile number
 * and the new password's hash. On success every activity is closed, the saved password is cleared
 * and the login screen opens.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppManager;
import com.d1.d1topic.utils.CheckUtil;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;
import com.lanrolix.http.utils.CommonUtils;

public class ResetPasswordActivity extends BaseActivity {

    EditText etOldPassword;
    EditText etPassword;
    EditText etConfirmPasswrod;

    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        initView();
        initListener();

    }

    protected void initView() {
        initTitle("密码修改");
        etOldPassword = (EditText) getView(R.id.et_old_password);
        etPassword = (EditText) getView(R.id.et_new_password);
        etConfirmPasswrod = (EditText) getView(R.id.et_confirm_password);
        btnSubmit = (Button) getView(R.id.btn_submit);

    }

    private void initListener() {
        btnSubmit.setOnClickListener(onClickListener);

    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String password = etOldPassword.getText().toString();
            String newPassword = etPassword.getText().toString();
            String confirmPassword = etConfirmPasswrod.getText().toString();
            // Checks stop at the first failure. The format of all three fields is checked before
            // the old password is compared, so a badly formed old password gets the prompt to
            // enter it rather than the mismatch message.
            if (!CheckUtil.checkUserPassword(password)) {
                showToast("请输入原密码");
            } else if (!CheckUtil.checkUserPassword(newPassword)) {
                showToast("请输入新密码");
            } else if (!CheckUtil.checkUserPassword(confirmPassword)) {
                showToast("请确认密码");
            } else if (!CommonUtils.md5(password).equals(loginShared.getPassword())) {
                showToast("原密码输入不正确");
            } else if (!newPassword.equals(confirmPassword)) {
                showToast("两输入密码不相同");
            } else {
                httpRequest.resetPasswrod(loginShared.getMobile(), CommonUtils.md5(newPassword), responehandler);
            }
        }
    };

    CustomAsyncResponehandler responehandler = new CustomAsyncResponehandler() {
        @Override
        public void onSuccess(ResponeModel baseModel) {
            if (baseModel.isStatus()) {
                showToast("修改密码成功，请重新登录");
                // Closing all activities, then clearing the saved password, then opening login
                // sends the user back to login with the old password no longer kept.
                AppManager.getAppManager().finishAllActivity();
                loginShared.savePassword("");
                jump2Activity(LoginActivity.class);
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            showToast("重置密码失败");
        }
    };

}

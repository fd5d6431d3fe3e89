/*
 * Reuses the inherited forget-password screen for a signed-in user: it retitles the screen,
 * relabels the submit button, fills the mobile field with the stored number and disables it, and
 * shows a shorter success toast.
 */
package com.d1.d1topic.app.ui;

import android.widget.Button;
import android.widget.TextView;

import com.d1.d1topic.R;

public class ResetPasswordActivity2 extends ForgetActivity {
    @Override
    protected void initView() {
        super.initView();
        initTitle("忘记密码");
        ((Button) findViewById(R.id.btn_register)).setText("修改提交");
        ((TextView) findViewById(R.id.et_mobile)).setText(loginShared.getMobile());
        ((TextView) findViewById(R.id.et_mobile)).setEnabled(false);
    }

    @Override
    protected void showSuccess() {
        showToast("修改成功");
    }
}

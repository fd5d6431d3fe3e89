/*
 * Collects a join request with name, email, phone and an optional note. It checks the name, then
 * the phone, then the email, and shows only the first failing message. Once all pass, it submits
 * the request with the logged-in user id.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.utils.CheckUtil;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;

/**
 * 诚邀加盟
 */
public class LeagueActivity extends BaseActivity {

    /**
     * etExtra is the only field sent without any check, so it may be empty.
     */
    EditText etEmail, etExtra, etMobile, etName;
    LinearLayout lySubmit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league);
        initTitle("诚邀加盟");
        etName = (EditText) getView(R.id.et_name);
        etEmail = (EditText) getView(R.id.et_email);
        etMobile = (EditText) getView(R.id.et_mobile);
        etExtra = (EditText) getView(R.id.et_other);
        lySubmit = (LinearLayout) getView(R.id.ly_submit);
        // The submit row, not a button, carries the click listener.
        lySubmit.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the name is checked for emptiness; phone and email are checked by CheckUtil
            // formats.
            if(TextUtils.isEmpty(etName.getText().toString())){
                showToast("请输入姓名");
            }else if(!CheckUtil.checkPhoneNum(etMobile.getText().toString())){
                showToast("请输入手机号");
            }else if(!CheckUtil.isEmail(etEmail.getText().toString())){
                showToast("请输入邮箱");
            }else{
                // Arguments go in the order email, note, mobile, name, then user id.
                httpRequest.merchantSubmit(etEmail.getText().toString(),etExtra.getText().toString(),etMobile.getText().toString(),etName.getText().toString(), AppContext.getApplication().getLoginUserId(), new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        // A response with a false status shows nothing and keeps the form open for
                        // another try.
                        if(baseModel.isStatus()){
                            showToast("提交成功！");
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // Network failure keeps the form and its input, so the user can submit
                        // again.
                        showToast("提交失败！");
                    }
                });
            }
        }
    };

}

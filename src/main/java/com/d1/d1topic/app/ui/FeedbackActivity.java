/*
 * Sends free-text feedback. The submit button calls submit(), which trims the text and stops with
 * a prompt when it is empty. Otherwise it posts the text with the logged-in user's id. The page
 * closes only when the server reports a true status. On a false status or a failed request it
 * shows a toast and stays open with the text intact.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initTitle("意见反馈");
        etContent = getView(R.id.et_content);
        getView(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入您的意见");
            // Returning here means nothing is sent for blank or whitespace-only input.
            return;
        }
        httpRequest.feedback(content, AppContext.getApplication().getLoginUserId(), new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                if (baseModel.isStatus()) {
                    showToast("提交成功！");
                    finish();
                } else {
                    showToast("提交失败！");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                showToast("提交失败！");
            }
        });
    }
}

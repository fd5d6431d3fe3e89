/*
 * Collects a customer-service message from the screen and sends it with the logged-in user id
 * through the feedback request, closing the screen once the server reports success.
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

public class ServiceActivity extends BaseActivity implements View.OnClickListener {
    EditText etMessage;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        initTitle("客服");
    }

    /**
     * The text is read from the layout on every click; an empty message shows a prompt and sends
     * nothing.
     */
    public void onClick(View v) {
        String mesage = ((EditText) findViewById(R.id.et_message)).getText().toString();
        if (TextUtils.isEmpty(mesage)) {
            showToast("请写下您的留言！");
            return;
        }
        httpRequest.feedback(mesage, AppContext.getApplication().getLoginUserId(),
                new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        // A reply whose status is false neither shows a message nor closes the
                        // screen; only onFailure shows the failure prompt.
                        if (baseModel.isStatus()) {
                            showToast("提交成功！");
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error,
                                          String content) {
                        showToast("提交失败！");
                    }
                });
    }
}

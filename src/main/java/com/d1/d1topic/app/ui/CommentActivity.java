/*
 * Posts a comment on one news item. onCreate reads the news id from the "action" extra and wires
 * the submit button. The click listener trims the input, rejects it when empty, and sends it with
 * the logged-in user's id. Only a response whose status is true closes the page with RESULT_OK. A
 * false status or a failed request shows a toast and keeps the text, so the user can try again.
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
 * Writes a comment on the news whose id comes in "action". A posted comment ends the page with
 * RESULT_OK, so the detail page reloads its comments.
 */
public class CommentActivity extends BaseActivity {
    EditText etComment;
    String newsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initTitle("写评论");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Stays null when the page is started without extras; the request below is then sent
            // with a null news id.
            newsId = bundle.getString("action");
        }
        etComment = (EditText) getView(R.id.et_comment);
        getView(R.id.btn_submit).setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Trimming makes input of only spaces count as empty: "   " becomes "" and gets the
            // prompt below.
            String content = etComment.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast("请输入评论内容");
            } else {
                httpRequest.submitComment(content, newsId, AppContext.getApplication().getLoginUserId(), new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        if (baseModel.isStatus()) {
                            showToast("评论成功");
                            hideSoftInput();
                            // setResult has to run before finish() for the caller to receive
                            // RESULT_OK in its onActivityResult.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast("评论失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        showToast("评论失败");
                    }
                });
            }
        }
    };
}

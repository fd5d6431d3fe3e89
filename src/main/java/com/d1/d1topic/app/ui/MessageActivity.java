/*
 * Shows unread counts for likes and private messages and opens the matching list. Views are bound
 * once in onCreate. onResume fetches the counts for the logged-in user every time the page comes
 * back and passes each one to showCount for its badge. Clicks are told apart by comparing the
 * clicked view with the two stored rows. A failed fetch leaves the badges as they were.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.model.UnreadModel;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;
import com.lanrolix.http.utils.JsonUtil;

/**
 * 消息中心：赞和私信的未读数，点进对应列表
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    View lyLike;
    View lyPrivate;
    TextView tvLikeCount;
    TextView tvPrivateCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initTitle("消息");
        lyLike = getView(R.id.ly_like);
        lyPrivate = getView(R.id.ly_private);
        tvLikeCount = getView(R.id.tv_like_count);
        tvPrivateCount = getView(R.id.tv_private_count);
        lyLike.setOnClickListener(this);
        lyPrivate.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从列表返回后未读数会变，所以每次回到前台都重新取
        httpRequest.getUserUnread(AppContext.getApplication().getLoginUserId(), new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                if (baseModel.isStatus()) {
                    UnreadModel unreadModel = JsonUtil.convertJsonToObject(baseModel.getResultData(), UnreadModel.class);
                    if (unreadModel != null) {
                        // getZan feeds the like badge and getScrect feeds the private message
                        // badge.
                        showCount(tvLikeCount, unreadModel.getZan());
                        showCount(tvPrivateCount, unreadModel.getScrect());
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
            }
        });
    }

    /**
     * 未读数为 "0" 时隐藏角标
     */
    private void showCount(TextView tvCount, String count) {
        tvCount.setText(count);
        // The comparison is on the string, so only exactly "0" hides the badge; null or "00" keep
        // it visible.
        tvCount.setVisibility("0".equals(count) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == lyLike) {
            jump2Activity(LikeListActivity.class);
        } else if (v == lyPrivate) {
            Bundle bundle = new Bundle();
            // The private message list gets its mode through the "action" extra, using the
            // constant that UnreadPrivateMessageActivity defines.
            bundle.putString("action", UnreadPrivateMessageActivity.ACTION_PRIVATE);
            jump2Activity(bundle, UnreadPrivateMessageActivity.class);
        }
    }
}

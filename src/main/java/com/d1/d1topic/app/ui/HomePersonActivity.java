/*
 * Sets up a personal home screen by reusing the company home screen with the subscribe, fan,
 * publish and draft parts hidden, a "私信" message label and a "个人" title. It opens
 * HomePersonDetailActivity for details and the unread private message list for messages.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.d1.d1topic.R;

public class HomePersonActivity extends HomeCompanyActivity {

    @Override
    protected void initView() {
        super.initView();
        // INVISIBLE keeps the space of the two counters in the layout, while GONE removes the
        // publish and draft entries and both separators.
        lySubscribe.setVisibility(View.INVISIBLE);
        lyFansCount.setVisibility(View.INVISIBLE);
        lyPublish.setVisibility(View.GONE);
        findViewById(R.id.iv_line1).setVisibility(View.GONE);
        findViewById(R.id.iv_line2).setVisibility(View.GONE);
        lyDraft.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_message)).setText("私信");
        initTitle("个人");
        tvName.getPaint().setFakeBoldText(true);
    }

    @Override
    protected void jumpToDetail() {
        jump2Activity(HomePersonDetailActivity.class);
    }

    @Override
    protected void showPersonalData() {
        super.showPersonalData();
        // The nickname is written again after the inherited display, with the "昵称：" prefix.
        tvName.setText("昵称：" + userInfoModel.getNickName());
    }

    @Override
    protected void jumpToMessage() {
        Bundle bundle = new Bundle();
        // "action_private" tells the message screen which list to open.
        bundle.putString("action", "action_private");
        jump2Activity(bundle, UnreadPrivateMessageActivity.class);
    }
}

/*
 * Shows and sends private messages between the logged-in user and one company user. onCreate reads
 * the company id and name, sets the title and wires the input's send callback to sendMessage. It
 * then either sends a guest to login and closes, or loads the conversation. Loaded messages are
 * tagged CHAT_TO when the logged-in user wrote them and CHAT_FROM otherwise, and that tag picks
 * the row layout in ChatAdapter. A sent message is added to the list only after the server reports
 * success.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.app.adapter.BaseRefreshAdapter;
import com.d1.d1topic.globle.GlobalConstant;
import com.d1.d1topic.model.ChatMessageModel;
import com.d1.d1topic.myinterface.ChatMessage;
import com.d1.d1topic.utils.DisplayOption;
import com.d1.d1topic.utils.TimeUtils;
import com.d1.d1topic.widget.PraseEmojiTextView;
import com.d1.d1topic.widget.chat.ChatLayout;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;
import com.lanrolix.http.utils.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 与企业的私信：extras action = 企业用户 id，title = 标题，extra = 企业名称；需要登录
 */
public class ChatActivity extends BaseActivity implements ChatMessage {
    ListView lvChat;
    ChatLayout chatLayout;
    ChatAdapter adapter;
    String companyUserId;
    String companyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Bundle bundle = getIntent().getExtras();
        // Without extras, companyUserId and companyName stay null.
        if (bundle != null) {
            companyUserId = bundle.getString(GlobalConstant.ACTION);
            companyName = bundle.getString(GlobalConstant.EXTRA);
        }
        String title = bundle == null ? null : bundle.getString(GlobalConstant.TITLE);
        // The title falls back from the title extra to the company name, then to 私信; for example,
        // an empty title extra with a company name shows the name.
        initTitle(!TextUtils.isEmpty(title) ? title : !TextUtils.isEmpty(companyName) ? companyName : "私信");
        lvChat = (ListView) getView(R.id.lv_chat);
        chatLayout = (ChatLayout) getView(R.id.ly_chat);
        adapter = new ChatAdapter();
        lvChat.setAdapter(adapter);
        chatLayout.setSendListener(new ChatLayout.SendListener() {
            @Override
            public void send(String body) {
                sendMessage(body);
            }
        });
        // Loading the history and sending both need a user id, so without a login the screen opens
        // LoginActivity and closes before any request is made.
        if (TextUtils.isEmpty(AppContext.getApplication().getLoginUserId())) {
            showToast("请先登录");
            jump2Activity(LoginActivity.class);
            finish();
            return;
        }
        loadMessages();
    }

    private void loadMessages() {
        // One request loads the conversation, and detailHandler replaces all rows with the reply.
        httpRequest.getScrectDetail(companyUserId, AppContext.getApplication().getLoginUserId(), "1", "50", detailHandler);
    }

    CustomAsyncResponehandler detailHandler = new CustomAsyncResponehandler() {
        @Override
        public void onSuccess(ResponeModel baseModel) {
            if (baseModel.isStatus()) {
                List<ChatMessageModel> messages = JsonUtil.convertJsonToList(baseModel.getResultData(), ChatMessageModel.class);
                // A null parse result becomes an empty list, so setData always receives a list.
                if (messages == null) {
                    messages = new ArrayList<ChatMessageModel>();
                }
                // Each message's sender is compared with the logged-in id; because userId is on
                // the left of equals, a message with no user id counts as from the company.
                String userId = AppContext.getApplication().getLoginUserId();
                for (ChatMessageModel message : messages) {
                    message.setType(userId.equals(message.getUserId()) ? GlobalConstant.CHAT_TO : GlobalConstant.CHAT_FROM);
                }
                adapter.setData(messages);
                adapter.notifyDataSetChanged();
                // The list scrolls to the last row so the newest message is visible.
                lvChat.setSelection(adapter.getCount() - 1);
            }
        }

        // Failures are ignored, and the list keeps whatever it showed before.
        @Override
        public void onFailure(Throwable error, String content) {
        }
    };

    /** 发给企业；服务器收下后清空输入框并把这条消息加到末尾 */
    @Override
    public void sendMessage(final String message) {
        // The id is read once so that the local copy carries the same id that was sent.
        final String userId = AppContext.getApplication().getLoginUserId();
        httpRequest.sendMessage(message, companyUserId, userId, new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                if (baseModel.isStatus()) {
                    ChatMessageModel sent = new ChatMessageModel();
                    sent.setUserId(userId);
                    sent.setMessage(message);
                    // The current time in milliseconds is stored as a string, the same form the
                    // row later turns back into a number with Long.parseLong.
                    sent.setDate("" + System.currentTimeMillis());
                    sent.setHeadImg(AppContext.getApplication().getUserModel().getHeadImg());
                    sent.setType(GlobalConstant.CHAT_TO);
                    adapter.addData(sent);
                    adapter.notifyDataSetChanged();
                    lvChat.setSelection(adapter.getCount() - 1);
                    // The input is cleared only on success, so a failed message stays in the box
                    // for another try.
                    chatLayout.cleanMessage();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                showToast("发送失败");
            }
        });
    }

    /** 两种行：自己发出的（CHAT_TO，靠右）和对方发来的（CHAT_FROM，靠左） */
    class ChatAdapter extends BaseRefreshAdapter {
        ChatAdapter() {
            super(ChatActivity.this);
        }

        @Override
        public int getItemViewType(int position) {
            // Own messages get type 0 and others get type 1; getViewTypeCount must stay 2 to
            // match.
            return GlobalConstant.CHAT_TO.equals(((ChatMessageModel) mList.get(position)).getType()) ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatMessageModel model = (ChatMessageModel) mList.get(position);
            // Because getItemViewType separates the two layouts, a recycled view always has the
            // layout for this position's type.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        getItemViewType(position) == 0 ? R.layout.item_chat_to : R.layout.item_chat_from, null);
            }
            TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            PraseEmojiTextView tvMessage = (PraseEmojiTextView) convertView.findViewById(R.id.tv_message);
            ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            // A missing or non-numeric date shows an empty time instead of breaking the row.
            try {
                tvTime.setText(TimeUtils.getLiveDate(Long.parseLong(model.getDate())));
            } catch (Exception e) {
                tvTime.setText("");
            }
            tvMessage.setText(model.getMessage());
            if (!TextUtils.isEmpty(model.getHeadImg())) {
                ImageLoader.getInstance().displayImage(model.getHeadImg(), ivPic, DisplayOption.getIconOption());
            } else {
                // Without a head image, own rows show the launcher icon and company rows show the
                // default company logo.
                ivPic.setImageResource(getItemViewType(position) == 0 ? R.mipmap.ic_launcher : R.mipmap.icon_defult_company_logo);
            }
            return convertView;
        }
    }
}

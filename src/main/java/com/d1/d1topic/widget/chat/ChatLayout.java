/*
 * Chat input bar that inflates layout_chat into itself, links an emoji pager to the message box,
 * and hands non-empty text to a registered SendListener when the send view is tapped. Each
 * constructor runs initView before initListener, because the listeners are attached to views found
 * during inflation. A single click listener tells the emoji icon, the text box and the send view
 * apart by object identity. Sending does not clear the box; callers use cleanMessage for that.
 */
package com.d1.d1topic.widget.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.ui.BaseActivity;

public class ChatLayout extends LinearLayout {

    ImageView ivEmoji;
    EditText etMessage;
    TextView tvSend;
    FrameLayout lyMore;
    EmojiViewPager emojiViewPager = null;

    Context mContext;

    public ChatLayout(Context context) {
        super(context);
        mContext = context;
        initView();
        initListener();
    }


    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initListener();
    }

    public ChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initListener();
    }

    private void initListener() {
        ivEmoji.setOnClickListener(onClickListener);
        etMessage.setOnClickListener(onClickListener);
        tvSend.setOnClickListener(onClickListener);
    }

    private void initView() {
        // With a non-null root, inflate attaches the layout's children to this LinearLayout and
        // returns it, so the lookups below search those children.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.layout_chat, this);

        ivEmoji = (ImageView) mView.findViewById(R.id.iv_emoji);
        etMessage = (EditText) mView.findViewById(R.id.et_message);
        tvSend = (TextView) mView.findViewById(R.id.tv_send);
        lyMore = (FrameLayout) mView.findViewById(R.id.ly_more);
        emojiViewPager = (EmojiViewPager) mView.findViewById(R.id.vp_emoji);

        // The pager appends emoji text to, and deletes from, this same EditText.
        emojiViewPager.setEtContent(etMessage);
        //组件不提供表情功能
        ivEmoji.setVisibility(GONE);
    }

    View.OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == ivEmoji) {
                if (emojiViewPager.isVisible()) {
                    emojiViewPager.setVisibility(GONE);
                } else {
                    emojiViewPager.setVisibility(VISIBLE);
                    ((BaseActivity) mContext).hideSoftInput();
                }
            } else if (v == etMessage) {
                // Tapping the text box closes an open emoji panel.
                if (emojiViewPager.isVisible()) {
                    emojiViewPager.setVisibility(GONE);
                }
            } else if (v == tvSend) {
                String message = etMessage.getText().toString();
                // Only null or "" counts as empty, so text made only of spaces is still sent.
                if (TextUtils.isEmpty(message)) {
                    ((BaseActivity) getContext()).showToast("发送内容为空");
                    return;
                }
                // With no listener set, a tap on send does nothing beyond the empty check.
                if (listener != null) {
                    listener.send(message);
                }
            }
        }
    };

    /**
     * Holds at most one listener; each setSendListener call replaces the previous one.
     */
    SendListener listener = null;

    public void setSendListener(SendListener sendListener) {
        listener = sendListener;
    }

    public interface SendListener {
        void send(String body);
    }


    public void cleanMessage() {
        etMessage.setText("");
    }




}

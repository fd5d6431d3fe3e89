/*
 * Shows text after running it through EmojiHelper.getSmiledText and setting the resulting
 * Spannable.
 */
package com.d1.d1topic.widget;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.d1.d1topic.widget.chat.EmojiHelper;

public class PraseEmojiTextView extends TextView {
    public PraseEmojiTextView(Context context) {
        super(context);
    }

    public PraseEmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PraseEmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This overloads setText rather than overriding it. Only calls whose argument is statically
     * typed as String go through the helper; CharSequence calls reach TextView directly.
     */
    public void setText(String text) {
        Spannable span = EmojiHelper.getSmiledText(getContext(), text);
        super.setText(span);
    }
}

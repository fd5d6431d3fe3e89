/*
 * Gives the view a pressed look. On touch down it saves its current background and shows a dark
 * red drawable. On release or cancel it puts the saved background back, then lets TextView handle
 * the event as usual.
 */
package com.d1.d1topic.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.d1.d1topic.R;

public class AttentTextView extends TextView{
    public AttentTextView(Context context) {
        super(context);
    }

    public AttentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Background saved at the last ACTION_DOWN. It stays null until the first press, and putting
     * null back would clear the background.
     */
    Drawable orgBg=null;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                orgBg = getBackground();
                setBackgroundResource(R.drawable.btn_bg_red_dark);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackground(orgBg);
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}

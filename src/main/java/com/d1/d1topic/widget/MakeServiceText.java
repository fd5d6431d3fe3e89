/*
 * Gives the view a pressed look. Touch down sets white text on a dark red drawable, and release or
 * cancel goes back to black text on a transparent-style drawable.
 */
package com.d1.d1topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.d1.d1topic.R;

public class MakeServiceText extends TextView{
    public MakeServiceText(Context context) {
        super(context);
    }

    public MakeServiceText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MakeServiceText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                setTextColor(getResources().getColor(R.color.white));
                setBackgroundResource(R.drawable.btn_bg_red_dark);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setTextColor(getResources().getColor(R.color.black));
                setBackgroundResource(R.drawable.bg_solid_tran);
                break;
        }
        return super.onTouchEvent(event);
    }
}

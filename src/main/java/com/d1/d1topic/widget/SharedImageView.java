/*
 * Shows a highlighted share icon while the view is pressed. Touch down saves the current drawable
 * and shows the highlight image, and release or cancel puts the saved drawable back.
 */
package com.d1.d1topic.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.d1.d1topic.R;

public class SharedImageView extends ImageView {
    public SharedImageView(Context context) {
        super(context);
    }

    public SharedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SharedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Drawable saved at the last ACTION_DOWN. It stays null until the first press, and putting
     * null back would clear the image.
     */
    Drawable orgImage=null;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                orgImage = getDrawable();
                setImageResource(R.mipmap.topline_share_hl);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setImageDrawable(orgImage);
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}

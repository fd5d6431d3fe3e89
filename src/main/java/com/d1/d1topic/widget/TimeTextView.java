/*
 * A button with a 60-second countdown. init stores the phone EditText and an optional
 * StartListener, builds the CountDownTimer and installs the click handler. A click starts the
 * countdown only when a valid mobile number is available; otherwise it shows a toast. While the
 * countdown runs, the view is disabled and shows the seconds left, and onFinish restores the label
 * and enables the view again.
 */
package com.d1.d1topic.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.d1.d1topic.R;
import com.d1.d1topic.utils.md5.MobileUtil;

public class TimeTextView extends TextView{
    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public interface StartListener{
        void onStart();
    }
    /**
     * Label restored when the countdown finishes; set in init.
     */
    String text;
    EditText etMobile;
    CountDownTimer timer;
    /**
     * Copy of the EditText contents taken once in init. It is used as a fallback when the current
     * text is not a valid number.
     */
    private String mbPhone;
    public void init(final EditText et, StartListener l){
        text = "获取验证码";
        this.etMobile = et;
        listener = l;
        // Runs 60000 ms with a 1000 ms tick. For example, 45300 ms left divides to 45, so the view
        // shows the wait text followed by 45s.
        timer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                TimeTextView.this.setText("等待"+millisUntilFinished / 1000 +"s");
                TimeTextView.this.setBackgroundResource(R.drawable.bg_blue_purple_dark);
                TimeTextView.this.setEnabled(false);
            }

            @Override
            public void onFinish() {
                TimeTextView.this.setText(text);
                TimeTextView.this.setBackgroundResource(R.drawable.btn_blue_purple);
                TimeTextView.this.setEnabled(true);
            }
        };
        mbPhone = et.getText().toString();
        // The click handler is installed only here, so timer and etMobile are always set when it
        // runs.
        setOnClickListener(onClickListener);
    }
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Fixes the layout width at the current pixel width before the text changes to the
            // countdown.
            TimeTextView.this.getLayoutParams().width = TimeTextView.this.getWidth();
            // Checks the trimmed current text first, then the copy taken in init. Either valid
            // number notifies the listener, if one is set, and starts the timer.
            if (MobileUtil.isMobile(etMobile.getText().toString().trim())){
                if (listener!=null)listener.onStart();
                timer.start();
            }else if (MobileUtil.isMobile(mbPhone)){
                if (listener!=null)listener.onStart();
                timer.start();
            }else{
                Toast.makeText(view.getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    };
    /**
     * Optional; when it is null the countdown starts without notifying anyone.
     */
    StartListener listener=null;
}

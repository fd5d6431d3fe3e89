/*
 * Reports a news item with a reason picked from a radio group. The tag of the chosen radio becomes
 * reportType, and the news id comes from the "action" extra of the starting intent. A successful
 * report reveals a panel in the layout with a three-second countdown, after which the activity
 * closes. Back also closes it, and onDestroy stops the countdown.
 */
package com.d1.d1topic.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;

public class ReportActivity extends BaseActivity {

    RadioGroup rgReport;
    Button btnReport;
    /**
     * "0" means no reason has been chosen yet, and the click handler refuses to send while the
     * field holds it, so no radio tag should be "0".
     */
    String reportType = "0";
    PopWindow popWindow = new PopWindow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acrivity_report);

        initTitle("举报");

        rgReport = (RadioGroup) getView(R.id.rg_report);
        btnReport = (Button) getView(R.id.btn_report);

        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(reportType)) {
                    showToast("请选择举报原因");
                } else {
                    Bundle bundle = getIntent().getExtras();
                    // Without extras nothing is sent and nothing is shown. With extras but no
                    // "action" key, the literal "action_default" is sent as the id.
                    if (bundle != null) {
                        String newsId = bundle.getString("action", "action_default");
                        httpRequest.report(reportType,newsId, AppContext.getApplication().getLoginUserId(), responehandler);
                    }
                }
            }
        });
        rgReport.setOnCheckedChangeListener(onCheckedChangeListener);
    }


    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each radio button in the group needs a tag in the layout, because its string form is
            // what gets sent as the report type.
            reportType = findViewById(checkedId).getTag().toString();
        }
    };

    CustomAsyncResponehandler responehandler = new CustomAsyncResponehandler() {
        @Override
        public void onSuccess(ResponeModel baseModel) {
            if (baseModel.isStatus()) {
                popWindow.display();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            showToast("举报失败");
        }
    };

    class PopWindow {
        View view;
        TextView tvTick;

        /**
         * Ticks every 100 ms over 3000 ms, and the label rounds up: with 2950 ms left it shows
         * 2950/1000+1 = "3s", and with 950 ms left it shows "1s".
         */
        CountDownTimer timer = new CountDownTimer(3000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTick.setText(millisUntilFinished / 1000 + 1 + "s");
            }

            @Override
            public void onFinish() {
                ((Activity) mContext).finish();
            }
        };

        public void display() {
            view = getView(R.id.popwindow);
            view.setVisibility(View.VISIBLE);
            // tvTick is found here, before timer.start, so onTick never runs with it unset.
            tvTick = (TextView) view.findViewById(R.id.tv_tick);
            timer.start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen at once, even during the countdown, and onDestroy then cancels
        // the timer.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Left before the countdown ended (back or the title's back): it must not finish again later.
        popWindow.timer.cancel();
        super.onDestroy();
    }

}

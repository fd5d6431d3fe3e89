/*
 * Loads and submits the user's five scores. onCreate binds five rating bars in order, wires the
 * submit button and asks the server for the saved scores, which fill the bars by index. submit()
 * reads the bars back in the same order, so bar i maps to item i+1 in both directions. A failed
 * load leaves every bar at its default value. A failed or rejected submit keeps the page open.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.model.ScoreModel;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;
import com.lanrolix.http.utils.JsonUtil;

/**
 * 我的评分：显示上次给出的五项评分，可重新评分并提交
 */
public class GradeActivity extends BaseActivity {

    /**
     * Indexes 0 to 4 match item1 to item5 of ScoreModel and the first five arguments of
     * scoreSubmit.
     */
    RatingBar[] ratingBars = new RatingBar[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade);
        initTitle("评分");
        ratingBars[0] = getView(R.id.rb_item1);
        ratingBars[1] = getView(R.id.rb_item2);
        ratingBars[2] = getView(R.id.rb_item3);
        ratingBars[3] = getView(R.id.rb_item4);
        ratingBars[4] = getView(R.id.rb_item5);
        getView(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        httpRequest.queryScore(AppContext.getApplication().getLoginUserId(), new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                if (baseModel.isStatus()) {
                    ScoreModel scoreModel = JsonUtil.convertJsonToObject(baseModel.getResultData(), ScoreModel.class);
                    if (scoreModel != null) {
                        String[] items = {scoreModel.getItem1(), scoreModel.getItem2(), scoreModel.getItem3(),
                                scoreModel.getItem4(), scoreModel.getItem5()};
                        for (int i = 0; i < items.length; i++) {
                            try {
                                // Each item is parsed on its own, so a bad value leaves only that
                                // bar unchanged; for example "4" sets four stars.
                                ratingBars[i].setRating(Float.parseFloat(items[i]));
                            } catch (Exception ignored) {
                                // 没评过的项保持 0 分
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
            }
        });
    }

    private void submit() {
        String[] items = new String[5];
        for (int i = 0; i < items.length; i++) {
            // The cast drops the fraction: a rating of 3.5 is sent as "3", and a rating of 0.5
            // becomes 0 and is rejected below.
            int score = (int) ratingBars[i].getRating();
            // The check stops at the first unrated bar, so nothing is sent until all five scores
            // are at least 1.
            if (score <= 0) {
                showToast("请为每一项评分");
                return;
            }
            items[i] = String.valueOf(score);
        }
        httpRequest.scoreSubmit(items[0], items[1], items[2], items[3], items[4],
                AppContext.getApplication().getLoginUserId(), new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        if (baseModel.isStatus()) {
                            showToast("评分成功");
                            finish();
                        } else {
                            showToast("评分失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        showToast("评分失败");
                    }
                });
    }
}

/*
 * Walks the personal home menu's entries. Each is opened from HomePersonActivity through next()
 * and driven through its own screen: five ratings, feedback and customer-service messages, the
 * merchant join form with its field checks, and the about, hotline and share entries. A submitted
 * form is checked by waiting for its activity to finish, then reading the row the stub server
 * stored for user 1.
 */
package com.d1.d1topic.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.d1.d1topic.R;
import com.d1.d1topic.widget.TitleBar;

import org.junit.Test;

/** The home menu's grade, feedback and customer service, the join form, about, hotline and share. */
public class HomeMenuTest extends HomeTestBase {

    /**
     * Logs in as user 1 and waits for the header, whose loaded user data the menu screens rely on.
     */
    HomePersonActivity personHome() {
        login("1");
        final HomePersonActivity home = start(HomePersonActivity.class, null);
        waitUntil(() -> home.userInfoModel != null);
        return home;
    }

    @Test
    public void gradeSubmitsFiveScores() {
        HomePersonActivity home = personHome();
        home.findViewById(R.id.ly_grade).performClick();
        final GradeActivity grade = next(home, GradeActivity.class);
        int[] ids = {R.id.rb_item1, R.id.rb_item2, R.id.rb_item3, R.id.rb_item4, R.id.rb_item5};
        for (int i = 0; i < ids.length; i++) {
            ((RatingBar) grade.findViewById(ids[i])).setRating(i + 1);
        }
        grade.findViewById(R.id.btn_submit).performClick();
        waitUntil(grade::isFinishing);
        JSONObject score = server.first("scores", "userId", "1");
        assertEquals("1", score.getString("item1"));
        assertEquals("5", score.getString("item5"));

        home.findViewById(R.id.ly_grade).performClick();
        final GradeActivity again = next(home, GradeActivity.class);
        // Reopening the grade screen must load the stored scores back, so the third bar shows 3.
        waitUntil(() -> ((RatingBar) again.findViewById(R.id.rb_item3)).getRating() == 3f);
    }

    @Test
    public void feedbackAndServiceMessagesReachServer() {
        HomePersonActivity home = personHome();
        home.findViewById(R.id.ly_feekback).performClick();
        final FeedbackActivity feedback = next(home, FeedbackActivity.class);
        feedback.findViewById(R.id.btn_submit).performClick();
        // The empty submit is refused with a toast before any request, since the check needs no
        // wait.
        assertEquals("请输入您的意见", lastToast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望多些本地新闻");
        feedback.findViewById(R.id.btn_submit).performClick();
        waitUntil(feedback::isFinishing);

        home.findViewById(R.id.ly_service).performClick();
        final ServiceActivity service = next(home, ServiceActivity.class);
        ((EditText) service.findViewById(R.id.et_message)).setText("如何发布新闻？");
        service.findViewById(R.id.btn_submit).performClick();
        waitUntil(service::isFinishing);
        // Feedback and service messages both land in the opinions table; the service message is
        // second because it was sent after the feedback.
        assertEquals(2, server.find("opinions", "userId", "1").size());
        assertEquals("如何发布新闻？", server.find("opinions", "userId", "1").get(1).getString("content"));
    }

    @Test
    public void joinFormChecksThenSubmits() {
        HomePersonActivity home = personHome();
        home.findViewById(R.id.ly_merchants_agent).performClick();
        MerchantsAgentActivity agent = next(home, MerchantsAgentActivity.class);
        agent.findViewById(R.id.tv_league).performClick();
        final LeagueActivity league = next(agent, LeagueActivity.class);
        ((EditText) league.findViewById(R.id.et_name)).setText("王先生");
        ((EditText) league.findViewById(R.id.et_mobile)).setText("12345");
        league.findViewById(R.id.ly_submit).performClick();
        // A five-digit number fails the mobile check; the toast is asserted without a wait, so the
        // check runs before any request.
        assertEquals("请输入手机号", lastToast());
        ((EditText) league.findViewById(R.id.et_mobile)).setText("13900000009");
        ((EditText) league.findViewById(R.id.et_email)).setText("wang@");
        league.findViewById(R.id.ly_submit).performClick();
        // An address with nothing after the at sign fails the email check the same way.
        assertEquals("请输入邮箱", lastToast());
        ((EditText) league.findViewById(R.id.et_email)).setText("wang@example.com");
        league.findViewById(R.id.ly_submit).performClick();
        waitUntil(league::isFinishing);
        // Only after both fields pass does the form reach the server, which stores the corrected
        // mobile for user 1.
        assertEquals("13900000009", server.first("merchants", "userId", "1").getString("mobile"));
    }

    @Test
    public void aboutHotlineAndShare() {
        HomePersonActivity home = personHome();
        home.findViewById(R.id.ly_about).performClick();
        AboutActivity about = next(home, AboutActivity.class);
        assertEquals("D1头条", text(about.getWindow().getDecorView(), R.id.tv_app_name));
        assertTrue(text(about.getWindow().getDecorView(), R.id.tv_version).startsWith("版本 "));
        home.findViewById(R.id.ly_advertise_hotline).performClick();
        AdvertiseHotlineActivity hotline = next(home, AdvertiseHotlineActivity.class);
        assertEquals("广告热线", ((TitleBar) hotline.findViewById(R.id.title)).tvTitle.getText().toString());
        home.findViewById(R.id.ly_shared).performClick();
        // Share opens a popup window on the home itself instead of starting another activity.
        assertTrue(home.sharedPopWindow.isShowing());
    }
}

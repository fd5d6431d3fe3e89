/*
 * Shared setup for the news-detail tests. Before each test, two news rows of type 详情测试 with their
 * own HTML content and one advert of that type linking to the second news page are added on the
 * stub server. addComment adds a comment row for a news item with its date stored as a string.
 * open builds NewsDetailActivity as a news row would, finishes its page load by hand and waits
 * until the comment list has at least one child.
 */
package com.d1.d1topic.app.ui;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.d1.d1topic.AppTest;
import com.d1.d1topic.R;
import com.d1.d1topic.widget.CommentList;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** News rows of their own type for the detail tests, and opening a detail page as a news row does. */
abstract class DetailTestData extends AppTest {

    @Before
    public void seedNews() {
        // addNews returns the row it added, and the row is changed in place to give it HTML
        // content.
        addNews("t1", "第一条新闻", "详情测试").put("content", "<p>正文一</p>");
        addNews("t2", "第二条新闻", "详情测试").put("content", "<p>正文二</p>");
        JSONObject ad = new JSONObject();
        ad.put("img", "");
        ad.put("name", "详情广告");
        // The advert links to the second news page and shares the news type, so a detail page of
        // that type can show it.
        ad.put("url", server.head() + "/f/news/t2");
        ad.put("newsType", "详情测试");
        server.table("ads").add(ad);
    }

    void addComment(String newsId, String userId, String content, long date) {
        JSONObject c = new JSONObject();
        c.put("newsId", newsId);
        c.put("userId", userId);
        c.put("content", content);
        // The date is stored as a string of its millisecond value, e.g. "1500000000000".
        c.put("commentDate", String.valueOf(date));
        server.table("comments").add(c);
    }

    /** Opens the detail of a news row and lets its page finish loading, as the WebView would. */
    static NewsDetailActivity open(String newsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        intent.putExtra("action", newsId);
        intent.putExtra("extra", "");
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        final WebView web = activity.findViewById(R.id.webContent);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Robolectric's WebView loads nothing and reports no page finish, so the client's
        // onPageFinished is called here by hand with the last url.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        final CommentList comments = activity.findViewById(R.id.ly_comment_list);
        waitUntil(() -> comments.getChildCount() > 0);
        return activity;
    }
}

/*
 * Checks NewsDetailActivity against the test server set up by DetailTestData. The tests cover what
 * the page shows, the clicks that start other screens, and whether like, collect and subscribe
 * states come back when the same news is opened again. Others cover paging comments on scroll,
 * writing a comment through CommentActivity and returning its result, the login prompt for guests,
 * the share sheet, the saved font size and the advert picture's shape. The two static helpers read
 * a TextView's text and reduce the next started intent to its short class name plus one extra, so
 * each navigation check is a single string comparison.
 */
package com.d1.d1topic.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.utils.LoginShared;
import com.d1.d1topic.widget.BottomScrollView;
import com.d1.d1topic.widget.CommentList;
import com.d1.d1topic.wxapi.WXEntryActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsDetailActivityTest extends DetailTestData {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call gives the
     * screen started after the previous check.
     */
    static String started(Activity a, String key) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next.getComponent().getShortClassName() + " " + next.getStringExtra(key);
    }

    /** The news detail: the page, company, related news, the first ad and the comment count. */
    @Test
    public void detailShowsPageCompanyRelatedNewsAdAndCount() {
        addComment("t1", "1", "好文章", 1700000001000L);
        NewsDetailActivity a = open("t1");
        WebView web = a.findViewById(R.id.webContent);
        // The page is loaded from the server's /f/news/<id> path, so the test checks the recorded
        // URL rather than any content.
        assertEquals(server.head() + "/f/news/t1", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ly_detail).getVisibility());
        assertEquals("华东机械", text(a, R.id.tv_company_name));
        // The count of 1 matches the single comment added before the activity was opened.
        assertEquals("1", text(a, R.id.tv_comment_count));
        assertEquals("详情广告", text(a, R.id.tv_advertise_title));

        TextView rel = (TextView) ((LinearLayout) a.findViewById(R.id.ly_other_channel)).getChildAt(0);
        assertEquals("第二条新闻", rel.getText().toString());
        // Each click below starts one activity. Each expected string pairs the target's short
        // class name with the extra that holds the id or URL: related news t2, the ad's page for
        // t2, and company id 2.
        rel.performClick();
        assertEquals(".app.ui.NewsDetailActivity t2", started(a, "action"));
        a.findViewById(R.id.iv_advertise).performClick();
        assertEquals(".app.ui.AdvertDetailActivity " + server.head() + "/f/news/t2", started(a, "url"));
        a.findViewById(R.id.tv_company_name).performClick();
        assertEquals(".app.ui.SubscribeDetailsActivity 2", started(a, "action"));
    }

    /** Like and unlike; the next detail answers the state. */
    @Test
    public void likeIsKeptForTheUser() {
        login("1");
        NewsDetailActivity a = open("t1");
        final TextView like = a.findViewById(R.id.tv_like);
        assertEquals("赞", like.getText().toString());
        like.performClick();
        waitUntil(() -> "已赞".equals(like.getText().toString()));
        // A freshly opened detail for t1 reads its state back from the server, which shows the
        // like was stored and not only drawn on the button.
        assertEquals("已赞", text(open("t1"), R.id.tv_like));
        like.performClick();
        waitUntil(() -> "赞".equals(like.getText().toString()));
        assertEquals("赞", text(open("t1"), R.id.tv_like));
    }

    /** Collect and uncollect. */
    @Test
    public void collectIsKeptForTheUser() {
        login("1");
        NewsDetailActivity a = open("t1");
        a.findViewById(R.id.iv_add_collection).performClick();
        waitUntil(() -> "1".equals(a.newsDetailModel.getCollect()));
        assertEquals("已收藏", lastToast());
        assertEquals("1", open("t1").newsDetailModel.getCollect());
        a.findViewById(R.id.iv_add_collection).performClick();
        // After uncollecting, the model on this screen holds 2, while a fresh load reports 0, so
        // the two checks expect different values.
        waitUntil(() -> "2".equals(a.newsDetailModel.getCollect()));
        assertEquals("0", open("t1").newsDetailModel.getCollect());
    }

    /** Subscribe to the news' company and cancel it. */
    @Test
    public void subscribeIsKeptForTheUser() {
        login("1");
        // Clearing the subscribes table makes the test start unsubscribed, whatever the table held
        // before.
        server.table("subscribes").clear();
        NewsDetailActivity a = open("t1");
        final TextView subscribe = a.findViewById(R.id.tv_subscribe);
        assertEquals("订阅", subscribe.getText().toString());
        subscribe.performClick();
        waitUntil(() -> "已订阅".equals(subscribe.getText().toString()));
        assertEquals("已订阅", text(open("t1"), R.id.tv_subscribe));
        subscribe.performClick();
        waitUntil(() -> "订阅".equals(subscribe.getText().toString()));
        assertEquals("订阅", text(open("t1"), R.id.tv_subscribe));
    }

    /** Comments: 50 a page, newest first; the next page comes when scrolled to the bottom. */
    @Test
    public void commentsLoadMoreAtTheBottom() {
        // Adds 51 comments one second apart, so the last one added is the newest and must show
        // first, and one comment is left over for the next page of 50.
        for (int i = 1; i <= 51; i++) {
            addComment("t1", "1", "评论" + i, 1700000000000L + i * 1000L);
        }
        NewsDetailActivity a = open("t1");
        final CommentList list = a.findViewById(R.id.ly_comment_list);
        assertEquals(50, list.getChildCount());
        assertEquals("评论51", ((TextView) list.getChildAt(0).findViewById(R.id.tv_comment)).getText().toString());
        assertEquals("小明", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        BottomScrollView scroll = a.findViewById(R.id.sv_content);
        // Measuring and laying out give the scroll view a 480 by 800 size. The offset of 100000
        // aims far past the content height so the view reaches its bottom.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 480, 800);
        scroll.scrollTo(0, 100000);
        waitUntil(() -> list.getChildCount() == 51);
        // Index 50, the 51st child, is the oldest comment, appended after the first page.
        assertEquals("评论1", ((TextView) list.getChildAt(50).findViewById(R.id.tv_comment)).getText().toString());
    }

    /** Writing a comment: an empty list; a written comment replaces it and the count goes up by one. */
    @Test
    public void writtenCommentShowsAndCountGoesUp() {
        login("1");
        NewsDetailActivity a = open("t2");
        CommentList list = a.findViewById(R.id.ly_comment_list);
        // News t2 has no comments, so the list shows its empty text and the count reads 0.
        assertEquals("新闻没有评论", text(a, R.id.tv_empty));
        assertEquals("0", text(a, R.id.tv_comment_count));

        a.findViewById(R.id.tv_comment).performClick();
        // The comment screen is started for a result. Its intent carries the news id, and the test
        // reuses that same intent to build CommentActivity and to hand the result back.
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("t2", intent.getStringExtra("action"));
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        ((EditText) c.findViewById(R.id.et_comment)).setText("说得好");
        c.findViewById(R.id.btn_submit).performClick();
        waitUntil(c::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());

        // receiveResult hands RESULT_OK back to the detail screen. The wait ends once the empty
        // view is gone from the list.
        shadowOf(a).receiveResult(intent, Activity.RESULT_OK, null);
        waitUntil(() -> list.findViewById(R.id.tv_empty) == null);
        assertEquals(1, list.getChildCount());
        assertEquals("1", text(a, R.id.tv_comment_count));
        assertEquals("1", open("t2").newsDetailModel.getCommNum());
    }

    /** A guest asked to comment gets the login prompt, which leads to LoginActivity. */
    @Test
    public void guestIsAskedToLogInBeforeCommenting() {
        NewsDetailActivity a = open("t1");
        a.findViewById(R.id.tv_comment).performClick();
        // A guest starts no screen at once; a dialog appears instead, and its right button leads
        // to login with no action extra.
        assertNull(shadowOf(a).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        assertEquals(".app.ui.LoginActivity null", started(a, "action"));
    }

    /** Sharing: the share sheet shares the news through WeChat Moments (answered in WXEntryActivity) and QQ. */
    @Test
    public void shareSheetSharesTheNews() {
        login("1");
        // ShareAction.shared collects each share made. Clearing it makes indexes 0 and 1 this
        // test's two shares.
        ShareAction.shared.clear();
        NewsDetailActivity a = open("t1");
        a.findViewById(R.id.iv_shared).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.ly_shared_wechat_circle).performClick();
        ShareAction share = ShareAction.shared.get(0);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.platform);
        assertEquals("第一条新闻", share.text);
        assertEquals(server.head() + "/f/news/t1", share.targetUrl);
        // The intent started by the WeChat share builds WXEntryActivity, which is expected to show
        // the success toast and finish.
        WXEntryActivity answer = Robolectric.buildActivity(WXEntryActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("分享成功", lastToast());
        assertTrue(answer.isFinishing());

        popup.getContentView().findViewById(R.id.ly_shared_qq).performClick();
        assertEquals(SHARE_MEDIA.QQ, ShareAction.shared.get(1).platform);
    }

    /** The page's text size follows the saved font size. */
    @Test
    public void textSizeFollowsSavedFont() {
        // A saved font setting of 2 must show up as WebSettings.TextSize.LARGER in the page's
        // settings.
        LoginShared.getInstance(RuntimeEnvironment.getApplication()).saveFont(2);
        NewsDetailActivity a = open("t1");
        assertEquals(WebSettings.TextSize.LARGER, ((WebView) a.findViewById(R.id.webContent)).getSettings().getTextSize());
    }

    /** The advert picture takes the 688:388 shape at its first layout. */
    @Test
    public void advertPictureKeepsItsShape() {
        // The activity is built without an intent, so only layout is checked. In integer math the
        // height must equal width*388/688, e.g. a width of 688 gives a height of 388.
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class).setup().get();
        final View ad = a.findViewById(R.id.iv_advertise);
        waitUntil(() -> ad.getWidth() > 0 && ad.getHeight() == ad.getWidth() * 388 / 688);
    }
}

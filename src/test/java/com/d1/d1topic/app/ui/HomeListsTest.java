/*
 * Exercises the home area's lists against the stub server: followed companies with unfollow,
 * recycling of list rows, the news collection with open and bulk delete, a collection kept in step
 * with the detail screen, and the message centre's like and private-message counts. Each test
 * clears the server tables it uses and seeds its own rows. It opens the screen through a home
 * entry or directly, waits for the list adapter to reach the seeded count, then builds rows with
 * getView to read their fields. Server tables are checked last to show each change reached the
 * server, not just the screen.
 */
package com.d1.d1topic.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.widget.TitleBar;

import org.junit.Test;

/** Followed companies and fans, the collection (kept current by the detail), the message centre. */
public class HomeListsTest extends HomeTestBase {

    /** The person's home with its header loaded (the menu needs the user's id). */
    HomePersonActivity personHome() {
        final HomePersonActivity home = start(HomePersonActivity.class, null);
        // The header request is asynchronous; once userInfoModel is set, the menu entries have the
        // user's id they need.
        waitUntil(() -> home.userInfoModel != null);
        return home;
    }

    @Test
    public void followedCompaniesListAndUnfollow() {
        login("1");
        clear("concerns");
        // One follow, from user 1 of company user 2, so the followed list must hold exactly one
        // row.
        server.table("concerns").add(row("userId", "1", "companyUserId", "2"));
        HomePersonActivity home = personHome();
        home.findViewById(R.id.ly_attent).performClick();
        AttentOrFansActivity attent = next(home, AttentOrFansActivity.class);
        ListView lv = fragmentList(attent);
        // The adapter is set only after the fragment's request returns, so the poll checks for
        // null before the count.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("华东机械", text(row, R.id.tv_title));
        TextView toggle = (TextView) row.findViewById(R.id.tv_subscribe);
        assertEquals("已关注", toggle.getText().toString());
        // Clicking the toggle sends the unfollow; the label only flips after the server answers,
        // which is why the wait comes before the table check.
        toggle.performClick();
        waitUntil(() -> "+关注".equals(toggle.getText().toString()));
        assertTrue(server.find("concerns", "userId", "1").isEmpty());
    }

    // A row that showed a company's logo, bound to a company without one, shows the default picture.
    @Test
    public void recycledRowOfCompanyWithoutLogoShowsDefault() {
        login("1");
        addCompanies(1);
        clear("concerns");
        server.table("concerns").add(row("userId", "1", "companyUserId", "2"));
        // The second follow points at the company just added by addCompanies, the one whose row is
        // expected to have no logo.
        server.table("concerns").add(row("userId", "1", "companyUserId", "t0"));
        HomePersonActivity home = personHome();
        home.findViewById(R.id.ly_attent).performClick();
        ListView lv = fragmentList(next(home, AttentOrFansActivity.class));
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        View row = lv.getAdapter().getView(0, null, lv);
        ImageView logo = (ImageView) row.findViewById(R.id.iv_pic);
        // Waits until row 0 shows a loaded logo, so the view about to be recycled already holds a
        // non-default drawable.
        waitUntil(() -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.mipmap.icon_defult_company_logo);
        // Passing the old row as convertView makes the adapter reuse its views for position 1; the
        // logo must be reset to the default rather than keep the previous company's picture.
        lv.getAdapter().getView(1, row, lv);
        assertEquals(R.mipmap.icon_defult_company_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void collectionListsOpensAndDeletes() {
        login("1");
        addNews("h1", "收藏的新闻", "头条");
        clear("collects");
        server.table("collects").add(row("userId", "1", "newsId", "h1",
                "collectDate", String.valueOf(System.currentTimeMillis())));
        HomePersonActivity home = personHome();
        home.findViewById(R.id.ly_collection).performClick();
        MyCollectionActivity collection = next(home, MyCollectionActivity.class);
        ListView lv = fragmentList(collection);
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("收藏的新闻", text(row, R.id.tv_title));
        row.performClick();
        Intent news = shadowOf(collection).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        // The detail receives the news id in the action extra.
        assertEquals("h1", news.getStringExtra("action"));

        ((TitleBar) collection.findViewById(R.id.title)).tvRight.performClick();
        collection.findViewById(R.id.cb_all).performClick();
        collection.findViewById(R.id.btn_delete).performClick();
        // Deleting all clears the adapter only after the server call returns, hence the wait.
        waitUntil(() -> lv.getAdapter().getCount() == 0);
        assertTrue(server.find("collects", "userId", "1").isEmpty());
    }

    @Test
    public void uncollectInDetailOpenedFromCollectionLeavesOneRow() {
        login("1");
        addNews("h1", "收藏一", "头条");
        addNews("h2", "收藏二", "头条");
        clear("collects");
        for (String id : new String[]{"h1", "h2"}) {
            server.table("collects").add(row("userId", "1", "newsId", id,
                    "collectDate", String.valueOf(System.currentTimeMillis())));
        }
        MyCollectionActivity collection = start(MyCollectionActivity.class, null);
        ListView lv = fragmentList(collection);
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        lv.getAdapter().getView(0, null, lv).performClick();
        NewsDetailActivity detail = next(collection, NewsDetailActivity.class);
        WebView web = detail.findViewById(R.id.webContent);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Robolectric's WebView does not report a finished page by itself, so the client's
        // onPageFinished is called by hand with the last loaded URL before the collect button is
        // used.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        detail.findViewById(R.id.iv_add_collection).performClick();
        // The wait ends when the detail's model reports collect as "2" after the toggle, so the
        // server call is done before the detail is closed.
        waitUntil(() -> "2".equals(detail.newsDetailModel.getCollect()));
        detail.finish();
        // Closing the detail must make the collection list reload, dropping the uncollected item
        // and keeping the other one.
        waitUntil(() -> lv.getAdapter().getCount() == 1);
        assertEquals(1, server.find("collects", "userId", "1").size());
    }

    @Test
    public void messageCentreCountsLikesAndOpensThem() {
        // Logged in as company user 2, which receives the seeded like (on its news h1) and the
        // private message from user 1.
        login("2");
        addNews("h1", "企业新闻", "头条");
        clear("zans");
        clear("screct");
        server.table("zans").add(row("userId", "1", "newsId", "h1"));
        server.table("screct").add(row("userId", "1", "toUserId", "2", "message", "机床有现货吗？",
                "date", String.valueOf(System.currentTimeMillis())));
        final HomeCompanyActivity home = start(HomeCompanyActivity.class, null);
        home.findViewById(R.id.ly_message).performClick();
        final MessageActivity message = next(home, MessageActivity.class);
        TextView count = (TextView) message.findViewById(R.id.tv_like_count);
        // The like count is written only after the counts request returns.
        waitUntil(() -> "1".equals(count.getText().toString()));
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", text(message.getWindow().getDecorView(), R.id.tv_private_count));

        message.findViewById(R.id.ly_like).performClick();
        LikeListActivity likes = next(message, LikeListActivity.class);
        ListView lv = fragmentList(likes);
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        assertEquals("小明", text(lv.getAdapter().getView(0, null, lv), R.id.tv_name));

        // The message centre stays the starting activity; each entry's start is read from it with
        // next.
        message.findViewById(R.id.ly_private).performClick();
        UnreadPrivateMessageActivity privates = next(message, UnreadPrivateMessageActivity.class);
        ListView messages = fragmentList(privates);
        waitUntil(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
        View conversation = messages.getAdapter().getView(0, null, messages);
        // Both list rows name the sender, user 1, by the nickname the server holds for that user.
        assertEquals("小明", text(conversation, R.id.tv_name));
        assertEquals("机床有现货吗？", text(conversation, R.id.tv_message));
    }
}

/*
 * Covers the home and own-detail screens. It checks reaching the company home from the main
 * screen, a guest's redirect to login, and the person detail's activity list and header. It also
 * covers avatar and background changes through the media picker, profile and summary edits
 * returned as activity results, taps made while the profile cannot load, and paging on both detail
 * lists. Detail screens show a header at list position 0 followed by the posts. Edits are started
 * for result and built here as separate activities, and their result intent is handed back to the
 * detail by hand.
 */
package com.d1.d1topic.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.widget.PullToRefreshListViewWithHeader;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/** The home screens, the own detail page, changing the avatar and editing the profile. */
public class HomeTest extends HomeTestBase {

    /** The own detail page of the logged-in person, opened from the home's edit entry, header loaded. */
    HomePersonDetailActivity openPersonDetail() {
        HomePersonActivity home = start(HomePersonActivity.class, null);
        home.findViewById(R.id.tv_edit).performClick();
        final HomePersonDetailActivity detail = next(home, HomePersonDetailActivity.class);
        // The detail loads its own profile asynchronously; header fields are only checked after
        // userInfoModel is set.
        waitUntil(() -> detail.userInfoModel != null);
        return detail;
    }

    static View header(HomePersonDetailActivity detail) {
        // Position 0 of the pull-to-refresh list's inner ListView is the header row, ahead of the
        // posts.
        ListView lv = list(detail);
        return lv.getAdapter().getView(0, null, lv);
    }

    @Test
    public void homeButtonOpensCompanyHomeFilledFromServer() {
        login("2");
        clear("concerns");
        // One follower of company 2; the fans count reaching 1 signals that the home's request has
        // returned.
        server.table("concerns").add(row("userId", "1", "companyUserId", "2"));
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.iv_home).performClick();
        final HomeCompanyActivity home = next(main, HomeCompanyActivity.class);
        waitUntil(() -> "1".equals(text(home.getWindow().getDecorView(), R.id.tv_fans_count)));
        assertEquals("华东机械", text(home.getWindow().getDecorView(), R.id.tv_company_name));
        home.findViewById(R.id.ly_message).performClick();
        assertEquals(MessageActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeButtonSendsGuestToLogin() {
        // No login here, so the home button must send the guest to the login screen.
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.iv_home).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personDetailListsOwnActivity() {
        login("1");
        addNews("h1", "本地企业新闻", "头条");
        clear("comments");
        clear("collects");
        clear("zans");
        server.table("comments").add(row("newsId", "h1", "userId", "1", "content", "写得好",
                "commentDate", String.valueOf(System.currentTimeMillis())));
        HomePersonDetailActivity detail = openPersonDetail();
        ListView lv = list(detail);
        // Two entries, the header and the single comment; collects and likes are cleared so the
        // comment is the only activity shown.
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("评论了", text(row, R.id.tv_live_type));
        assertEquals("写得好", text(row, R.id.tv_content));
        assertEquals("本地企业新闻", text(row, R.id.tv_title));
        View header = header(detail);
        assertEquals("昵称：小明", text(header, R.id.tv_company_name));
        assertEquals("动态", text(header, R.id.tv_news));
        // A person's header shows the follow entry only; the subscription and fans entries stay
        // hidden.
        assertEquals(View.VISIBLE, header.findViewById(R.id.ly_attent).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.ly_subscribe).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.ly_fans).getVisibility());
    }

    @Test
    public void avatarChangeUploadsAndKeepsNewPicture() throws Exception {
        login("1");
        HomePersonDetailActivity detail = openPersonDetail();
        header(detail).findViewById(R.id.iv_pic).performClick();
        Intent picker = shadowOf(detail).getNextStartedActivity();
        assertEquals(MediaPickerActivity.class.getName(), picker.getComponent().getClassName());
        File file = png("avatar");
        // receiveResult delivers the picker's answer as if the user chose the PNG, which starts
        // the upload.
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, picked(file));
        // String.valueOf turns a still-null headImg into "null", so the poll does not throw before
        // the upload finishes.
        waitUntil(() -> String.valueOf(AppContext.getApplication().getUserModel().getHeadImg()).endsWith(file.getName()));
        assertEquals(server.first("users", "id", "1").getString("headImg"),
                AppContext.getApplication().getUserModel().getHeadImg());
        // The detail's own model holds the avatar as a full http URL, not the server's stored
        // path.
        assertTrue(detail.userInfoModel.getHeadImg().startsWith("http:"));
    }

    @Test
    public void avatarUploadFailureShowsToast() {
        login("1");
        HomePersonDetailActivity detail = openPersonDetail();
        header(detail).findViewById(R.id.iv_pic).performClick();
        Intent picker = shadowOf(detail).getNextStartedActivity();
        // A file that does not exist makes the upload fail; the toast is polled because the
        // failure arrives asynchronously.
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, picked(new File("/nonexistent/avatar.png")));
        waitUntil(() -> "更换头像失败".equals(lastToast()));
        // The failed upload must leave the server's headImg unchanged.
        assertEquals("", server.first("users", "id", "1").getString("headImg"));
    }

    @Test
    public void personEditSavesProfileAndReturnsIt() throws Exception {
        login("1");
        HomePersonDetailActivity detail = openPersonDetail();
        header(detail).findViewById(R.id.tv_edit).performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        // The edit must be started for result with request code 101.
        assertEquals(101, started.requestCode);
        // Robolectric only records the start, so the edit is built here from the recorded intent.
        final PersonEditActivity edit = start(PersonEditActivity.class, started.intent);
        assertEquals("小明", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        edit.findViewById(R.id.iv_background).performClick();
        File file = png("background");
        // The background picker's start is answered with the temp PNG, uploaded before the save.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, picked(file));
        ((EditText) edit.findViewById(R.id.et_name)).setText("大明");
        edit.findViewById(R.id.btn_save).performClick();
        waitUntil(edit::isFinishing);
        JSONObject user = server.first("users", "id", "1");
        assertEquals("大明", user.getString("nickName"));
        assertTrue(user.getString("backgroundImg").endsWith(file.getName()));
        assertEquals(user.getString("backgroundImg"), AppContext.getApplication().getUserModel().getBackgroundImg());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The edit's result intent is handed back to the detail under the same intent, and the
        // header must then show the new nickname.
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("昵称：大明", text(header(detail), R.id.tv_company_name));
    }

    @Test
    public void companySummaryEditSavesAndShows() {
        login("2");
        HomeCompanyActivity home = start(HomeCompanyActivity.class, null);
        home.findViewById(R.id.tv_edit).performClick();
        final HomeCompanyDetailActivity detail = next(home, HomeCompanyDetailActivity.class);
        waitUntil(() -> detail.userInfoModel != null);
        ListView lv = list(detail);
        View header = lv.getAdapter().getView(0, null, lv);
        assertEquals("华东机械", text(header, R.id.tv_company_name));
        header.findViewById(R.id.tv_edit).performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        final CompanySummaryEditActivity edit = start(CompanySummaryEditActivity.class, started.intent);
        ((EditText) edit.findViewById(R.id.et_intro)).setText("数控机床制造");
        edit.findViewById(R.id.btn_save).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("数控机床制造", server.first("users", "id", "2").getString("companyIntro"));
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // The same header view read before the edit must now show the new summary.
        assertEquals("数控机床制造", text(header, R.id.tv_company_summary));
    }

    // Entries tapped while the profile cannot load (no network): the own lists open, the edit does nothing.
    @Test
    public void entriesWithoutLoadedProfileDoNotCrash() {
        login("2");
        // Stopping the server makes the requests fail, so neither screen gets a loaded profile.
        server.stop();
        HomeCompanyActivity home = start(HomeCompanyActivity.class, null);
        HomePersonDetailActivity detail = start(HomePersonDetailActivity.class, null);
        home.findViewById(R.id.ly_fans).performClick();
        // The fans list still opens, with the uid extra equal to the logged-in user's id even
        // though the profile never loaded.
        assertEquals("2", next(home, AttentOrFansActivity.class).getIntent().getStringExtra("uid"));
        header(detail).findViewById(R.id.tv_edit).performClick();
        header(detail).findViewById(R.id.ly_attent).performClick();
        // The edit and follow taps on the unloaded header must start nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    // Another company's page offers no avatar change: it would change the signed-in user's own.
    @Test
    public void otherCompanysPageOffersNoAvatarChange() {
        login("2");
        HomeCompanyDetailActivity detail = start(HomeCompanyDetailActivity.class,
                new Intent().putExtra("action", "3"));
        waitUntil(() -> detail.userInfoModel != null);
        detail.ivAvatar.performClick();
        // Tapping that page's avatar must not start the media picker.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    static void scrollToEnd(Activity a) {
        PullToRefreshListViewWithHeader p = (PullToRefreshListViewWithHeader) a.findViewById(R.id.lv_refresh);
        int count = p.getRefreshableView().getCount();
        // Tells the scroll listener that all count items, from the first, are visible out of
        // count, so the end is reached.
        p.onScroll(p.getRefreshableView(), 0, count, count);
        // The idle state after reaching the end is what the list waits for before loading the next
        // page.
        p.onScrollStateChanged(p.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    // More than 50 posts: a person's and a company's page show the rest when scrolled to the end.
    @Test
    public void ownPagesLoadTheNextPageAtTheEnd() {
        login("2");
        clear("collects");
        // 51 posts, one more than a 50-row page; each is also collected by user 2 so the person
        // page has 51 entries too.
        for (int i = 0; i < 51; i++) {
            addNews("p" + i, "新闻" + i, "头条");
            server.table("collects").add(row("userId", "2", "newsId", "p" + i, "collectDate", "" + i));
        }
        // The company page's total is read from the server, since the news table may hold company
        // 2 posts besides the 51 added.
        int news = server.find("news", "companyUserId", "2").size();
        HomePersonDetailActivity person = start(HomePersonDetailActivity.class, null);
        HomeCompanyDetailActivity company = start(HomeCompanyDetailActivity.class, null);
        // Each list shows the header plus the 50 rows of the first page, 51 in all.
        waitUntil(() -> list(person).getCount() == 51 && list(company).getCount() == 51);
        scrollToEnd(person);
        scrollToEnd(company);
        // After paging, the person list holds the header plus all 51 collected posts, 52, and the
        // company list the header plus every company 2 post.
        waitUntil(() -> list(person).getCount() == 52 && list(company).getCount() == news + 1);
    }
}

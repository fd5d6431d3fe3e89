/*
 * Drives WelcomeActivity through its intro pager and the enter button on the last page, and checks
 * where each path lands. A saved mobile and MD5 password log in as user "1", while nothing saved
 * or a wrong password leaves a guest of UserType.OTHER. A newer version on the server asks first,
 * and an intro answer with status false still offers enter. Every path ends with MainActivity
 * started and WelcomeActivity finishing; tapEnter and enter hold the waiting that the asynchronous
 * pages and requests need.
 */
package com.d1.d1topic.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.d1.d1topic.AppTest;
import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.globle.type.UserType;
import com.d1.d1topic.utils.LoginShared;
import com.lanrolix.http.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Start: the launcher shows the server's intro pages; the enter button checks for an update, then logs in with
 * what was saved, or as a guest.
 */
public class WelcomeActivityTest extends AppTest {

    /** The server offers the version the app already has, unless a test says otherwise. */
    @Before
    public void sameVersionOnServer() {
        // Writes into the first "versions" record of packageType "1";
        // newerVersionAsksFirstAndLaterGoesOn overwrites the same field with "V1.1".
        server.first("versions", "packageType", "1").put("code", "V1.0");
    }

    /** Waits for WelcomeActivity's pages and taps enter on the last one. */
    private void tapEnter(WelcomeActivity welcome) {
        // The pager's adapter appears only after the intro list has been answered, so the test
        // waits for it first.
        ViewPager pager = welcome.findViewById(R.id.vp_container);
        waitUntil(() -> pager.getAdapter() != null);
        int last = pager.getAdapter().getCount() - 1;
        // Paging to the last item is needed because the enter button sits in that page's fragment,
        // whose view exists only once the pager has created it.
        pager.setCurrentItem(last);
        waitUntil(() -> welcome.viewList.get(last).getView() != null);
        welcome.viewList.get(last).getView().findViewById(R.id.btn_enter).performClick();
    }

    /** Taps enter; returns the Intent WelcomeActivity starts. */
    private Intent enter(WelcomeActivity welcome) {
        tapEnter(welcome);
        // The activity finishes only after the update check and the login have completed, so the
        // started Intent is read after that.
        waitUntil(welcome::isFinishing);
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void savedLoginLogsInAndOpensMainWithFiveTabs() {
        // The password is stored as its MD5 hash, the form the saved login is sent with.
        LoginShared.getInstance(RuntimeEnvironment.getApplication()).saveMobile("13800000001");
        LoginShared.getInstance(RuntimeEnvironment.getApplication()).savePassword(CommonUtils.md5("123456"));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.vp_container);
        waitUntil(() -> pager.getAdapter() != null);
        // The pager holds one page per intro record on the server.
        assertEquals(server.table("intro").size(), pager.getAdapter().getCount());

        Intent next = enter(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The login succeeded when the app's user model holds id "1".
        assertEquals("1", AppContext.getApplication().getUserModel().getId());

        // Launching MainActivity with the same Intent checks that it builds its five-tab pager.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(5, ((ViewPager) main.findViewById(R.id.vp_container)).getAdapter().getCount());
    }

    @Test
    public void nothingSavedGoesOnAsGuest() {
        // With no saved mobile or password, enter goes straight on as a guest.
        Intent next = enter(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UserType.OTHER.userType, AppContext.getApplication().getUserModel().getUserType());
    }

    @Test
    public void wrongSavedPasswordLeavesGuestAndSaysLoginFailed() {
        LoginShared.getInstance(RuntimeEnvironment.getApplication()).saveMobile("13800000001");
        // A wrong hash makes the login fail; the app still moves to MainActivity as a guest and
        // shows the login_fail toast.
        LoginShared.getInstance(RuntimeEnvironment.getApplication()).savePassword(CommonUtils.md5("wrong"));
        Intent next = enter(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UserType.OTHER.userType, AppContext.getApplication().getUserModel().getUserType());
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.login_fail)));
    }

    @Test
    public void newerVersionAsksFirstAndLaterGoesOn() {
        // Raising the server's code above the app's makes enter show the update dialog before
        // anything else happens.
        server.first("versions", "packageType", "1").put("code", "V1.1");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        tapEnter(welcome);
        // the confirm dialog, not the request's loading dialog
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_msg) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("有最新版本，是否更新！", ((TextView) dialog.findViewById(R.id.tv_dialog_msg)).getText().toString());
        // While the dialog is up, the activity stays open.
        assertFalse(welcome.isFinishing());

        // The left button goes on without updating and still leads to MainActivity.
        dialog.findViewById(R.id.btn_dialog_left).performClick();
        waitUntil(welcome::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void introWithFalseStatusStillOffersEnter() {
        // A raw answer with status false and null resultData replaces the intro list; enter must
        // still appear and work.
        server.rawRoute("/app/intro/list", r -> new StubServer.Raw("application/json",
                "{\"status\":false,\"resultCode\":\"0\",\"resultMessage\":\"\",\"resultData\":null}".getBytes()));
        Intent next = enter(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}

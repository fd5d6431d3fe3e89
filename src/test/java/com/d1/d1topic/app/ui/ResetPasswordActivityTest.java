/*
 * Tests the change-password screen, opened with a mobile and an MD5 password already saved in
 * LoginShared as if the user were logged in. Refused input is reported at once by a toast, and the
 * stub server's stored password stays unchanged. A successful change stores the new hash, clears
 * the saved password and returns to the login screen.
 */
package com.d1.d1topic.app.ui;

import static org.junit.Assert.assertEquals;

import com.d1.d1topic.R;
import com.d1.d1topic.utils.LoginShared;
import com.lanrolix.http.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ResetPasswordActivityTest extends AccountsTest {

    private ResetPasswordActivity openLoggedIn() {
        // The saved password is the MD5 of the plain one, which is what the typed old password is
        // compared against.
        LoginShared saved = LoginShared.getInstance(RuntimeEnvironment.getApplication());
        saved.saveMobile("13800000001");
        saved.savePassword(CommonUtils.md5("123456"));
        // Nothing in the app starts this screen; it is started by intent.
        return Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
    }

    // Changing the password: the old one checked against the saved one, the new one set, then back to the login screen.
    @Test
    public void changesPasswordWithOldOne() {
        ResetPasswordActivity a = openLoggedIn();
        type(a, R.id.et_old_password, "123456");
        type(a, R.id.et_new_password, "abcdef");
        type(a, R.id.et_confirm_password, "abcdef");
        a.findViewById(R.id.btn_submit).performClick();
        // The toast appears only after the server's reply, so the test waits for it before reading
        // the stored password.
        waitUntil(() -> "修改密码成功，请重新登录".equals(lastToast()));

        assertEquals(CommonUtils.md5("abcdef"), server.first("users", "loginName", "13800000001").getString("password"));
        // On success the saved password is reset to an empty string.
        assertEquals("", LoginShared.getInstance(a).getPassword());
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    /**
     * The old-password check runs before the match check. The first submit has matching new
     * passwords but a wrong old one; the second fixes the old password but breaks the
     * confirmation.
     */
    @Test
    public void wrongOldPasswordOrMismatchIsRefused() {
        ResetPasswordActivity a = openLoggedIn();
        type(a, R.id.et_old_password, "654321");
        type(a, R.id.et_new_password, "abcdef");
        type(a, R.id.et_confirm_password, "abcdef");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("原密码输入不正确", lastToast());
        type(a, R.id.et_old_password, "123456");
        type(a, R.id.et_confirm_password, "abcdeg");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("两输入密码不相同", lastToast());
        // Neither refused attempt changed the stored password.
        assertEquals(CommonUtils.md5("123456"), server.first("users", "loginName", "13800000001").getString("password"));
    }
}

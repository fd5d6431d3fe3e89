/*
 * Drives both password-reset forms end to end against the stub server. Each test requests an SMS
 * code for a mobile, fills the shared person form with that code and a new password, and submits.
 * It then waits for the activity to finish and checks two things: the toast, and that the server's
 * users row for that mobile now stores the MD5 of the new password. The first test reaches the
 * form through the login screen's link; the second builds the settings variant with a mobile saved
 * beforehand.
 */
package com.d1.d1topic.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.utils.LoginShared;
import com.lanrolix.http.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgetActivityTest extends AccountsTest {

    // Forgotten password from the login screen: the SMS-verified form sets a new password through
    // /app/user/rechargePwd.
    @Test
    public void forgottenPasswordIsResetFromLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        // The login link must start ForgetActivity; its recorded intent is reused below so the
        // form is built the way the app launched it.
        Intent started = nextStarted(login);
        assertEquals(ForgetActivity.class.getName(), started.getComponent().getClassName());

        ForgetActivity a = Robolectric.buildActivity(ForgetActivity.class, started).setup().get();
        String code = requestCode(a, R.id.et_mobile, R.id.tv_get_verifycode, "13800000001");
        fillPersonForm(a, code, "newpass");
        a.findViewById(R.id.btn_register).performClick();
        waitUntil(a::isFinishing);

        assertEquals("密码重设成功，请重新登录", lastToast());
        assertEquals(CommonUtils.md5("newpass"), server.first("users", "loginName", "13800000001").getString("password"));
    }

    // Forgotten password from Settings: ResetPasswordActivity2 is the same form with the saved mobile fixed.
    @Test
    public void resetFromSettingsUsesSavedMobile() {
        // The mobile is saved before the activity is built, because the field checked below is
        // filled during setup.
        LoginShared.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).saveMobile("13800000002");
        ResetPasswordActivity2 a = Robolectric.buildActivity(ResetPasswordActivity2.class).setup().get();
        TextView mobile = (TextView) a.findViewById(R.id.et_mobile);
        assertEquals("13800000002", mobile.getText().toString());
        // The saved number is shown and the field disabled, so the user cannot change the mobile
        // the code is sent to.
        assertFalse(mobile.isEnabled());

        String code = requestCode(a, R.id.et_mobile, R.id.tv_get_verifycode, "13800000002");
        fillPersonForm(a, code, "newpass2");
        a.findViewById(R.id.btn_register).performClick();
        waitUntil(a::isFinishing);
        assertEquals("修改成功", lastToast());
        assertEquals(CommonUtils.md5("newpass2"), server.first("users", "loginName", "13800000002").getString("password"));
    }
}

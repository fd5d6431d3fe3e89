package com.d1.d1topic.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.globle.type.UserType;
import com.d1.d1topic.utils.LoginShared;
import com.lanrolix.http.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AccountsTest {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    // Logging in with mobile and password: the user is kept and the credentials saved for the next start.
    @Test
    public void passwordLoginKeepsUserAndSavesCredentials() {
        LoginActivity a = open();
        type(a, R.id.et_account, "13800000001");
        type(a, R.id.et_password, "123456");
        a.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> "1".equals(AppContext.getApplication().getUserModel().getId()));

        LoginShared saved = LoginShared.getInstance(a);
        assertEquals("13800000001", saved.getMobile());
        assertEquals(CommonUtils.md5("123456"), saved.getPassword());
        assertEquals("1", saved.getUserInfo().getId());
        Intent next = nextStarted(a);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    // CheckUtil's rules on the login form, then the server's refusal of a wrong password.
    @Test
    public void badInputAndWrongPasswordAreRefused() {
        LoginActivity a = open();
        type(a, R.id.et_account, "1380000");
        type(a, R.id.et_password, "123456");
        a.findViewById(R.id.btn_login).performClick();
        assertEquals(a.getString(R.string.string_please_input_right_user), lastToast());

        type(a, R.id.et_account, "13800000001");
        type(a, R.id.et_password, "1");
        a.findViewById(R.id.btn_login).performClick();
        assertEquals(a.getString(R.string.string_please_input_right_psd), lastToast());

        type(a, R.id.et_password, "654321");
        a.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> ShadowToast.showedToast("用户名或密码错误"));
        assertTrue(ShadowToast.showedToast(a.getString(R.string.login_fail)));
        assertEquals("", LoginShared.getInstance(a).getPassword());
    }

    // Logging in through WeChat: the WeChat icon signs in through the SDK and its union id logs the app in as a
    // person, then the main screen opens.
    @Test
    public void weChatLoginLogsInAPersonAndOpensTheMainScreen() {
        LoginActivity a = open();
        a.findViewById(R.id.iv_login_wechat).performClick();
        waitUntil(() -> AppContext.getApplication().getUserModel().getId() != null);
        assertEquals(UserType.PERSON.userType, AppContext.getApplication().getUserModel().getUserType());
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    // A WeChat login with the form empty keeps the saved password login for the next start.
    @Test
    public void weChatLoginKeepsSavedCredentials() {
        LoginActivity a = open();
        LoginShared.getInstance(a).saveMobile("13800000001");
        LoginShared.getInstance(a).savePassword(CommonUtils.md5("123456"));
        a.findViewById(R.id.iv_login_wechat).performClick();
        waitUntil(() -> AppContext.getApplication().getUserModel().getId() != null);
        assertEquals("13800000001", LoginShared.getInstance(a).getMobile());
        assertEquals(CommonUtils.md5("123456"), LoginShared.getInstance(a).getPassword());
    }
}

package com.d1.d1topic.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.model.UserModel;
import com.d1.d1topic.utils.LoginShared;
import com.lanrolix.http.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import com.alibaba.fastjson.JSONObject;

public class LoginActivityTest extends AccountsTest {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    // J25: mobile and password log in; the user is kept and the credentials saved for the next start.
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

    // J26: the WeChat icon signs in through the SDK; the union id logs in (a new person user bound to it,
    // the same user the next time).
    @Test
    public void weChatLoginBindsUserToUnionId() {
        LoginActivity a = open();
        a.findViewById(R.id.iv_login_wechat).performClick();
        waitUntil(() -> AppContext.getApplication().getUserModel().getId() != null);
        UserModel first = AppContext.getApplication().getUserModel();
        assertEquals("0", first.getUserType());
        List<JSONObject> bound = server.find("users", "id", first.getId());
        assertNotNull(bound.get(0).getString("openId"));
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        LoginActivity again = open();
        AppContext.getApplication().setUserModel(new UserModel());
        again.findViewById(R.id.iv_login_wechat).performClick();
        waitUntil(() -> AppContext.getApplication().getUserModel().getId() != null);
        assertEquals(first.getId(), AppContext.getApplication().getUserModel().getId());
    }
}

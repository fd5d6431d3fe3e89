/*
 * Covers the person registration screen. It checks a full registration with a real SMS code, the
 * order of the form's own checks, and refusals coming from the code check and from the server. It
 * also checks that a destroyed screen no longer reacts to later codes. Each test builds a fresh
 * activity with open() and relies on the inherited requestCode, fillPersonForm, type, lastToast
 * and waitUntil helpers and on the stub server's user table.
 */
package com.d1.d1topic.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.d1.d1topic.R;
import com.d1.d1topic.globle.type.UserType;
import com.lanrolix.http.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class RegisterPersonActivityTest extends AccountsTest {

    private RegisterPersonActivity open() {
        return Robolectric.buildActivity(RegisterPersonActivity.class).setup().get();
    }

    // Registering a person: SMS code to the phone, form checked, code verified, then /app/user/reg.
    @Test
    public void registersPersonWithSmsCode() {
        RegisterPersonActivity a = open();
        // The code requested for this number is passed straight into the form, so verification
        // succeeds.
        String code = requestCode(a, R.id.et_mobile, R.id.tv_get_verifycode, "13912345678");
        fillPersonForm(a, code, "secret1");
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        a.findViewById(R.id.btn_register).performClick();
        waitUntil(a::isFinishing);

        assertEquals("注册成功，请重新登录", lastToast());
        // The mobile becomes loginName, the user type is the person type, and the password is
        // stored as its MD5.
        JSONObject user = server.first("users", "loginName", "13912345678");
        assertEquals(UserType.PERSON.userType, user.getString("userType"));
        assertEquals(CommonUtils.md5("secret1"), user.getString("password"));
    }

    // A screen left after asking for a code hears nothing of the codes the next screen asks for.
    @Test
    public void aClosedScreenHearsNoLaterCodes() {
        // The first screen asks for a code and is then paused, stopped and destroyed before a
        // second screen asks for a different number.
        ActivityController<RegisterPersonActivity> first = Robolectric.buildActivity(RegisterPersonActivity.class).setup();
        requestCode(first.get(), R.id.et_mobile, R.id.tv_get_verifycode, "13912345678");
        first.pause().stop().destroy();
        requestCode(open(), R.id.et_mobile, R.id.tv_get_verifycode, "13912345679");
        // Each request is expected to show one toast. A third toast would mean the destroyed
        // screen still reacted to the second code.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    // The form's checks, in the screen's order; nothing reaches the server.
    @Test
    public void formChecksRefuseBadInput() {
        RegisterPersonActivity a = open();
        // Only the mobile is typed, so the missing code is the first check to fail. Each later
        // step fixes one field and exposes the next check, which pins the order: code, password
        // length, password match, agreement, mobile format.
        type(a, R.id.et_mobile, "13912345678");
        a.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入验证码", lastToast());
        // A one-character password is below the two-character minimum that the message states.
        fillPersonForm(a, "1234", "1");
        a.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入2到15位密码", lastToast());
        type(a, R.id.et_password, "secret1");
        type(a, R.id.et_confirm_password, "secret2");
        a.findViewById(R.id.btn_register).performClick();
        assertEquals("输入的密码不一致", lastToast());
        type(a, R.id.et_confirm_password, "secret1");
        a.findViewById(R.id.btn_register).performClick();
        assertEquals("需同意2米企业新闻注册条款", lastToast());
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        // A number starting with 2 passes every earlier check but fails the mobile format check.
        type(a, R.id.et_mobile, "23912345678");
        a.findViewById(R.id.btn_register).performClick();
        assertEquals("请填写手机号码", lastToast());
    }

    // A code never sent to the number is refused with the SMS service's message; a taken mobile with the server's.
    @Test
    public void wrongCodeAndTakenMobileAreRefused() {
        RegisterPersonActivity a = open();
        String code = requestCode(a, R.id.et_mobile, R.id.tv_get_verifycode, "13912345678");
        // Picks a four-digit code sure to differ from the real one: 1111 if the sent code is 0000,
        // otherwise 0000.
        fillPersonForm(a, code.equals("0000") ? "1111" : "0000", "secret1");
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        a.findViewById(R.id.btn_register).performClick();
        waitUntil(() -> "验证码错误".equals(lastToast()));
        // No user is created when the code is refused.
        assertNull(server.first("users", "loginName", "13912345678"));

        // This second number is held by a seeded user, the one the reset-password tests log in as.
        // Verification therefore passes and the server refuses the registration.
        code = requestCode(a, R.id.et_mobile, R.id.tv_get_verifycode, "13800000001");
        fillPersonForm(a, code, "secret1");
        a.findViewById(R.id.btn_register).performClick();
        waitUntil(() -> "该手机号已注册".equals(lastToast()));
        // The screen stays open after the server's refusal.
        assertTrue(!a.isFinishing());
    }
}

package com.d1.d1topic.app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.d1.d1topic.AppTest;
import com.d1.d1topic.R;

import org.junit.Before;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import cn.smssdk.SMSSDK;

/** Helpers of the account screens' tests: form filling and the SMS code sent to the device. */
public abstract class AccountsTest extends AppTest {

    @Before
    public void forgetSmsListeners() throws Exception {
        // SMSSDK keeps a screen's listener until its answer comes; earlier tests' screens must not hear this test's codes.
        Field handlers = SMSSDK.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        ((List<?>) handlers.get(null)).clear();
    }

    /** Lets posted and delayed main-thread work (layout passes, spinner selections) run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Types the phone number, taps the screen's code button and returns the code the phone received. */
    protected String requestCode(Activity a, int mobileId, int buttonId, String phone) {
        SMSSDK.inbox.remove(phone);
        type(a, mobileId, phone);
        a.findViewById(buttonId).performClick();
        waitUntil(() -> SMSSDK.inbox.containsKey(phone) && "正在发送验证码,请注意查收".equals(lastToast()));
        return SMSSDK.inbox.get(phone);
    }

    /** Fills the person-registration form (also the forgotten-password form). */
    protected void fillPersonForm(Activity a, String code, String password) {
        type(a, R.id.et_verify_code, code);
        type(a, R.id.et_password, password);
        type(a, R.id.et_confirm_password, password);
    }

    static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}

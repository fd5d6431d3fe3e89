package com.d1.d1topic.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.d1.d1topic.AppTest;
import com.d1.d1topic.app.ui.LoginActivity;
import com.d1.d1topic.app.ui.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AppManagerTest extends AppTest {

    /** finishAllActivity finishes every live screen; a destroyed one has left the stack. */
    @Test
    public void finishAllActivityFinishesEveryOpenScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ActivityController<LoginActivity> gone = Robolectric.buildActivity(LoginActivity.class).setup();
        gone.pause().stop().destroy();

        AppManager.getAppManager().finishAllActivity();

        assertTrue(login.isFinishing());
        assertTrue(setting.isFinishing());
        assertFalse(gone.get().isFinishing());
    }
}

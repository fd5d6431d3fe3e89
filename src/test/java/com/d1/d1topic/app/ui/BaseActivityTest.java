package com.d1.d1topic.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.d1.d1topic.AppTest;
import com.d1.d1topic.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BaseActivityTest extends AppTest {

    /** The register button opens the person registration through jump2Activity(Class): no extras. */
    @Test
    public void jump2ActivityWithClassAttachesNoExtras() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.btn_register).performClick();

        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterPersonActivity.class.getName(), started.getComponent().getClassName());
        assertNull(started.getExtras());
    }
}

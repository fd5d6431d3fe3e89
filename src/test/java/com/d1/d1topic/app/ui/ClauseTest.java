/*
 * Checks that the terms link on the person-registration screen opens AdvertDetailActivity with the
 * registration-terms title, and that the page it loads comes from the stub server and holds the
 * terms text.
 */
package com.d1.d1topic.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.d1.d1topic.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class ClauseTest extends AccountsTest {

    // The terms page: the terms link asks /app/clause/get for the page and shows it in AdvertDetailActivity.
    @Test
    public void termsPageOpensFromRegistration() throws Exception {
        RegisterPersonActivity a = Robolectric.buildActivity(RegisterPersonActivity.class).setup().get();
        a.findViewById(R.id.tv_protocol).performClick();
        // A one-element array lets the lambda store the intent; each nextStarted call takes the
        // next recorded start, so the wait repeats until one exists.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted(a)) != null);
        assertEquals(AdvertDetailActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("D1头条注册条款", started[0].getStringExtra("title"));

        // The page is built from the very intent the registration screen started, so the extras it
        // reads are the same.
        AdvertDetailActivity page = Robolectric.buildActivity(AdvertDetailActivity.class, started[0]).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.web_advert)).getLastLoadedUrl();
        assertEquals(started[0].getStringExtra("url"), url);
        // The url is fetched over HTTP from the stub server, and the \A delimiter reads the whole
        // body as one token.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("账号与密码"));
        }
    }
}

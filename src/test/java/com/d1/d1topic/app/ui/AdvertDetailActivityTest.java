/*
 * Tests the advert/web page activity. start builds it from an intent with url and title extras,
 * plus postData when given. A plain url must load into the WebView, while postData must be posted
 * to the url instead. Robolectric's WebView does not record postUrl, so the PostRecordingWebView
 * shadow, enabled only for this test, keeps the last posted url and bytes.
 */
package com.d1.d1topic.app.ui;

import android.content.Intent;
import android.webkit.WebView;

import com.d1.d1topic.AppTest;
import com.d1.d1topic.R;
import com.d1.d1topic.widget.TitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AdvertDetailActivityTest extends AppTest {

    /** Records WebView.postUrl, which Robolectric's WebView leaves unrecorded. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Both fields stay null until postUrl is called, so null means no post took place.
         */
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // super is not called, so a post also leaves the last loaded url null, which the test
            // checks at the end.
            postedUrl = url;
            postedData = postData;
        }
    }

    static AdvertDetailActivity start(String url, String title, String postData) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertDetailActivity.class)
                .putExtra("url", url).putExtra("title", title);
        if (postData != null) {
            intent.putExtra("postData", postData);
        }
        return Robolectric.buildActivity(AdvertDetailActivity.class, intent).setup().get();
    }

    /** The advert / web page: the page of a url under the given title; with postData the form is posted to the url. */
    @Test
    @Config(shadows = PostRecordingWebView.class)
    public void showsUrlUnderTitleAndPostsForm() {
        AdvertDetailActivity a = start(server.head() + "/f/clause", "用户条款", null);
        assertEquals("用户条款", ((TitleBar) a.findViewById(R.id.title)).tvTitle.getText().toString());
        WebView web = a.findViewById(R.id.web_advert);
        assertEquals(server.head() + "/f/clause", shadowOf(web).getLastLoadedUrl());
        // A page without postData is loaded plainly and never posted.
        assertNull(((PostRecordingWebView) Shadow.extract(web)).postedUrl);

        WebView preview = start(server.head() + "/f/preview", "预览", "title=标题&maker=作者&content=正文")
                .findViewById(R.id.web_advert);
        PostRecordingWebView shadow = Shadow.extract(preview);
        assertEquals(server.head() + "/f/preview", shadow.postedUrl);
        // The posted bytes are decoded as UTF-8 so the Chinese form values compare equal.
        assertEquals("title=标题&maker=作者&content=正文", new String(shadow.postedData, StandardCharsets.UTF_8));
        assertNull(shadowOf(preview).getLastLoadedUrl());
    }
}

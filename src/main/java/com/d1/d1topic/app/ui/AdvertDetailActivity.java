package com.d1.d1topic.app.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.d1.d1topic.R;

import java.nio.charset.StandardCharsets;

/**
 * A web page under a title bar: extras "url" and "title"; with "postData" (a form string) the
 * form is posted to the url instead of a plain load.
 */
public class AdvertDetailActivity extends BaseActivity {
    WebView webContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert_detail);
        String url = getIntent().getStringExtra("url");
        String postData = getIntent().getStringExtra("postData");
        initTitle(getIntent().getStringExtra("title"));
        webContent = (WebView) getView(R.id.web_advert);
        webContent.getSettings().setJavaScriptEnabled(true);
        // Links followed in the page stay in this WebView.
        webContent.setWebViewClient(new WebViewClient());
        if (postData != null) {
            webContent.postUrl(url, postData.getBytes(StandardCharsets.UTF_8));
        } else {
            webContent.loadUrl(url);
        }
    }

}

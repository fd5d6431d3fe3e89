/*
 * Stand-in for the Umeng social SDK's Weibo answer screen (com.umeng.socialize.media.WBShareCallBackActivity),
 * the base of the app's openplatform.WBShareActivity. The ShareAction stand-in sends no Weibo answer, so
 * nothing starts it; started anyway, it closes.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

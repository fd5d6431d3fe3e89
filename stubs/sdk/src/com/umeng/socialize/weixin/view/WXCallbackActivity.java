/*
 * Stand-in for the Umeng social SDK's WeChat answer screen (com.umeng.socialize.weixin.view.WXCallbackActivity),
 * the base of the app's wxapi.WXEntryActivity. WeChat starts it with its answer; onCreate reads the answer
 * from the intent (extras EXTRA_TYPE, EXTRA_ERR_CODE, as the ShareAction stand-in sends them) and hands it
 * to onResp. The base onResp closes the screen.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXCallbackActivity extends Activity {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ERR_CODE = "errCode";

    /** The SDK's WeChat handler, which reports answers to a share's callback; no share here has one. */
    protected Object mWxHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onResp(new BaseResp(getIntent().getIntExtra(EXTRA_TYPE, 0), getIntent().getIntExtra(EXTRA_ERR_CODE, 0)));
    }

    public void onResp(BaseResp resp) {
        finish();
    }
}

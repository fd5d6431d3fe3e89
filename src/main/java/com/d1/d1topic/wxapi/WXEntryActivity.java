/*
 * Handles WeChat responses: for a share it toasts the outcome, then passes the response on to the
 * Umeng callback activity.
 */
package com.d1.d1topic.wxapi;

import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp resp) {
        // 2: 发送消息到微信（分享）的响应
        if (2 == resp.getType()) {
            // 分享结果提示

                switch (resp.errCode) {
                    // A successful share finishes the activity and returns, so the parent onResp
                    // never sees it.
                    case BaseResp.ErrCode.ERR_OK:
                        // 成功
                        Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                        finish();
                        return ; // 成功时不再交给父类处理
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        // 取消
                        Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        // 用户拒绝授权
                        Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
                        break;
                }
            // Reached after a cancel, a denial or any other error code; the other codes get no
            // toast. The inherited handler is cleared before the parent runs.
            mWxHandler = null;
        }
        super.onResp(resp);
    }
}

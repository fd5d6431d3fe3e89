/*
 * Stand-in for the WeChat SDK's answer to a request (com.tencent.mm.sdk.modelbase.BaseResp): its type
 * (2: a message sent to WeChat, i.e. a share) and its error code.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public static final int TYPE_SEND_MESSAGE = 2;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}

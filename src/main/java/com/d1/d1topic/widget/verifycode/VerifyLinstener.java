/*
 * Receives the three outcomes that VerifyCode delivers on its Handler's thread.
 */
package com.d1.d1topic.widget.verifycode;

public  interface VerifyLinstener {
    void getVerificationCode();
    void verifySucceed();
    void verifyFailed(String msg);
}

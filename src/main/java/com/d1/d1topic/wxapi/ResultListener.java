package com.d1.d1topic.wxapi;

/**
 *  功能描述: 结果回调接口
 */
public interface ResultListener {
    /**
     * 成功
     */
    int RESULT_OK = 0;
    /**
     * 失败
     */
    int RESULT_FAILED = 1;

    /**
     *
     * 返回授权结果
     * @param code  0:成功；1:失败
     * @param data  数据字符串，成功的授权信息; 失败则为错误信息
     */
    void login(int code, String data);
}

/*
 * Holds an error code and message, set once in the constructor and only read afterwards;
 * SplashActivity passes code -1 with the exception text.
 */
package com.umeng.analytics.prov.h;

/**
 * 广告错误类
 *
 */
public class ADError {
    private int errorCode ;
    private String errorMsg ;

    public ADError(int errorCode,String errorMsg){
        this.errorCode = errorCode ;
        this.errorMsg = errorMsg ;
    }

    /**
     * 获取错误码
     * @return 错误码
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 获取错误信息
     * @return 错误信息
     */
    public String getErrorMsg() {
        return errorMsg;
    }
}

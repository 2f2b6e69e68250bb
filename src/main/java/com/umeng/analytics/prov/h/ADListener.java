package com.umeng.analytics.prov.h;

/**
 * 广告统一回调接口
 */
public interface ADListener {
    /**
     * 广告加载成功
     */
    void onSuccess() ;

    /**
     * 广告加载失败
     * @param adError 错误对象
     */
    void onError(ADError adError) ;

    /**
     * 广告关闭
     */
    void onClose() ;
}

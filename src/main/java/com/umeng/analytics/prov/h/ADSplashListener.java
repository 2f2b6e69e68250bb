package com.umeng.analytics.prov.h;

/**
 * 开屏广告接口
 */
public interface ADSplashListener {
    /**
     * 广告加载成功
     */
    void    onSuccess() ;

    /**
     * 广告加载失败
     * @param error 错误对象
     */
    void onError(ADError error) ;

    /**
     * 广告被点击
     */
    void onClicked() ;

    /**
     * 关闭广告
     */
    void onDismissed() ;

    /**
     * 过程回调
     * @param leftTime 剩余时间
     */
    void onTick(long leftTime) ;
}

package com.umeng.analytics.prov.h;

/**
 * 激励广告回调监听
 */
public interface ADRewardListener {
    /**
     * 加载成功
     */
    void onSuccess() ;
    /**
     * 加载失败
     * @param adError 错误对象
     */
    void onError(ADError adError) ;
    /**
     * 激励回调
     */
    void onReward() ;
    /**
     * 广告被关闭
     */
    void onClose() ;
}

package com.umeng.analytics.prov.h;

import android.view.View;

/**
 * 模板信息流广告回调监听
 */
public interface ADNativeCustomListener {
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
    void onClose(int pos,View view) ;
}

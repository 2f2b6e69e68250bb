/*
 * State for an interstitial ad: slot, host activity, optional container, auto-show flag, listener
 * and target tag. Its four methods have empty bodies and do nothing here.
 */
package com.umeng.analytics.prov.h.ao;

import android.app.Activity;
import android.view.ViewGroup;

import com.umeng.analytics.prov.c.c;
import com.umeng.analytics.prov.h.ADListener;

/**
 * 插屏广告默认基础类
 */
public class AInterstitial {
    protected c slot;
    protected Activity activity ;                   // 上下文环境
    protected ViewGroup container ;
    protected boolean autoShow;
    protected ADListener listener;
    protected String target = "GroupIndex";
    protected boolean isReport = false;

    public void loadAd(){}
    public void show(){}
    public void showAsPopupWindow(){}
    public void closeAd(){}
}

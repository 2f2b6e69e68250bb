/*
 * State for a rewarded ad with auto-show on by default. Here the methods do nothing: showAd
 * returns false, getExpireTimestamp returns null, and both loadAd forms ignore their input.
 */
package com.umeng.analytics.prov.h.ao;

import android.app.Activity;

import com.umeng.analytics.prov.c.c;
import com.umeng.analytics.prov.h.ADRewardListener;

import java.util.Date;

/**
 * 激励广告基础类
 */
public class AReward {
    protected c slot;
    protected boolean autoShow = true ;
    protected Activity activity;
    protected ADRewardListener listener;
    protected String target = "GroupIndex";

    protected boolean isReport  = false ;

    /**
     * 广告加载
     */
    public void loadAd(){}

    /**
     * 广告加载结果展示
     * @return 广告结果
     */
    public boolean showAd() {return false;}

    /**
     * 广告有效期
     * @return 有效期
     */
    public Date getExpireTimestamp() {return null;}

    public void loadAd(boolean autoShow){}
}

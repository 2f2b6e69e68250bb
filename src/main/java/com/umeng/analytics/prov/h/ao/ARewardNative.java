/*
 * Rewarded-ad state like AReward but with no auto-show flag and no loadAd(boolean); showAd returns
 * false and getExpireTimestamp returns null.
 */
package com.umeng.analytics.prov.h.ao;

import android.app.Activity;

import com.umeng.analytics.prov.c.c;
import com.umeng.analytics.prov.h.ADRewardListener;

import java.util.Date;

/**
 * 激励广告基础类
 */
public class ARewardNative {
    protected c slot;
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


}

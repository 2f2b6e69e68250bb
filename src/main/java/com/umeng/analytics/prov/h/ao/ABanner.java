/*
 * Shared state for a banner ad: host activity and container, a slot, display flags, a listener and
 * default styling for title, subtitle and background. Every method body here is empty, so loadAd,
 * setVisible, removeBanner and the style setters change nothing on this class, including the
 * fields they appear to target.
 */
package com.umeng.analytics.prov.h.ao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.prov.c.c;
import com.umeng.analytics.prov.h.ADListener;

/**
 * banner 广告基础类
 */
public class ABanner {
    protected Activity activity ;           // 活动视图
    protected ViewGroup bannerContainer ;   // banner 容器
    protected boolean isWindow ;
    protected c slot;
    protected boolean autoShow;
    protected boolean showClose ;           // 是否显示关闭按钮
    protected ADListener listener;          // 回调监听
    // 刷新间隔时间
    protected int refresh = 30;

    //target
    protected String target = "GroupIndex";

    //控件默认基础属性
    protected String defaultBgColor = "#80000000";
    protected String titleColor = "#ffffffff";
    protected String subtitleColor = "#ffffffff";
    protected int defaultHeight = 50;
    protected String defaultBgImage = "ad_banner_bg";
    protected float titleFontSize = 15;
    protected float subtitleFontSize = 13;
    /**
     * Left at 0; no code in this class assigns it.
     */
    protected int defaultWidth;

    protected boolean isReport = false;
    protected View bannerView;

    public void loadAd(){}

    public void setVisible(boolean isShow){}
    public void removeBanner(){}

    //广告特殊属性
    public void setTitleColor(String titleColorHex){}
    public void setSubtitleColor(String subtitleColorHex){}
    public void setTitleFontSize(float size){}
    public void setSubtitleFontSize(float size){}
    public void setBackgroupColor(String bgColorHex){}
    /**
     * With the empty body, refresh keeps its default of 30.
     */
    public void setRefresh(int second){}
    public void setShowClose(boolean show){}

}

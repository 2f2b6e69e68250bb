/*
 * State for template feed ads: activity, container, slot, size and margins, a listener told the
 * position and view on close, and a load count starting at 1. destroy, loadAd and setVisible have
 * empty bodies.
 */
package com.umeng.analytics.prov.h.ao;

import android.app.Activity;
import android.view.ViewGroup;

import com.umeng.analytics.prov.c.c;
import com.umeng.analytics.prov.h.ADNativeCustomListener;

/**
 * 模板信息流基础类
 */
public class ANativeCustom {
    protected Activity activity ;
    protected ViewGroup container ;
    protected c slot ;
    protected boolean isWindow ;

    protected boolean canClosed = true ;

    protected int width ;
    protected int height ;

    protected int loadCount = 1 ;

    protected String target = "GroupIndex";
    protected ADNativeCustomListener listener ;
    protected int leftMargin = 0 ;
    protected int topMargin = 0 ;
    protected boolean autoShow ;

    protected boolean isReport = false;

    public void destroy(){}
    public void loadAd(int num){}
    public void setVisible(boolean visible){}
}

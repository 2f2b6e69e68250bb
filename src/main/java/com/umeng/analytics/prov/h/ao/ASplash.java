/*
 * Holds what a splash ad needs: activity, ad container, skip view, listener and slot, with
 * stretching on by default. Six of its eight fields are public and it declares no methods.
 */
package com.umeng.analytics.prov.h.ao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.prov.c.c;
import com.umeng.analytics.prov.h.ADSplashListener;

/**
 * 开屏广告基类
 *
 */
public class ASplash {
    public Activity activity;
    public ViewGroup adContainer ;                  // 容器
    protected c slot ;
    public View skipContainer ;             // 跳过按钮
    public boolean isReport = false;
    public ADSplashListener listener;
    public boolean isStretch = true;                // 是否拉申广告页
    protected String target = "GroupIndex";
}

/*
 * Two values naming where a banner sits: top or bottom.
 */
package com.umeng.analytics.prov.h;

/**
 * banner 位置，顶部或者底部
 *
 */
public enum  BannerPosition {
    TOP,BOTTOM
}

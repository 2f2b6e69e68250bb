/*
 * Stand-in for the ad SDK core behind com.umeng.analytics.prov.h (not served by any registry): the
 * slot type that the ad base classes keep.
 */
package com.umeng.analytics.prov.c;

public class c {
}

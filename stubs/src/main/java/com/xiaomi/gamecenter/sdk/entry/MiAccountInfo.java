/*
 * Stand-in for the Xiaomi game-center SDK (not served by any registry; a sign-in service, not rebuilt): the signed-in
 * account, named after the app that signed in.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
    public final String uid;

    public MiAccountInfo(String uid) {
        this.uid = uid;
    }
}
